/*
 * Stand-in for OkHttp's Exchange (okhttp3.internal.connection.Exchange, whose codec is private in
 * the served okhttp), which no served package offers in a usable form; named only by unreached
 * code (app/net/http/CallServerInterceptor). Members keep OkHttp's own names.
 */
package app.net.http;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

import okio.ForwardingSink;
import okio.ForwardingSource;
import okio.Sink;
import okio.Source;

public class Exchange {
    /** The call. */
    public RealCall call;
    /** The codec. */
    public ExchangeCodec codec;
    /** The connection. */
    public RealConnection connection;

    /** Reports a failed I/O step. */
    public void trackFailure(IOException e) {
    }

    /** Reads the response headers. */
    public Response.Builder readResponseHeaders(boolean expectContinue) {
        return null;
    }

    /** Opens the request body sink. */
    public RequestBodySink createRequestBody(Request request, boolean duplex) {
        return null;
    }

    /** The request body sink. */
    public class RequestBodySink extends ForwardingSink {
        public RequestBodySink(Sink delegate) {
            super(delegate);
        }
    }

    /** The response body source. */
    public class ResponseBodySource extends ForwardingSource {
        public ResponseBodySource(Source delegate, long contentLength) {
            super(delegate);
        }
    }
}
