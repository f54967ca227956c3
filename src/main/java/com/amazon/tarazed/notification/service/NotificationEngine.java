/*
 * Empty type; TokenRegistrationWorker casts its injected instance to ADMNotificationEngine.
 */
package com.amazon.tarazed.notification.service;

public interface NotificationEngine {}
