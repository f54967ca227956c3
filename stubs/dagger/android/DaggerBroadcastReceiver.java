// Stand-in for dagger.android.DaggerBroadcastReceiver (dagger-android, served only as an AAR): on
// each broadcast the receiver is injected by the injector that the application's component bound
// for its class.
package dagger.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class DaggerBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Context application = context.getApplicationContext();
        if (!(application instanceof DaggerApplication)) {
            throw new RuntimeException(application.getClass().getCanonicalName() + " is not a DaggerApplication");
        }
        ((DaggerApplication) application).broadcastReceiverInjector().inject(this);
    }
}
