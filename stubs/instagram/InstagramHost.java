// Stands in for Instagram's web API host (https://api.instagram.com), which InstagramActivity and
// util/InstagramFeed reach over HttpsURLConnection: the sign-in page (OAuth authorize), the token
// exchange (oauth/access_token) and v1/users/self[/media/recent], answered from one local account,
// plus that account's photos (JPEGs drawn on request). install() puts in, once per JVM, a URL stream
// handler factory for http and https: Instagram's host goes to this stand-in, loopback hosts to the
// JDK's own handlers, and every other host is refused, so nothing reaches outside loopback.
package instagram;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.security.cert.Certificate;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class InstagramHost {

    public static final String HOST = "api.instagram.com";
    /** The local account: id, user name, name, bio; its token and the code its sign-in page hands out. */
    public static final String USER_ID = "5550001";
    public static final String USERNAME = "alex.local";
    public static final String FULL_NAME = "Alex Morgan";
    public static final String BIO = "Trails, coffee and film photos.";
    public static final String ACCESS_TOKEN = "local-instagram-token-5550001";
    static final String CODE = "local-instagram-code-5550001";
    /** The account's posts: one tag list each; post i is the photo at photoUrl(i). */
    static final String[][] POST_TAGS = {{"hiking", "sunrise"}, {"coffee"}, {"film", "city"}, {"hiking"}, {"friends", "beach"}};

    private static boolean installed;

    private InstagramHost() {
    }

    /** Installs the URL stream handler factory (once per JVM; a factory already in place is kept). */
    public static synchronized void install() {
        if (installed) {
            return;
        }
        installed = true;
        try {
            // URLs made against these contexts keep the JDK's own handlers, for loopback hosts.
            final URL http = new URL("http://127.0.0.1/");
            final URL https = new URL("https://127.0.0.1/");
            URL.setURLStreamHandlerFactory(protocol -> "http".equals(protocol) ? new Handler(http, 80)
                    : "https".equals(protocol) ? new Handler(https, 443) : null);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } catch (Error alreadySet) {
            // This JVM has its factory: installed from another class loader (another Robolectric sandbox).
        }
        try {
            if (!new URL("https://" + HOST + "/").openConnection().getClass().getName().equals(Connection.class.getName())) {
                throw new IllegalStateException("Another URL stream handler factory is in place: Instagram's host is not stood in for");
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The sign-in page: the local account signs in and allows the app, so the page redirects to the
     * app's redirect_uri with a code. Returns that redirect URL, or throws for a page it does not know.
     */
    public static String signIn(String pageUrl) throws IOException {
        URL url = new URL(pageUrl);
        Map<String, String> query = form(url.getQuery());
        if (!HOST.equals(url.getHost()) || !url.getPath().startsWith("/oauth/authorize") || !"code".equals(query.get("response_type"))
                || isEmpty(query.get("client_id")) || isEmpty(query.get("redirect_uri"))) {
            throw new IOException("Not an Instagram sign-in page: " + pageUrl);
        }
        return query.get("redirect_uri") + "?code=" + CODE;
    }

    static String photoUrl(int index) {
        return "https://" + HOST + "/local-media/" + index + ".jpg";
    }

    private static boolean isLoopback(String host) {
        return host.equals("localhost") || host.matches("127(\\.\\d{1,3}){3}") || host.equals("[::1]") || host.equals("::1");
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static Map<String, String> form(String encoded) throws UnsupportedEncodingException {
        Map<String, String> fields = new HashMap<>();
        if (encoded != null) {
            for (String pair : encoded.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    fields.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return fields;
    }

    /** The answer to one request: status, content type, body. */
    private static Object[] answer(String method, URL url, byte[] body) throws IOException, JSONException {
        Map<String, String> query = form(url.getQuery());
        String path = url.getPath();
        if (path.equals("/oauth/access_token") && method.equals("POST")) {
            Map<String, String> sent = form(new String(body, StandardCharsets.UTF_8));
            if (!CODE.equals(sent.get("code")) || !"authorization_code".equals(sent.get("grant_type"))
                    || isEmpty(sent.get("client_id")) || isEmpty(sent.get("client_secret")) || isEmpty(sent.get("redirect_uri"))) {
                return error(400, "Matching code was not found or was already used.");
            }
            return json(new JSONObject().put("access_token", ACCESS_TOKEN).put("id", USER_ID).put("username", USERNAME)
                    .put("full_name", FULL_NAME));
        }
        if (path.startsWith("/local-media/") && path.endsWith(".jpg")) {
            int index = Integer.parseInt(path.substring("/local-media/".length(), path.length() - 4));
            return new Object[] {200, "image/jpeg", photo(index)};
        }
        if (!ACCESS_TOKEN.equals(query.get("access_token"))) {
            return error(400, "The access_token provided is invalid.");
        }
        if (path.equals("/v1/users/self")) {
            return json(new JSONObject().put("data", new JSONObject().put("id", USER_ID).put("username", USERNAME)
                    .put("full_name", FULL_NAME).put("bio", BIO).put("website", "").put("profile_picture", photoUrl(0))));
        }
        if (path.equals("/v1/users/self/media/recent")) {
            int count = query.containsKey("count") ? Integer.parseInt(query.get("count")) : POST_TAGS.length;
            JSONArray posts = new JSONArray();
            for (int i = 0; i < Math.min(count, POST_TAGS.length); i++) {
                posts.put(new JSONObject().put("id", USER_ID + "_" + i).put("type", "image")
                        .put("tags", new JSONArray(POST_TAGS[i]))
                        .put("images", new JSONObject().put("standard_resolution",
                                new JSONObject().put("url", photoUrl(i)).put("width", 640).put("height", 640))));
            }
            // All posts fit one page: no next_url.
            return json(new JSONObject().put("data", posts).put("pagination", new JSONObject()));
        }
        return error(404, "No such resource: " + path);
    }

    private static Object[] json(JSONObject reply) {
        return new Object[] {200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8)};
    }

    private static Object[] error(int code, String message) throws JSONException {
        JSONObject reply = new JSONObject().put("error_type", "OAuthException").put("code", code).put("error_message", message);
        return new Object[] {code, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8)};
    }

    /** A square photo in a colour taken from its index. */
    private static byte[] photo(int index) throws IOException {
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
        BufferedImage image = new BufferedImage(320, 320, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.getHSBColor(index / 7f, 0.5f, 0.9f));
        graphics.fillRect(0, 0, 320, 320);
        graphics.setColor(Color.getHSBColor(index / 7f, 0.7f, 0.5f));
        graphics.fillOval(80, 80, 160, 160);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** http or https: Instagram's host to the stand-in, loopback to the JDK's handler, the rest refused. */
    private static final class Handler extends URLStreamHandler {
        private final URL builtIn;
        private final int defaultPort;

        Handler(URL builtIn, int defaultPort) {
            this.builtIn = builtIn;
            this.defaultPort = defaultPort;
        }

        @Override
        protected URLConnection openConnection(URL url) throws IOException {
            return openConnection(url, null);
        }

        @Override
        protected URLConnection openConnection(URL url, Proxy proxy) throws IOException {
            if (isLoopback(url.getHost())) {
                URL real = new URL(builtIn, url.toExternalForm());
                return proxy == null ? real.openConnection() : real.openConnection(proxy);
            }
            if (HOST.equalsIgnoreCase(url.getHost()) && "https".equals(url.getProtocol())) {
                return new Connection(url);
            }
            throw new ConnectException("Refused: " + url.getProtocol() + "://" + url.getHost() + " is outside loopback");
        }

        @Override
        protected int getDefaultPort() {
            return defaultPort;
        }

        /** No name lookups for hosts outside loopback (URL.equals and hashCode ask for one). */
        @Override
        protected synchronized InetAddress getHostAddress(URL url) {
            return isLoopback(url.getHost()) ? super.getHostAddress(url) : null;
        }
    }

    /** An HTTPS exchange with the stand-in, in memory: the request body is kept, the answer made on first read. */
    private static final class Connection extends HttpsURLConnection {
        private final ByteArrayOutputStream requestBody = new ByteArrayOutputStream();
        private Object[] reply;

        Connection(URL url) {
            super(url);
        }

        private Object[] reply() throws IOException {
            if (reply == null) {
                connected = true;
                try {
                    reply = answer(getRequestMethod(), url, requestBody.toByteArray());
                } catch (JSONException | RuntimeException e) {
                    throw new IOException("Instagram stand-in: " + e.getMessage(), e);
                }
            }
            return reply;
        }

        @Override
        public void connect() {
            connected = true;
        }

        @Override
        public void disconnect() {
        }

        @Override
        public boolean usingProxy() {
            return false;
        }

        @Override
        public OutputStream getOutputStream() {
            return requestBody;
        }

        @Override
        public int getResponseCode() throws IOException {
            return (Integer) reply()[0];
        }

        @Override
        public InputStream getInputStream() throws IOException {
            if (getResponseCode() >= 400) {
                throw new IOException("Server returned HTTP response code: " + getResponseCode() + " for URL: " + url);
            }
            return new ByteArrayInputStream((byte[]) reply()[2]);
        }

        @Override
        public InputStream getErrorStream() {
            return reply != null && (Integer) reply[0] >= 400 ? new ByteArrayInputStream((byte[]) reply[2]) : null;
        }

        @Override
        public String getHeaderField(String name) {
            try {
                if ("content-type".equalsIgnoreCase(name)) {
                    return (String) reply()[1];
                }
                return "content-length".equalsIgnoreCase(name) ? String.valueOf(((byte[]) reply()[2]).length) : null;
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        public String getCipherSuite() {
            return "TLS_AES_128_GCM_SHA256";
        }

        @Override
        public Certificate[] getLocalCertificates() {
            return null;
        }

        @Override
        public Certificate[] getServerCertificates() {
            return new Certificate[0];
        }
    }
}
