package co.melvono.datinglibrary.util2;

import co.melvono.datinglibrary.core.FirebaseConfig;

public class RequestBuilder {

    protected String url;
    protected String method;
    protected String body;

    public RequestBuilder() {

    }

    /**
     * Setters are package-private and return this for chaining; build hands its values to
     * FirebaseConfig (url = app id, method = sender id, body = database URL).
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

    FirebaseConfig build() {
        return new FirebaseConfig(url, method, body);
    }

}
