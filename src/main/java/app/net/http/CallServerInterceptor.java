package app.net.http;

import B4.A_2;
import B4.B_2;
import B4.q_2;
import B4.v_2;
import B4.z_2;

import O4.s_2;
import O4.y_2;

import app.ui.DialogOptions;

import java.io.IOException;
import java.net.ProtocolException;

/** Writes the request to the server and reads the server's response. */
public final class CallServerInterceptor implements q_2 {
  /**
   * Last step of the chain: it writes the request and builds the response. Any throwable, checked
   * or not, leaves unchanged through sneakyThrow.
   */
  @Override
  public A_2 a(RealInterceptorChain chain) {
    try {
      F4.c_2 exchange = chain.d;
      F4.e_2 call = exchange.a;
      ExchangeCodec codec = exchange.d;
      v_2 request = chain.e;
      z_2 requestBody = request.d;

      // Taken before any byte is written, so the recorded send time covers the whole write.
      long sentRequestMillis = System.currentTimeMillis();

      try {
        // The codec declares no checked exceptions; this keeps the IOException handler valid.
        if (false) {
          throw (IOException) null;
        }
        codec.writeRequestHeaders(request);
      } catch (IOException e) {
        // Every codec failure goes through exchange.d before being rethrown; keep that pairing for
        // each I/O step.
        exchange.d(e);
        throw e;
      }

      F4.g_2 connection = exchange.f;
      A_2.a_2 responseBuilder;
      // A body is written only when this check passes and a body exists; otherwise the request
      // ends after the headers.
      if (E3.c_2.t(request.b) && requestBody != null) {
        // If there's a "Expect: 100-continue" header on the request, wait for a "HTTP/1.1 100
        // Continue" response before transmitting the request body. If we don't get that, return
        // what we did get (such as a 4xx response) without ever transmitting the request body.
        if ("100-continue".equalsIgnoreCase(request.c.b("Expect"))) {
          try {
            if (false) {
              throw (IOException) null;
            }
            codec.flushRequestBody();
          } catch (IOException e) {
            exchange.d(e);
            throw e;
          }
          // A non-null builder means the server answered before the body was sent.
          responseBuilder = exchange.c(true);
        } else {
          responseBuilder = null;
        }

        if (responseBuilder == null) {
          if (requestBody.isDuplex()) {
            // Prepare a duplex body so that the application can send a request body later.
            try {
              if (false) {
                throw (IOException) null;
              }
              codec.flushRequestBody();
            } catch (IOException e) {
              exchange.d(e);
              throw e;
            }
            F4.c_2.a_2 requestSink = exchange.b(request, true);
            // The duplex sink is left open so the body can keep being written after this method
            // returns.
            requestBody.writeTo(new s_2(requestSink));
          } else {
            // Write the request body if the "Expect: 100-continue" expectation was met.
            F4.c_2.a_2 requestSink = exchange.b(request, false);
            s_2 bufferedRequestBody = new s_2(requestSink);
            requestBody.writeTo(bufferedRequestBody);
            // Closing the sink marks the end of a non-duplex body.
            bufferedRequestBody.close();
          }
        } else {
          // The request is done without a body being sent.
          call.f(exchange, true, false, null);
          if (connection.g == null) {
            // If the "Expect: 100-continue" expectation wasn't met, the connection takes no new
            // exchanges.
            codec.connection().k();
          }
        }
      } else {
        call.f(exchange, true, false, null);
        responseBuilder = null;
      }

      // Duplex bodies may still be writing, so the request is only finished for other bodies.
      if (requestBody == null || !requestBody.isDuplex()) {
        try {
          if (false) {
            throw (IOException) null;
          }
          codec.finishRequest();
        } catch (IOException e) {
          exchange.d(e);
          throw e;
        }
      }

      // Headers are read here unless the 100-continue step above already read them.
      if (responseBuilder == null) {
        responseBuilder = exchange.c(false);
      }

      responseBuilder.a = request;
      responseBuilder.e = connection.e;
      responseBuilder.k = sentRequestMillis;
      responseBuilder.l = System.currentTimeMillis();
      A_2 response = responseBuilder.a();

      int code = response.e;
      // Only one extra read is made; a second 100 is returned as the response.
      if (code == 100) {
        // Server sent a 100-continue even though we did not request one.
        // Try again to read the actual response.
        A_2.a_2 retryBuilder = exchange.c(false);
        retryBuilder.a = request;
        retryBuilder.e = connection.e;
        retryBuilder.k = sentRequestMillis;
        retryBuilder.l = System.currentTimeMillis();
        response = retryBuilder.a();

        code = response.e;
      }

      A_2.a_2 bodyBuilder = response.e();
      RealResponseBody responseBody;
      try {
        if (false) {
          throw (IOException) null;
        }
        String contentType = A_2.a(response, "Content-Type");
        long contentLength = codec.reportedContentLength(response);
        y_2 rawSource = codec.openResponseBody(response);
        F4.c_2.b_2 bodySource = exchange.new b_2(rawSource, contentLength);
        responseBody = new RealResponseBody(contentType, contentLength, DialogOptions.buffer(bodySource));
      } catch (IOException e) {
        exchange.d(e);
        throw e;
      }
      bodyBuilder.g = responseBody;
      response = bodyBuilder.a();

      // The connection is marked when either the request or the response carries "Connection:
      // close".
      if ("close".equalsIgnoreCase(response.b.c.b("Connection"))
              || "close".equalsIgnoreCase(A_2.a(response, "Connection"))) {
        codec.connection().k();
      }

      // 204 and 205 must carry no body. A positive length throws, while an unknown length (-1)
      // passes.
      if (code == 204 || code == 205) {
        B_2 body = response.h;
        if ((body == null ? -1L : body.contentLength()) > 0L) {
          throw new ProtocolException(
                  "HTTP " + code + " had non-zero Content-Length: "
                          + (body != null ? Long.valueOf(body.contentLength()) : null));
        }
      }

      return response;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /** Rethrows any throwable unchanged, including checked ones the overridden method does not declare. */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
