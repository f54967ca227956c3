/*
 * Stand-in for the sign-in library's token service (com.amazon.identity.auth.device.api): issues a
 * token for the registered account, made from the account, the token type and its lifetime.
 */
package com.amazon.identity.auth.device.api;

import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class TokenManagement {

    static final String TTL_OPTION = "com.amazon.identity.auth.device.api.TokenKeys.Options.OAuthAccessTokenTTLInMilliSec";

    public TokenManagement(Context context) {
    }

    public MAPFuture<Bundle> getToken(String account, String tokenType, Bundle options, Callback callback) {
        Bundle result = new Bundle();
        if (account == null || !account.equals(RegisteredAccount.id())) {
            result.putString("error_message", "no such account: " + account);
            if (callback != null) {
                callback.onError(result);
            }
            return new Pending(CompletableFuture.failedFuture(new IllegalStateException("no such account: " + account)));
        }
        long ttl = options == null ? 3600000L : options.getLong(TTL_OPTION, 3600000L);
        long expiry = System.currentTimeMillis() + ttl;
        result.putString(CustomerAttributeStore.KEY_VALUE, tokenType + "|" + account + "|" + expiry);
        if (callback != null) {
            callback.onSuccess(result);
        }
        return new Pending(CompletableFuture.completedFuture(result));
    }

    private static final class Pending implements MAPFuture<Bundle> {
        private final CompletableFuture<Bundle> future;

        Pending(CompletableFuture<Bundle> future) {
            this.future = future;
        }

        public boolean cancel(boolean interrupt) {
            return future.cancel(interrupt);
        }

        public boolean isCancelled() {
            return future.isCancelled();
        }

        public boolean isDone() {
            return future.isDone();
        }

        public Bundle get() throws InterruptedException, ExecutionException {
            return future.get();
        }

        public Bundle get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
            return future.get(timeout, unit);
        }
    }
}
