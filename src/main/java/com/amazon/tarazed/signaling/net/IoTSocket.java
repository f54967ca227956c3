/*
 * SSL socket wrapper that hands each overridden call to a delegate SSLSocket and adds two steps.
 * connect can swap the target for an explicitly resolved IPv4 address. startHandshake checks the
 * peer against the host name with the platform's default HTTPS host name verifier. Warnings and
 * event counts go to the logger and metrics helper. Streams, timeouts, session and TLS settings
 * all come from the delegate, so it must be set before any of these methods is called.
 */
package com.amazon.tarazed.signaling.net;

import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.metrics.TarazedMetricsHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketException;

import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

import kotlin.jvm.internal.Intrinsics;

public final class IoTSocket extends SSLSocket {
    /**
     * Holds no members; the static block creates one instance when the class loads.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * The int argument is ignored; it only sets this public constructor apart from the private
         * one.
         */
        public Companion(int marker) {
            this();
        }
    }

    public final TarazedSessionLogger logger;
    public final TarazedMetricsHelper metricsHelper;
    /**
     * Underlying TLS socket that does the connecting, I/O and TLS work for every method overridden
     * here.
     */
    public final SSLSocket delegate;
    /**
     * When true, connect targets an IPv4 address found by DNS instead of the address it was given.
     */
    public final boolean preferIpv4;

    public IoTSocket(TarazedSessionLogger logger, TarazedMetricsHelper metricsHelper, SSLSocket delegate, boolean preferIpv4) {
        super();
        Intrinsics.checkNotNullParameter(logger, "logger");
        Intrinsics.checkNotNullParameter(metricsHelper, "metricsHelper");
        this.logger = logger;
        this.metricsHelper = metricsHelper;
        this.delegate = delegate;
        this.preferIpv4 = preferIpv4;
    }

    @Override
    public final void addHandshakeCompletedListener(HandshakeCompletedListener listener) {
        this.delegate.addHandshakeCompletedListener(listener);
    }

    @Override
    public final void close() throws IOException {
        this.delegate.close();
    }

    @Override
    public final void setSoTimeout(int timeout) throws SocketException {
        this.delegate.setSoTimeout(timeout);
    }

    @Override
    public final int getSoTimeout() throws SocketException {
        return this.delegate.getSoTimeout();
    }

    @Override
    public final boolean isConnected() {
        return this.delegate.isConnected();
    }

    @Override
    public final void connect(SocketAddress endpoint, int timeoutMillis) throws IOException {
        Intrinsics.checkNotNullParameter(endpoint, "endpoint");
        // A zero or negative timeout becomes 15000 ms. A caller passing 0, which Socket.connect
        // treats as no limit, still gives up after 15 seconds.
        if (timeoutMillis <= 0) {
            timeoutMillis = 15000;
        }

        // Stays the caller's address unless the IPv4 branch replaces it.
        SocketAddress finalEndpoint = endpoint;
        // Connect to an explicitly resolved IPv4 address when IPv4 is preferred.
        if (this.preferIpv4) {
            // Only an InetSocketAddress is accepted here; any other SocketAddress type fails the
            // cast. An UnknownHostException from the lookup leaves connect as an IOException.
            InetSocketAddress isa = (InetSocketAddress)endpoint;
            String hostName = isa.getHostName();
            Inet4Address ipv4Address = DNSHelper.resolveIpv4Address(hostName);
            // No IPv4 result: log it, count IPv4LookupFailed once, then connect to the original
            // endpoint unchanged and stop.
            if (ipv4Address == null) {
                this.logger.logWarning("IoTSocket", "No IPv4 address resolved, resorting to default behavior. Connection will likely fail.");
                this.metricsHelper.countEvent("IoTSocket", "IPv4LookupFailed", 1.0);
                this.delegate.connect(finalEndpoint, timeoutMillis);
                return;
            }

            // The original port is kept, e.g. endpoint host:443 whose first IPv4 address is A
            // becomes A:443.
            finalEndpoint = new InetSocketAddress(ipv4Address, isa.getPort());
        }

        this.delegate.connect(finalEndpoint, timeoutMillis);
    }

    @Override
    public final boolean getEnableSessionCreation() {
        return this.delegate.getEnableSessionCreation();
    }

    @Override
    public final String[] getEnabledCipherSuites() {
        // checkNotNullExpressionValue throws NullPointerException if the delegate returns null,
        // because these getters promise a non-null result.
        String[] enabledCipherSuites = this.delegate.getEnabledCipherSuites();
        Intrinsics.checkNotNullExpressionValue(enabledCipherSuites, "getEnabledCipherSuites(...)");
        return enabledCipherSuites;
    }

    @Override
    public final String[] getEnabledProtocols() {
        String[] enabledProtocols = this.delegate.getEnabledProtocols();
        Intrinsics.checkNotNullExpressionValue(enabledProtocols, "getEnabledProtocols(...)");
        return enabledProtocols;
    }

    @Override
    public final InputStream getInputStream() throws IOException {
        InputStream inputStream = this.delegate.getInputStream();
        Intrinsics.checkNotNullExpressionValue(inputStream, "getInputStream(...)");
        return inputStream;
    }

    @Override
    public final boolean getNeedClientAuth() {
        return this.delegate.getNeedClientAuth();
    }

    @Override
    public final OutputStream getOutputStream() throws IOException {
        OutputStream outputStream = this.delegate.getOutputStream();
        Intrinsics.checkNotNullExpressionValue(outputStream, "getOutputStream(...)");
        return outputStream;
    }

    @Override
    public final SSLSession getSession() {
        SSLSession session = this.delegate.getSession();
        Intrinsics.checkNotNullExpressionValue(session, "getSession(...)");
        return session;
    }

    @Override
    public final String[] getSupportedCipherSuites() {
        String[] supportedCipherSuites = this.delegate.getSupportedCipherSuites();
        Intrinsics.checkNotNullExpressionValue(supportedCipherSuites, "getSupportedCipherSuites(...)");
        return supportedCipherSuites;
    }

    @Override
    public final String[] getSupportedProtocols() {
        String[] supportedProtocols = this.delegate.getSupportedProtocols();
        Intrinsics.checkNotNullExpressionValue(supportedProtocols, "getSupportedProtocols(...)");
        return supportedProtocols;
    }

    @Override
    public final boolean getUseClientMode() {
        return this.delegate.getUseClientMode();
    }

    @Override
    public final boolean getWantClientAuth() {
        return this.delegate.getWantClientAuth();
    }

    @Override
    public final void removeHandshakeCompletedListener(HandshakeCompletedListener listener) {
        this.delegate.removeHandshakeCompletedListener(listener);
    }

    @Override
    public final void setEnableSessionCreation(boolean flag) {
        this.delegate.setEnableSessionCreation(flag);
    }

    @Override
    public final void setEnabledCipherSuites(String[] suites) {
        this.delegate.setEnabledCipherSuites(suites);
    }

    @Override
    public final void setEnabledProtocols(String[] protocols) {
        this.delegate.setEnabledProtocols(protocols);
    }

    @Override
    public final void setNeedClientAuth(boolean need) {
        this.delegate.setNeedClientAuth(need);
    }

    @Override
    public final void setUseClientMode(boolean mode) {
        this.delegate.setUseClientMode(mode);
    }

    @Override
    public final void setWantClientAuth(boolean want) {
        this.delegate.setWantClientAuth(want);
    }

    @Override
    public final void startHandshake() throws IOException {
        // The handshake must finish first so that a session with the peer's certificates exists to
        // verify against.
        this.delegate.startHandshake();
        // The name comes from the address the delegate connected to. An address returned by
        // getAllByName keeps the queried host name, so after the IPv4 swap the check is still made
        // against the original host.
        String hostName = this.delegate.getInetAddress().getHostName();
        // On a mismatch the session is invalidated so it cannot be resumed. The socket is then
        // closed, HostnameValidationFailed is counted and the connect fails with the host and peer
        // host in the message.
        if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(hostName, this.getSession())) {
            this.getSession().invalidate();
            this.delegate.close();
            this.metricsHelper.countEvent("IoTSocket", "HostnameValidationFailed", 1.0);
            throw new SSLPeerUnverifiedException("Host: " + hostName + ", Peer Host: " + this.getSession().getPeerHost());
        }
    }

    static {
        // Creates the empty Companion when the class loads; no reference to it is kept.
        new Companion(0);
    }
}
