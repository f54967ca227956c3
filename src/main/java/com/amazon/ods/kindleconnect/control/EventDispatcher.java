/*
 * Acts on the events that the server posts during a call (PostEventData): agent details reach the
 * application and the call's service, real time wait times the application, an end of session
 * marks the session as ended by the agent and ends the call, and the agent's annotations (Draw,
 * ErasePrevious, EraseAll) reach the overlay while the call can accept remote events. A disabled
 * dispatcher (the call's UI is gone) drops every event.
 */
package com.amazon.ods.kindleconnect.control;

import android.content.Intent;
import android.graphics.Color;

import com.amazon.ods.kindleconnect.application.KindleConnectApplication;
import com.amazon.ods.kindleconnect.log.KCLogger;
import com.amazon.ods.kindleconnect.service.KindleConnectService;
import com.amazon.ods.kindleconnect.tcomm.data.EventDataList;
import com.amazon.ods.kindleconnect.tcomm.data.PostEventData;
import com.amazon.ods.kindleconnect.util.Constants;
import com.amazon.ods.kindleconnect.util.SessionStatus;
import com.amazon.ods.kindleconnect.views.OverlayView;
import com.amazon.ods.kindleconnect.views.TouchPoint;

import java.util.ArrayList;
import java.util.List;

public class EventDispatcher {

    private static final KCLogger kcLogger = new KCLogger("KCAPP.EventDispatcher");

    /** Draw event data: the stroke's points, each "x,y" on the shared screen capture. */
    static final String POINTS = "Points";
    /** Draw event data: the stroke's color, "#RRGGBB". */
    static final String COLOR = "Color";
    private static final int DEFAULT_COLOR = 0xffff00;

    private final KindleConnectApplication kcApp;
    private volatile boolean isEnabled = true;

    public EventDispatcher(KindleConnectApplication kcApp) {
        this.kcApp = kcApp;
    }

    /** Draw events go to this overlay view from now on. */
    public static void prepareDrawEvents(OverlayView overlayView) {
        DrawEventManager.setOverlayViewInstance(overlayView);
    }

    public void setIsEnabledInstance(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public void dispatch(PostEventData event) {
        if (event == null || event.getEventType() == null) {
            kcLogger.warn("dispatch", "event without a type");
            return;
        }
        if (!isEnabled) {
            kcLogger.info("dispatch", "dispatcher disabled, dropping %s", event.getEventType());
            return;
        }
        String type = event.getEventType();
        List<EventDataList> data = event.getEventDataList();
        if (Constants.SET_AGENT_INFO.equals(type)) {
            // The agent's details belong to a session; with none they have nowhere to go.
            if (kcApp.getSessionStatus() == SessionStatus.UNINITIALIZED) {
                kcLogger.info("dispatch", "no session, dropping %s", type);
                return;
            }
            kcApp.setAgentInfo(data);
            startService(Constants.START_AGENT_INFO_DOWNLOAD);
        } else if (Constants.SET_REAL_TIME_WAIT_TIME.equals(type)) {
            kcApp.setRealTimeWaitTimeInformation(data);
        } else if (Constants.END_SESSION.equals(type)) {
            kcApp.agentTerminatedSession();
            startService(Constants.DISCONNECT_START);
        } else if (Constants.DRAW.equals(type) || Constants.ERASE_PREV.equals(type) || Constants.ERASE_ALL.equals(type)) {
            if (!kcApp.canAcceptRemoteEvents()) {
                kcLogger.info("dispatch", "not in a connected call, dropping %s", type);
            } else if (Constants.DRAW.equals(type)) {
                DrawEventManager.draw(points(data), color(data));
            } else if (Constants.ERASE_PREV.equals(type)) {
                DrawEventManager.erasePrevious();
            } else {
                DrawEventManager.eraseAll();
            }
        } else {
            kcLogger.warn("dispatch", "unknown event type %s", type);
        }
    }

    private void startService(int purpose) {
        Intent intent = new Intent(kcApp, KindleConnectService.class);
        intent.putExtra(Constants.PURPOSE, purpose);
        kcApp.startService(intent);
    }

    private static List<String> values(List<EventDataList> data, String property) {
        if (data != null) {
            for (EventDataList entry : data) {
                if (property.equals(entry.getEventDataProperty()) && entry.getEventDataValue() != null) {
                    return entry.getEventDataValue();
                }
            }
        }
        return new ArrayList<String>();
    }

    /** The stroke's points, mapped from the screen capture that the agent sees onto the screen. */
    private ArrayList<TouchPoint> points(List<EventDataList> data) {
        ArrayList<TouchPoint> points = new ArrayList<TouchPoint>();
        for (String value : values(data, POINTS)) {
            String[] xy = value.split(",");
            try {
                float x = ActionEventManager.toScreen(Float.parseFloat(xy[0].trim()), kcApp.getScreenCaptureWidth(), true);
                float y = ActionEventManager.toScreen(Float.parseFloat(xy[1].trim()), kcApp.getScreenCaptureHeight(), false);
                points.add(new TouchPoint(x, y));
            } catch (RuntimeException e) {
                kcLogger.warn("points", "not a point: %s", value);
            }
        }
        return points;
    }

    private static int color(List<EventDataList> data) {
        List<String> values = values(data, COLOR);
        try {
            return values.isEmpty() ? DEFAULT_COLOR : Color.parseColor(values.get(0)) & 0xffffff;
        } catch (IllegalArgumentException e) {
            return DEFAULT_COLOR;
        }
    }
}
