package com.amazon.tarazed.notifier;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.junit.Test;

/** Session events reach the listeners by priority, and session-scoped listeners end with the session. */
public class TarazedSessionNotifierTest {

  private final List<String> heard = new ArrayList<>();

  private Function1<TarazedNotificationEvent, Unit> listener(String name) {
    return event -> {
      heard.add(name + ":" + event);
      return Unit.INSTANCE;
    };
  }

  @Test
  public void deliversHighBeforeMediumBeforeLowAndKeepsRegistrationOrderWithinAPriority() {
    TarazedSessionNotifier notifier = new TarazedSessionNotifier(null);
    notifier.register(listener("low"), ListenerPriority.LOW, false);
    notifier.register(listener("high1"), ListenerPriority.HIGH, true);
    notifier.register(listener("medium"), ListenerPriority.MEDIUM, false);
    notifier.register(listener("high2"), ListenerPriority.HIGH, false);

    notifier.notifyEvent(TarazedNotificationEvent.MEDIA_CONNECTED);

    assertEquals(List.of("high1:MEDIA_CONNECTED", "high2:MEDIA_CONNECTED", "medium:MEDIA_CONNECTED",
        "low:MEDIA_CONNECTED"), heard);
  }

  @Test
  public void sessionScopedListenersHearSessionEndAndThenNothingMore() {
    TarazedSessionNotifier notifier = new TarazedSessionNotifier(null);
    notifier.register(listener("session"), ListenerPriority.HIGH, true);
    notifier.register(listener("app"), ListenerPriority.LOW, false);

    notifier.notifyEvent(TarazedNotificationEvent.SESSION_END);
    notifier.notifyEvent(TarazedNotificationEvent.MEDIA_CONNECTING);

    assertEquals(List.of("session:SESSION_END", "app:SESSION_END", "app:MEDIA_CONNECTING"), heard);
  }
}
