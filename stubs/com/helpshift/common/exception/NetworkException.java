// Stand-in for the Helpshift SDK internals: the network failure kinds of a RootAPIException.
package com.helpshift.common.exception;

public enum NetworkException implements RootAPIException.ExceptionType {
    NO_CONNECTION
}
