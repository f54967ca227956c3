package com.amazon.ods.kindleconnect.receivers;

import com.amazon.tarazed.notification.receiver.TokenChangeReceiver;

/**
 * The app's token change receiver: an account change on the device schedules the account update
 * that re-registers the push token.
 */
public class TokenChangeReceiver1P extends TokenChangeReceiver {
}
