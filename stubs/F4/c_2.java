/*
 * Stand-in for OkHttp's Exchange (okhttp3.internal.connection.Exchange, whose codec is private in
 * the served okhttp), which no served package offers in a usable form; named only by unreached
 * code (app/net/http/CallServerInterceptor). Fields and methods keep the names that code uses.
 */
package F4;

import app.net.http.ExchangeCodec;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

import okio.ForwardingSink;
import okio.ForwardingSource;
import okio.Sink;
import okio.Source;

public class c_2 {
    /** The call. */
    public e_2 a;
    /** The codec. */
    public ExchangeCodec d;
    /** The connection. */
    public g_2 f;

    /** Reports a failed I/O step. */
    public void d(IOException e) {
    }

    /** Reads the response headers. */
    public Response.Builder c(boolean expectContinue) {
        return null;
    }

    /** Opens the request body sink. */
    public a_2 b(Request request, boolean duplex) {
        return null;
    }

    /** The request body sink. */
    public class a_2 extends ForwardingSink {
        public a_2(Sink delegate) {
            super(delegate);
        }
    }

    /** The response body source. */
    public class b_2 extends ForwardingSource {
        public b_2(Source delegate, long contentLength) {
            super(delegate);
        }
    }
}
