/*
 * Stand-in for OkHttp's RealCall (okhttp3.internal.connection.RealCall, whose messageDone is
 * internal), which no served package offers in a usable form; named only by unreached code
 * (app/net/http/CallServerInterceptor).
 */
package app.net.http;

import java.io.IOException;

public class RealCall {
    /** Marks the request and/or response of the exchange done. */
    public IOException messageDone(Exchange exchange, boolean requestDone, boolean responseDone, IOException e) {
        return e;
    }
}
