package com.amazon.tarazed.logging;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.amazon.tarazed.coroutine.dispatcher.DefaultDispatcherProvider;
import com.amazon.tarazed.sessionclient.model.createcredentials.LoggingCredentials;
import com.amazonaws.services.logs.LocalLogStorage;
import com.amazonaws.services.logs.model.InputLogEvent;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import kotlinx.coroutines.GlobalScope;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The device log goes to the session's log stream, recent lines only, and the file starts over. */
@RunWith(RobolectricTestRunner.class)
public class TarazedCloudWatchLogUploaderTest {

  @Test
  public void uploadsTheRecentLinesOfTheLogFile() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    TarazedLogFileAppender appender =
        new TarazedLogFileAppender(context, "upload-test.log", GlobalScope.INSTANCE, new DefaultDispatcherProvider());
    long now = System.currentTimeMillis();
    long old = now - 4L * 24 * 60 * 60 * 1000;
    Files.write(appender.getLogFile().toPath(),
        (old + " too old\n" + now + " session started\u001cwith two lines\nno timestamp\n").getBytes(StandardCharsets.UTF_8));

    new TarazedCloudWatchLogUploader(appender)
        .uploadLogs(new LoggingCredentials("AKID", "SECRET", "TOKEN", "us-east-1", "group", "device-stream"));

    List<InputLogEvent> stored = LocalLogStorage.events("group", "device-stream");
    assertEquals(1, stored.size());
    assertEquals(Long.valueOf(now), stored.get(0).getTimestamp());
    assertEquals("session started\nwith two lines", stored.get(0).getMessage());
    // The uploaded file is gone; logging starts again in a new, empty one.
    assertEquals(0, appender.getLogFile().length());
  }
}
