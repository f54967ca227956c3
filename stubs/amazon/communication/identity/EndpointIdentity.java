/*
 * Stand-in for the TComm messaging client's EndpointIdentity: a service name in a realm, which
 * amazon.communication.LocalNetwork resolves to a service.
 */
package amazon.communication.identity;

import java.util.Objects;

public final class EndpointIdentity {
    private final String serviceName;
    private final String realm;

    EndpointIdentity(String serviceName, String realm) {
        this.serviceName = serviceName;
        this.realm = realm;
    }

    public String getServiceName() {
        return serviceName;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EndpointIdentity && serviceName.equals(((EndpointIdentity) o).serviceName)
                && Objects.equals(realm, ((EndpointIdentity) o).realm);
    }

    @Override
    public int hashCode() {
        return Objects.hash(serviceName, realm);
    }

    @Override
    public String toString() {
        return "service:" + serviceName + "/" + realm;
    }
}
