/*
 * Stand-in for OkHttp's RealConnection (okhttp3.internal.connection.RealConnection, whose fields
 * are private), which no served package offers in a usable form; named only by unreached code
 * (app/net/http/CallServerInterceptor, ExchangeCodec).
 */
package app.net.http;

import okhttp3.Handshake;

public class RealConnection {
    /** The handshake. */
    public Handshake handshake;
    /** The HTTP/2 connection, or null. */
    public Object http2Connection;

    /** Takes no new exchanges. */
    public void noNewExchanges() {
    }
}
