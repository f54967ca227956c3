package com.amazon.ods.kindleconnect.tcomm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;

import com.amazon.ods.kindleconnect.application.KindleConnectApplication;
import com.amazon.ods.kindleconnect.tcomm.data.BindDeviceResponseData;
import com.amazon.ods.kindleconnect.tcomm.data.ConnectDeviceResponseData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import kcs.SupportCallService;

import org.apache.http.client.methods.HttpPost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The support-call path: requests built by KCSRequestCreator, sent by KCSCommunicator, inbound messages by channel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = KindleConnectApplication.class)
public class TcommTest {

    @Test
    public void inboundMessageReachesOnlyTheHandlerOfItsChannel() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        List<String> mediaEvents = new CopyOnWriteArrayList<String>();
        KCSAPI.registerMediaEventListener(mediaEvents::add);
        TcommSetup.registerChannel(app);
        String videoOn = "{\"eventType\":\"videoOn\"}";
        long end = System.currentTimeMillis() + 5000;
        // registerChannel registers on TaskExecutor's thread: push until the media channel has its handler
        while (!SupportCallService.push(155555, videoOn) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(SupportCallService.push(203, "{\"eventClass\":\"draw\",\"eventType\":\"clear\"}"));
        assertFalse(SupportCallService.push(42, videoOn));
        assertEquals(List.of(videoOn), new ArrayList<String>(mediaEvents));
        TcommSetup.deregisterChannel(app);
    }

    @Test
    public void bindWaitTimeComesFromTheQueue() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // an installed app has a version name, which the bind request carries
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        BindDeviceResponseData first = call(app, KCSRequestCreator.createBindDeviceRequest(app), BindDeviceResponseData.class);
        ConnectDeviceResponseData queued = call(app, KCSRequestCreator.createConnectDeviceRequest(app, false, false,
                first.getKcsId(), new HashMap<String, String>()), ConnectDeviceResponseData.class);
        assertNotNull(queued.getcontactContextToken());
        // one more call waits: two agents at 120 s a call take 60 s longer
        BindDeviceResponseData second = call(app, KCSRequestCreator.createBindDeviceRequest(app), BindDeviceResponseData.class);
        assertEquals(60000, Long.parseLong(second.getEstimatedWaitTime()) - Long.parseLong(first.getEstimatedWaitTime()));
        call(app, KCSRequestCreator.createEndRemoteSessionRequest("DEVICE", first.getKcsId()), Object.class);
        BindDeviceResponseData third = call(app, KCSRequestCreator.createBindDeviceRequest(app), BindDeviceResponseData.class);
        assertEquals(first.getEstimatedWaitTime(), third.getEstimatedWaitTime());
    }

    @Test
    public void anErrorStatusFailsTheRequest() {
        Context app = RuntimeEnvironment.getApplication();
        ExecutionException failure = assertThrows(ExecutionException.class, () -> call(app,
                KCSRequestCreator.createEndRemoteSessionRequest("DEVICE", "unknown"), Object.class));
        assertEquals("request failed", failure.getCause().getMessage());
    }

    private static <T> T call(Context app, HttpPost request, final Class<T> type) throws Exception {
        final CompletableFuture<T> result = new CompletableFuture<T>();
        CallBack<T> callBack = new CallBack<T>() {
            @Override
            public void pass(Context context, T t, Handler handler) {
                result.complete(t);
            }

            @Override
            public void fail() {
                result.completeExceptionally(new AssertionError("request failed"));
            }

            @Override
            public Class<T> getType() {
                return type;
            }
        };
        KCSCommunicator.getServiceApiCaller(app, request, KCSEndPoint.getDefaultEndPoint(app),
                new ServiceApiResponseHandler(app, callBack)).call();
        return result.get(5, TimeUnit.SECONDS);
    }
}
