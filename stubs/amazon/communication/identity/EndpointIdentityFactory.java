/*
 * Stand-in for the TComm messaging client's EndpointIdentityFactory.
 */
package amazon.communication.identity;

public final class EndpointIdentityFactory {
    private EndpointIdentityFactory() {
    }

    public static EndpointIdentity createServiceIdentity(String serviceName, String realm) {
        return new EndpointIdentity(serviceName, realm);
    }
}
