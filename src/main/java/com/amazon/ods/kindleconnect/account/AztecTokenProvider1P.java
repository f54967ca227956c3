package com.amazon.ods.kindleconnect.account;

import android.os.Bundle;

import com.amazon.identity.auth.device.api.MAPFuture;
import com.amazon.identity.auth.device.api.MultipleAccountManager;
import com.amazon.identity.auth.device.api.TokenManagement;
import com.amazon.tarazed.logging.TarazedBaseLogger;
import com.amazon.tarazed.logging.TarazedLogger;
import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.metrics.TarazedMetricsHelper;
import com.amazon.tarazed.registry.component.AztecTokenProvider;
import com.amazon.tarazed.registry.component.exception.NoAuthenticatedUserException;
import com.amazon.tarazed.registry.component.exception.TarazedAuthenticationException;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import kotlin.jvm.internal.Intrinsics;

/**
 * Returns an OAuth access token for the primary mapped account and records a counter for each
 * request and each failure kind.
 */
public final class AztecTokenProvider1P implements AztecTokenProvider {
    public final MultipleAccountManager accountManager;
    public final MultipleAccountManager.PrimaryUserMappingType primaryUserMapping;
    public final TokenManagement tokenManagement;
    public final TarazedSessionLogger sessionLogger;
    public final TarazedLogger logger;
    public final TarazedMetricsHelper metricsHelper;

    static {
        new Companion();
    }

    public static final class Companion {
    }

    @Override
    public final String getAztecToken(boolean useSessionLogger) {
        try {
            TarazedBaseLogger log;
            // Lets callers choose whether these messages go to the session log or the general log.
            if(useSessionLogger) {
                log = sessionLogger;
            } else {
                log = logger;
            }
            log.logInfo("AztecTokenService", "Received Aztec token request.");
            TarazedMetricsHelper metrics = metricsHelper;
            metrics.recordCounter("AztecTokenService", "AztecRequestReceived", 1.0);
            MultipleAccountManager.AccountMappingType[] types = {primaryUserMapping};
            String accountMapping = accountManager.getAccountForMapping(types);
            // With no mapped account the request stops before any token call, as
            // NoAuthenticatedUserException.
            if(accountMapping == null) {
                log.logError("AztecTokenService", "Device is not registered");
                metrics.recordCounter("AztecTokenService", "AztecRequestNotRegistered", 1.0);
                throw new NoAuthenticatedUserException("Device is not registered");
            }
            Bundle bundle = new Bundle();
            // Asks for a token TTL of 900000 ms, which is 15 minutes.
            bundle.putLong("com.amazon.identity.auth.device.api.TokenKeys.Options.OAuthAccessTokenTTLInMilliSec", 900000L);
            String url = "com.amazon.dcp.sso.token.oauth.amazon.access_token";
            MAPFuture token = tokenManagement.getToken(accountMapping, url, bundle, null);
            if(token == null) {
                log.logError("AztecTokenService", "Auth token was null");
                metrics.recordCounter("AztecTokenService", "AztecRequestFailed", 1.0);
                throw new TarazedAuthenticationException("Auth token was null");
            }
            log.logInfo("AztecTokenService", "Returning Aztec token");
            try {
                // Waits at most 10000 ms (10 s) on the calling thread; if it runs out, the timeout
                // is rethrown as TarazedAuthenticationException. The "Returning" log line above is
                // written before this wait, so it shows up even when the wait fails.
                Bundle tokenBundle = (Bundle)token.get(10000L, TimeUnit.MILLISECONDS);
                // May return null if the result bundle has no value_key entry.
                return tokenBundle.getString("value_key");
            } catch(TimeoutException exception) {
                throw new TarazedAuthenticationException("Failed to get Aztec token in 10000 ms", exception);
            }
        } catch(Throwable undeclared) {
            // Passes through checked exceptions from the future, such as interruption or execution
            // failure, without declaring them.
            throw sneakyThrow(undeclared);
        }
    }

    public AztecTokenProvider1P(MultipleAccountManager multipleAccountManager, MultipleAccountManager.PrimaryUserMappingType primaryAccountMapping,
            TokenManagement tokenManagement, TarazedSessionLogger sessionLogger, TarazedLogger logger, TarazedMetricsHelper metricsHelper) {
        Intrinsics.checkNotNullParameter(multipleAccountManager, "multipleAccountManager");
        Intrinsics.checkNotNullParameter(primaryAccountMapping, "primaryAccountMapping");
        Intrinsics.checkNotNullParameter(tokenManagement, "tokenManagement");
        Intrinsics.checkNotNullParameter(sessionLogger, "sessionLogger");
        Intrinsics.checkNotNullParameter(logger, "logger");
        Intrinsics.checkNotNullParameter(metricsHelper, "metricsHelper");
        accountManager = multipleAccountManager;
        primaryUserMapping = primaryAccountMapping;
        this.tokenManagement = tokenManagement;
        this.sessionLogger = sessionLogger;
        this.logger = logger;
        this.metricsHelper = metricsHelper;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
