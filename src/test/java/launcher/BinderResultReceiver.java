package launcher;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.os.Bundle;
import android.os.ResultReceiver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * A ResultReceiver sends as Binder carries it on a device: a copy read from a Parcel reaches the
 * original receiver (Robolectric's own shadow has the copy receive its own result). The launcher
 * installs it; a test installs it with {@code @Config(shadows = BinderResultReceiver.class)}.
 */
@Implements(ResultReceiver.class)
public class BinderResultReceiver {

  @RealObject
  private ResultReceiver realReceiver;

  @Implementation
  protected void send(int resultCode, Bundle resultData) {
    reflector(ResultReceiverReflector.class, realReceiver).send(resultCode, resultData);
  }

  @ForType(ResultReceiver.class)
  interface ResultReceiverReflector {
    @Direct
    void send(int resultCode, Bundle resultData);
  }
}
