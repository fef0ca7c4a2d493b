package app.net.http;

import java.io.IOException;
import java.net.ProtocolException;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpMethod;
import okhttp3.internal.http.RealResponseBody;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/** Writes the request to the server and reads the server's response. */
public final class CallServerInterceptor {
  /**
   * Last step of the chain: it writes the request and builds the response. Any throwable, checked
   * or not, leaves unchanged through sneakyThrow.
   */
  public Response intercept(RealInterceptorChain chain) {
    try {
      Exchange exchange = chain.exchange;
      RealCall call = exchange.call;
      ExchangeCodec codec = exchange.codec;
      Request request = chain.request;
      RequestBody requestBody = request.body();

      // Taken before any byte is written, so the recorded send time covers the whole write.
      long sentRequestMillis = System.currentTimeMillis();

      try {
        // The codec declares no checked exceptions; this keeps the IOException handler valid.
        if (false) {
          throw (IOException) null;
        }
        codec.writeRequestHeaders(request);
      } catch (IOException e) {
        // Every codec failure goes through exchange.trackFailure before being rethrown; keep that
        // pairing for each I/O step.
        exchange.trackFailure(e);
        throw e;
      }

      RealConnection connection = exchange.connection;
      Response.Builder responseBuilder;
      // A body is written only when this check passes and a body exists; otherwise the request
      // ends after the headers.
      if (HttpMethod.permitsRequestBody(request.method()) && requestBody != null) {
        // If there's a "Expect: 100-continue" header on the request, wait for a "HTTP/1.1 100
        // Continue" response before transmitting the request body. If we don't get that, return
        // what we did get (such as a 4xx response) without ever transmitting the request body.
        if ("100-continue".equalsIgnoreCase(request.header("Expect"))) {
          try {
            if (false) {
              throw (IOException) null;
            }
            codec.flushRequestBody();
          } catch (IOException e) {
            exchange.trackFailure(e);
            throw e;
          }
          // A non-null builder means the server answered before the body was sent.
          responseBuilder = exchange.readResponseHeaders(true);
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
              exchange.trackFailure(e);
              throw e;
            }
            Exchange.RequestBodySink requestSink = exchange.createRequestBody(request, true);
            // The duplex sink is left open so the body can keep being written after this method
            // returns.
            requestBody.writeTo(Okio.buffer(requestSink));
          } else {
            // Write the request body if the "Expect: 100-continue" expectation was met.
            Exchange.RequestBodySink requestSink = exchange.createRequestBody(request, false);
            BufferedSink bufferedRequestBody = Okio.buffer(requestSink);
            requestBody.writeTo(bufferedRequestBody);
            // Closing the sink marks the end of a non-duplex body.
            bufferedRequestBody.close();
          }
        } else {
          // The request is done without a body being sent.
          call.messageDone(exchange, true, false, null);
          if (connection.http2Connection == null) {
            // If the "Expect: 100-continue" expectation wasn't met, the connection takes no new
            // exchanges.
            codec.connection().noNewExchanges();
          }
        }
      } else {
        call.messageDone(exchange, true, false, null);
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
          exchange.trackFailure(e);
          throw e;
        }
      }

      // Headers are read here unless the 100-continue step above already read them.
      if (responseBuilder == null) {
        responseBuilder = exchange.readResponseHeaders(false);
      }

      responseBuilder.request(request);
      responseBuilder.handshake(connection.handshake);
      responseBuilder.sentRequestAtMillis(sentRequestMillis);
      responseBuilder.receivedResponseAtMillis(System.currentTimeMillis());
      Response response = responseBuilder.build();

      int code = response.code();
      // Only one extra read is made; a second 100 is returned as the response.
      if (code == 100) {
        // Server sent a 100-continue even though we did not request one.
        // Try again to read the actual response.
        Response.Builder retryBuilder = exchange.readResponseHeaders(false);
        retryBuilder.request(request);
        retryBuilder.handshake(connection.handshake);
        retryBuilder.sentRequestAtMillis(sentRequestMillis);
        retryBuilder.receivedResponseAtMillis(System.currentTimeMillis());
        response = retryBuilder.build();

        code = response.code();
      }

      Response.Builder bodyBuilder = response.newBuilder();
      RealResponseBody responseBody;
      try {
        if (false) {
          throw (IOException) null;
        }
        String contentType = response.header("Content-Type");
        long contentLength = codec.reportedContentLength(response);
        Source rawSource = codec.openResponseBody(response);
        Exchange.ResponseBodySource bodySource = exchange.new ResponseBodySource(rawSource, contentLength);
        responseBody = new RealResponseBody(contentType, contentLength, Okio.buffer(bodySource));
      } catch (IOException e) {
        exchange.trackFailure(e);
        throw e;
      }
      bodyBuilder.body(responseBody);
      response = bodyBuilder.build();

      // The connection is marked when either the request or the response carries "Connection:
      // close".
      if ("close".equalsIgnoreCase(response.request().header("Connection"))
              || "close".equalsIgnoreCase(response.header("Connection"))) {
        codec.connection().noNewExchanges();
      }

      // 204 and 205 must carry no body. A positive length throws, while an unknown length (-1)
      // passes.
      if (code == 204 || code == 205) {
        ResponseBody body = response.body();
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
