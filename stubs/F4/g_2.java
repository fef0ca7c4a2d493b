/*
 * Stand-in for OkHttp's RealConnection (okhttp3.internal.connection.RealConnection, whose fields
 * are private), which no served package offers in a usable form; named only by unreached code
 * (app/net/http/CallServerInterceptor, ExchangeCodec).
 */
package F4;

import okhttp3.Handshake;

public class g_2 {
    /** The handshake. */
    public Handshake e;
    /** The HTTP/2 connection, or null. */
    public Object g;

    /** Takes no new exchanges. */
    public void k() {
    }
}
