/*
 * Stand-in for the TComm messaging client's single request-response request: an HTTP request for
 * an endpoint, made for an account.
 */
package amazon.communication.srr;

import amazon.communication.authentication.AccountRequestContext;
import amazon.communication.identity.EndpointIdentity;

import org.apache.http.client.methods.HttpRequestBase;

public final class SrrRequest {
    final HttpRequestBase request;
    final EndpointIdentity endpointIdentity;

    private SrrRequest(Builder builder) {
        request = builder.request;
        endpointIdentity = builder.endpointIdentity;
    }

    /** The account and the timeout are taken but not used: the in-process network checks no account and never waits. */
    public static final class Builder {
        private HttpRequestBase request;
        private EndpointIdentity endpointIdentity;

        public Builder setRequest(HttpRequestBase request) {
            this.request = request;
            return this;
        }

        public Builder setRequestContext(AccountRequestContext context) {
            return this;
        }

        public Builder setEndpointIdentity(EndpointIdentity endpointIdentity) {
            this.endpointIdentity = endpointIdentity;
            return this;
        }

        public Builder setTimeout(int timeoutMillis) {
            return this;
        }

        public SrrRequest build() {
            return new SrrRequest(this);
        }
    }
}
