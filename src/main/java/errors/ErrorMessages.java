package errors;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Turns a request failure into a message a person can read. A null throwable (a reply that could
 * not be decoded) gets the general message.
 */
public final class ErrorMessages {

    private ErrorMessages() {
    }

    public static String fromThrowable(Throwable throwable) {
        if (throwable == null) {
            return "Something went wrong. Please try again.";
        }
        if (throwable instanceof UnknownHostException || throwable instanceof ConnectException) {
            return "Unable to reach the server. Check your internet connection and try again.";
        }
        if (throwable instanceof SocketTimeoutException) {
            return "The server took too long to respond. Please try again.";
        }
        if (throwable instanceof IOException) {
            return "Network error. Please try again.";
        }
        String message = throwable.getLocalizedMessage();
        return message != null && !message.isEmpty() ? message : "Something went wrong. Please try again.";
    }
}
