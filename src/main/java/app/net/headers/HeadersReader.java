package app.net.headers;

import okhttp3.Headers;

import okio.BufferedSource;

import java.io.EOFException;

import okhttp3.internal.Internal;

public final class HeadersReader {
    public final BufferedSource source;
    /**
     * One budget of 262144 characters is shared by all header lines. Each line's length is
     * subtracted, so later lines get less room.
     */
    public long headerLimit = 256 * 1024;

    public HeadersReader(BufferedSource source) {
        this.source = source;
    }

    public Headers readHeaders() throws java.io.IOException {
        Headers.Builder headers = new Headers.Builder();
        while (true) {
            String line = source.readUtf8LineStrict(headerLimit);
            headerLimit -= line.length();
            // An empty line ends the header block.
            if (line.length() == 0) {
                break;
            }

            // Parse the header name and value.
            int colon = line.indexOf(':', 1);
            if (colon != -1) {
                String name = line.substring(0, colon);
                // The value is kept exactly as it appears after the colon. Leading spaces are not
                // trimmed here.
                String value = line.substring(colon + 1);
                Internal.addHeaderLenient(headers, name, value);
            } else if (line.charAt(0) == ':') {
                // Empty header name: the value follows the leading colon.
                String value = line.substring(1);
                Internal.addHeaderLenient(headers, "", value);
            } else {
                // No colon; the entire line is the value of an unnamed header.
                Internal.addHeaderLenient(headers, "", line);
            }
        }
        return headers.build();
    }
}
