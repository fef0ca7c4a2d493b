package app.net.http;

import B4.A_2;
import B4.v_2;

import O4.x_2;
import O4.y_2;

/**
 * Per-exchange I/O used by CallServerInterceptor: headers are written first, then the body is
 * flushed, then the request is finished, and only then is the response read.
 */
public interface ExchangeCodec {
  F4.g_2 connection();

  y_2 openResponseBody(A_2 response);

  long reportedContentLength(A_2 response);

  x_2 createRequestBody(v_2 request, long contentLength);

  void writeRequestHeaders(v_2 request);

  void flushRequestBody();

  /** Returns the response status line and headers. */
  A_2.a_2 readResponseHeaders(boolean expectContinue);

  void cancel();

  void finishRequest();
}
