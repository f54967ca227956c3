package launcher;

import android.content.ComponentName;
import android.content.Intent;
import android.os.UserHandle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * A context starts a foreground service as a user the way it starts any service (Robolectric
 * records the other starts only), so that the launcher's system part starts it.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ServiceAsUser extends ShadowContextImpl {

  @Implementation
  protected ComponentName startForegroundServiceAsUser(Intent service, UserHandle user) {
    return startServiceAsUser(service, user);
  }
}
