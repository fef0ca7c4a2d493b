package app.net.headers;

import B4.o_2;

import O4.t_2;

import java.io.EOFException;

import p4.m_2;

public final class HeadersReader {
    public final t_2 source;
    /**
     * One budget of 262144 characters is shared by all header lines. Each line's length is
     * subtracted, so later lines get less room.
     */
    public long headerLimit = 256 * 1024;

    public HeadersReader(t_2 source) {
        this.source = source;
    }

    public o_2 readHeaders() throws EOFException {
        o_2.a_2 headers = new o_2.a_2();
        while (true) {
            String line = source.D(headerLimit);
            headerLimit -= line.length();
            // An empty line ends the header block.
            if (line.length() == 0) {
                break;
            }

            // Parse the header name and value.
            int colon = m_2.l0(line, ':', 1, 4);
            if (colon != -1) {
                String name = line.substring(0, colon);
                // The value is kept exactly as it appears after the colon. Leading spaces are not
                // trimmed here.
                String value = line.substring(colon + 1);
                headers.b(name, value);
            } else if (line.charAt(0) == ':') {
                // Empty header name: the value follows the leading colon.
                String value = line.substring(1);
                headers.b("", value);
            } else {
                // No colon; the entire line is the value of an unnamed header.
                headers.b("", line);
            }
        }
        return headers.c();
    }
}
