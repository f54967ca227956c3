/*
 * Creates TLS sockets by forwarding each request to a delegate SSLSocketFactory and wrapping every
 * returned socket in an IoTSocket built with the session logger, metrics helper and IPv4 flag.
 * When resolveIpv4First is set, the four overloads that take a target host or address first ask
 * DNSHelper for an IPv4 address and connect to it. A null result logs a warning, counts a metric
 * and falls back to the original target. The unconnected and layered overloads skip resolution,
 * and cipher suite queries are answered by the delegate.
 */
package com.amazon.tarazed.signaling.net

import com.amazon.tarazed.logging.TarazedSessionLogger
import com.amazon.tarazed.metrics.TarazedMetricsHelper
import unnamed.SslSocketFactoryProvider
import java.net.InetAddress
import java.net.Socket
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

/**
 * IoTSocketFactory
 *
 * Basic socket factory class that handles delegating creating sockets while wrapping the generated
 * socket in our IoTSocket to facilitate gathering metrics and logging if desired.
 */
class IoTSocketFactory(
    private val sessionLogger: TarazedSessionLogger,
    private val metricsHelper: TarazedMetricsHelper,
    private val resolveIpv4First: Boolean
) : SSLSocketFactory() {
    /** The delegate socket factory. */
    private val delegateFactory: SSLSocketFactory = SslSocketFactoryProvider(0).createSocketFactory()

    /**
     * wrapSocket
     *
     * This method takes a socket, which must be an SSLSocket, and wraps it in an IoTSocket.
     *
     * @param  socket the socket to wrap
     * @return        the newly created IoTSocket
     */
    fun wrapSocket(socket: Socket): IoTSocket {
        // The cast throws ClassCastException if the delegate returns a plain Socket, so every
        // socket passed in here must come from an SSL factory.
        return IoTSocket(sessionLogger, metricsHelper, socket as SSLSocket, resolveIpv4First)
    }

    /** Call when the IPv4 lookup for an endpoint fails. */
    fun logIpv4LookupFailure() {
        sessionLogger.logWarning(TAG, "No IPv4 address resolved, resorting to default behavior. Connection will likely fail.")
        // One event is counted per failed lookup, so the metric total matches the number of
        // sockets that fell back to the unresolved target.
        metricsHelper.countEvent(METRIC_CLASS, METRIC_IPV4_LOOKUP_FAILED_COUNT, 1.0)
    }

    /***** SSLSocketFactory overrides *****/


    override fun createSocket(): Socket {
        return wrapSocket(delegateFactory.createSocket())
    }

    override fun createSocket(host: String, port: Int): Socket {
        val delegate = if (resolveIpv4First) {
            // A null result means no IPv4 address was found. The connection then goes to the host
            // name as given, leaving the address family to the delegate's own resolution.
            val ipv4 = DNSHelper.resolveIpv4Address(host)
            if (ipv4 != null) {
                delegateFactory.createSocket(ipv4, port)
            } else {
                logIpv4LookupFailure()
                delegateFactory.createSocket(host, port)
            }
        } else {
            delegateFactory.createSocket(host, port)
        }
        return wrapSocket(delegate)
    }

    override fun createSocket(host: String, port: Int, localAddress: InetAddress, localPort: Int): Socket {
        val delegate = if (resolveIpv4First) {
            val ipv4 = DNSHelper.resolveIpv4Address(host)
            if (ipv4 != null) {
                delegateFactory.createSocket(ipv4, port, localAddress, localPort)
            } else {
                logIpv4LookupFailure()
                delegateFactory.createSocket(host, port, localAddress, localPort)
            }
        } else {
            delegateFactory.createSocket(host, port, localAddress, localPort)
        }
        return wrapSocket(delegate)
    }

    override fun createSocket(host: InetAddress, port: Int): Socket {
        val delegate = if (resolveIpv4First) {
            // hostName may trigger a reverse lookup when the InetAddress was built from a literal
            // address, and the resulting name is then resolved again for IPv4.
            val ipv4 = DNSHelper.resolveIpv4Address(host.hostName)
            if (ipv4 != null) {
                delegateFactory.createSocket(ipv4, port)
            } else {
                logIpv4LookupFailure()
                // Falls back to the caller's InetAddress unchanged, which may be an IPv6 address.
                delegateFactory.createSocket(host, port)
            }
        } else {
            delegateFactory.createSocket(host, port)
        }
        return wrapSocket(delegate)
    }

    override fun createSocket(address: InetAddress, port: Int, localAddress: InetAddress, localPort: Int): Socket {
        val delegate = if (resolveIpv4First) {
            val ipv4 = DNSHelper.resolveIpv4Address(address.hostName)
            if (ipv4 != null) {
                delegateFactory.createSocket(ipv4, port, localAddress, localPort)
            } else {
                logIpv4LookupFailure()
                delegateFactory.createSocket(address, port, localAddress, localPort)
            }
        } else {
            delegateFactory.createSocket(address, port, localAddress, localPort)
        }
        return wrapSocket(delegate)
    }

    /**
     * Layers TLS over an already connected socket, so no IPv4 resolution applies. autoClose
     * decides whether closing the TLS socket also closes the underlying one.
     */
    override fun createSocket(socket: Socket, host: String, port: Int, autoClose: Boolean): Socket {
        return wrapSocket(delegateFactory.createSocket(socket, host, port, autoClose))
    }

    override fun getDefaultCipherSuites(): Array<String> {
        return delegateFactory.defaultCipherSuites
    }

    override fun getSupportedCipherSuites(): Array<String> {
        return delegateFactory.supportedCipherSuites
    }

    companion object {
        private const val METRIC_CLASS = "IoTSocketFactory"
        private const val METRIC_IPV4_LOOKUP_FAILED_COUNT = "IPv4LookupFailed"
        /**
         * TAG is public for use as a log tag, while the metric names stay private to this class.
         */
        const val TAG = "IoTSocketFactory"
    }
}
