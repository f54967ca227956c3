package com.amazon.ods.kindleconnect.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.accessibility.AccessibilityManager;

import androidx.work.Data;
import androidx.work.ListenableWorker.Result.Retry;
import androidx.work.WorkRequest;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;

import com.amazon.tarazed.capabilitiesclient.worker.TarazedDCAPSWorker;
import com.amazon.tarazed.notification.provider.TarazedNotificationInitProvider;

import com.amazon.tarazed.registry.TarazedComponentRegistry;
import com.amazon.tarazed.registry.component.AccountMetadataProvider;
import com.amazon.tarazed.registry.component.AppEventHandlerProvider;
import com.amazon.tarazed.registry.component.AppMetadataProvider;
import com.amazon.tarazed.registry.component.AztecTokenProvider;
import com.amazon.tarazed.registry.component.TypefaceProvider;
import com.amazon.tarazed.utility.AccessibilityHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * Program T boots as its start does: the app's providers are in the registry, the delayed
 * capabilities publish is queued once (and kept on a later start), and accessibility checks read
 * the app's screen reader. The publish builds the capabilities and its client refuses the host
 * that the library names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TarazedApplication.class)
public class TarazedApplicationTest {

  @Test
  public void startRegistersProvidersQueuesDelayedPublishAndOverridesAccessibility() {
    TarazedApplication app = (TarazedApplication) RuntimeEnvironment.getApplication();
    assertNotNull(TarazedComponentRegistry.getComponent(AccountMetadataProvider.class));
    assertNotNull(TarazedComponentRegistry.getComponent(AppEventHandlerProvider.class));
    assertNotNull(TarazedComponentRegistry.getComponent(AppMetadataProvider.class));
    assertNotNull(TarazedComponentRegistry.getComponent(AztecTokenProvider.class));
    assertNotNull(TarazedComponentRegistry.getComponent(TypefaceProvider.class));

    WorkManagerImpl workManager = (WorkManagerImpl) app.dcapsScheduler.workManager;
    List<WorkRequest> queued = workManager.getWorkInfosForUniqueWork("tarazedDelayedDCAPSJob");
    assertEquals(1, queued.size());
    WorkRequest first = queued.get(0);
    app.applicationInjector();
    queued = workManager.getWorkInfosForUniqueWork("tarazedDelayedDCAPSJob");
    assertEquals(1, queued.size());
    assertEquals(first.id, queued.get(0).id);

    assertFalse(AccessibilityHelper.accessibilityManager.isAccessibilityEnabled(app));
    shadowOf((AccessibilityManager) app.getSystemService(AccessibilityManager.class)).setTouchExplorationEnabled(true);
    assertTrue(AccessibilityHelper.accessibilityManager.isAccessibilityEnabled(app));
  }

  @Test
  public void capabilitiesPublishBuildsTheCapabilitiesAndStopsAtTheClientsHostCheck() {
    Robolectric.setupContentProvider(TarazedNotificationInitProvider.class);
    TarazedDCAPSWorker worker = new TarazedDCAPSWorker(RuntimeEnvironment.getApplication(),
        new WorkerParameters(UUID.randomUUID(), new Data(new HashMap<>()), new HashSet<>(), 0));
    assertTrue(worker.doWork() instanceof Retry);
    assertTrue(ShadowLog.getLogsForTag("TarazedDCAPSWorker").stream().anyMatch(log -> log.msg.equals(
        "Exception type: SecurityException, message: Untrusted hostname rejected: capabilities-proxy.example")));
  }
}
