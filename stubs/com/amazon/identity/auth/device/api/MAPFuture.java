/*
 * Stand-in for the sign-in library's pending result (com.amazon.identity.auth.device.api).
 */
package com.amazon.identity.auth.device.api;

import java.util.concurrent.Future;

public interface MAPFuture<T> extends Future<T> {
}
