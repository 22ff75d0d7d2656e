/*
 * Builds or configures an OkHttpClient with a TLS context and the default hostname verifier. Every
 * exception is swallowed. If the context cannot be created, the hostname verifier is still set,
 * the socket factory is left unset, and the client is returned anyway.
 */
package co.melvono.datinglibrary.cloud;

import com.squareup.okhttp.OkHttpClient;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class SelfSigningClientBuilder {

    public static OkHttpClient createClient() {

        final OkHttpClient okHttpClient = new OkHttpClient();
        return configureClient(okHttpClient);
    }

    public static OkHttpClient configureClient(final OkHttpClient client) {
        SSLContext ctx = null;
        try {
            ctx = SSLContext.getInstance("TLS");
            // Passing null for both manager arrays makes SSLContext use the platform's default key
            // and trust managers.
            ctx.init(null, null, new SecureRandom());
        } catch (final GeneralSecurityException ex) {
        }


        try {

            client.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());


            client.setSslSocketFactory(ctx.getSocketFactory());

        } catch (final Exception e) {
        }

        return client;
    }

}
