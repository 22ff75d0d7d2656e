// Stand-in for the Helpshift SDK internals: the exception its API calls throw, tagged with a cause type.
package com.helpshift.common.exception;

public class RootAPIException extends RuntimeException {
    /** Marks the kinds of failure a RootAPIException can carry. */
    public interface ExceptionType {
    }

    public final ExceptionType exceptionType;

    public RootAPIException(String message, ExceptionType exceptionType) {
        super(message);
        this.exceptionType = exceptionType;
    }
}
