// Stand-in for the device's activity manager extension (amazon.app.AmazonActivityManager), a platform
// service: observers registered here hear each activity that comes to the front (notifyActivityResumed).
package amazon.app;

import android.content.ComponentName;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AmazonActivityManager {
    private final List<IActivitySwitchObserver> observers = new CopyOnWriteArrayList<>();

    public interface IActivitySwitchObserver {
        void onActivityResume(ComponentName activityName);
    }

    public void registerActivitySwitchObserver(IActivitySwitchObserver observer) {
        observers.add(observer);
    }

    public void unregisterActivitySwitchObserver(IActivitySwitchObserver observer) {
        observers.remove(observer);
    }

    public void notifyActivityResumed(ComponentName activityName) {
        for (IActivitySwitchObserver observer : observers) {
            observer.onActivityResume(activityName);
        }
    }
}
