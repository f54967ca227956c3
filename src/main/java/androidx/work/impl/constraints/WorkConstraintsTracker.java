package androidx.work.impl.constraints;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.BatteryChargingController;
import unnamed.BatteryNotLowController;
import unnamed.Constraints;
import kotlin.collections.CollectionsKt;
import unnamed.Logger;
import unnamed.NetworkConnectedController;
import unnamed.NetworkMeteredController;
import unnamed.NetworkNotRoamingController;
import unnamed.NetworkUnmeteredController;
import kotlin.jvm.internal.Intrinsics;
import unnamed.StorageNotLowController;
import unnamed.Trackers;
import unnamed.Tracker;
import unnamed.Collections;
import unnamed.BatteryNotLowTracker;
import androidx.work.impl.constraints.controllers.ConstraintController;

/**
 * Gates work on constraints by asking each controller whether its tracker's current value
 * satisfies it; all controllers are built once in the constructor.
 */
public final class WorkConstraintsTracker {
    public final List controllers;

    public WorkConstraintsTracker(Trackers trackers) {
        Intrinsics.checkNotNullParameter(trackers, "trackers");
        Tracker networkTracker;
        // The four network controllers share one network-state tracker, so they all judge the same
        // network reading. The list order is the order controllers are checked and listed in the
        // log.
        List list = CollectionsKt.listOf(new ConstraintController[]{new BatteryChargingController((Tracker)trackers.batteryChargingTracker),
                new BatteryNotLowController((BatteryNotLowTracker)trackers.batteryNotLowTracker), new StorageNotLowController((Tracker)trackers.storageNotLowTracker),
                new NetworkConnectedController(networkTracker = (Tracker)trackers.networkStateTracker),
                new NetworkMeteredController(networkTracker), new NetworkNotRoamingController(networkTracker),
                new NetworkUnmeteredController(networkTracker)});
        Intrinsics.checkNotNullParameter(list, "controllers");
        controllers = list;
    }

    public final boolean areAllConstraintsMet(Constraints constraints) {
        ArrayList list = new ArrayList();
        Iterator iterator = controllers.iterator();
        while(iterator.hasNext()) {
            Object o;
            Object o1 = o = iterator.next();
            ConstraintController controller = (ConstraintController)o;
            controller.getClass();
            // A controller counts only when the constraints actually ask for it and the tracker
            // value passes isValueValid; those that match are collected.
            if(controller.isConstrainedBy(constraints) && controller.isValueValid(controller.tracker.getValue())) {
                list.add(o1);
            }
        }
        // The collected list is joined into a string only when it is non-empty, so an empty list
        // skips that work.
        if(!list.isEmpty()) {
            Logger logger = Logger.get();
            int reason = TrackerConstants.logTag;
            Collections.joinToString(list, null, null, null, WorkConstraintsTracker$areAllConstraintsMet$1.INSTANCE, 31);
            logger.getClass();
        }
        // True exactly when no controller was collected; with no constraints set, nothing is
        // constrained and this returns true.
        return list.isEmpty();
    }
}
