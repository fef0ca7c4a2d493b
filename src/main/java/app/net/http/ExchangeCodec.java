/*
 * Defines the wire steps of one HTTP exchange. The interceptor calls writeRequestHeaders first,
 * then flushRequestBody when needed, then finishRequest unless the body is duplex, and finally
 * reportedContentLength and openResponseBody.
 */
package app.net.http;

import okhttp3.Response;
import okhttp3.Request;

import okio.Sink;
import okio.Source;

public interface ExchangeCodec {
  RealConnection connection();

  Source openResponseBody(Response response);

  long reportedContentLength(Response response);

  Sink createRequestBody(Request request, long contentLength);

  void writeRequestHeaders(Request request);

  void flushRequestBody();

  /** Returns the response status line and headers. */
  Response.Builder readResponseHeaders(boolean expectContinue);

  void cancel();

  void finishRequest();
}
