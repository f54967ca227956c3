// Stand-in for the library's TLS socket factory provider that the sources name
// unnamed.SslSocketFactoryProvider: hands on to the JDK's default SSLSocketFactory.
package unnamed;

import javax.net.ssl.SSLSocketFactory;

public final class SslSocketFactoryProvider {
    public SslSocketFactoryProvider(int marker) {
    }

    public SSLSocketFactory createSocketFactory() {
        return (SSLSocketFactory) SSLSocketFactory.getDefault();
    }
}
