/*
 * Stand-in for OkHttp's RealInterceptorChain (okhttp3.internal.http.RealInterceptorChain, whose
 * exchange is internal), which no served package offers in a usable form; named only by unreached
 * code (CallServerInterceptor). Fields keep OkHttp's own names.
 */
package app.net.http;

import okhttp3.Request;

public class RealInterceptorChain {
    /** The exchange. */
    public Exchange exchange;
    /** The request. */
    public Request request;
}
