/*
 * Static helpers: errorMessage delegates to ErrorMessages.fromThrowable, and checkNotNull returns
 * its value or throws NullPointerException with the given message.
 */
package common;

import errors.ErrorMessages;

public final class CommonUtils {

    private CommonUtils() {
    }

    public static String errorMessage(Throwable throwable) {
        return ErrorMessages.fromThrowable(throwable);
    }

    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
