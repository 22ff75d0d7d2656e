package co.melvono.datinglibrary.cloud.request;

/**
 * Base class for API request
 */
public class Request {
    /**
     * Holds no fields, so a subclass adds all of its own state.
     */
    public Request() {
    }
}
