package co.melvono.datinglibrary.util2;

public class RequestBuilder {

    protected String url;
    protected String method;
    protected String body;

    public RequestBuilder() {

    }

    /**
     * Setters are package-private and return this for chaining; build hands the builder itself to
     * Request.
     */
    RequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    RequestBuilder setMethod(String method) {
        this.method = method;
        return this;
    }

    RequestBuilder setBody(String body) {
        this.body = body;
        return this;
    }

    Request build() {
        return new Request(this);
    }

}
