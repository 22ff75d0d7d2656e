// Stands in for the app's REST backend: a small working server on the JDK's HTTP server, bound to
// the loopback address only, in memory, seeded from the data file stubs/server/members.json (read
// from the working directory, which is the project root under Maven). It serves every endpoint the
// app's cloud/AuthenticatedApiService calls (POST JSON, /upload multipart) and GETs of the images it
// holds, under the URL form the app builds for profile images. Backend does the work.
//
// Run it: mvn -B -o -q compile exec:java -Dexec.mainClass=server.StandInServer [-Dexec.arguments=PORT]
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

public class StandInServer {

    private static final Path SEED_FILE = Paths.get("stubs", "server", "members.json");
    private static final Path STRINGS_FOLDER = Paths.get("src", "main", "res", "values");
    private static final String SECRET_NAME = "error_message_s3cr3t";
    private static final Pattern SIZE = Pattern.compile("(\\d{1,4})x(\\d{1,4})");

    private final String secret;
    private final Backend backend;
    /** Writes JSON as the app's Gson does (with its HTML escaping), for rebuilding signed JSON. */
    private final Gson gson = new Gson();
    private final Gson replyGson = new GsonBuilder().disableHtmlEscaping().create();
    private volatile boolean maintenance;
    /** Each signed JSON request received: its path and body. */
    private final List<Object[]> received = Collections.synchronizedList(new ArrayList<>());
    private boolean verbose;
    private HttpServer http;
    private ExecutorService executor;

    /** @param secret the app's request secret (string error_message_s3cr3t): signatures are checked with it */
    public StandInServer(String secret) {
        this.secret = secret;
        try {
            String seed = new String(Files.readAllBytes(SEED_FILE), StandardCharsets.UTF_8);
            this.backend = new Backend(JsonParser.parseString(seed).getAsJsonObject());
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read the seed data " + SEED_FILE.toAbsolutePath(), e);
        }
    }

    /** Starts serving on this loopback port; 0 takes a free one. */
    public void start(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot listen on loopback port " + port, e);
        }
        executor = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "stand-in-backend");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
        backend.setBaseUrl(getUrl());
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The endpoint setting for the app, e.g. http://127.0.0.1:8080/ (Retrofit drops the slash before "/login"). */
    public String getUrl() {
        String host = http.getAddress().getAddress().getHostAddress();
        return "http://" + (host.contains(":") ? "[" + host + "]" : host) + ":" + getPort() + "/";
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    /** While set, /server_status answers backend:false and every other call an error 503. */
    public void setMaintenance(boolean maintenance) {
        this.maintenance = maintenance;
    }

    /** Sets a member's moderation state ("Visible", "Hidden", "Pending", "Banned", "Rejected", "Suspended"...). */
    public void setReview(String identifier, String review) {
        backend.setReview(identifier, review);
    }

    /** Sets fields of a member's profile as the server holds them (its credits, its subscriptions ...), as the server's own work would. */
    public void setFields(String identifier, JsonObject fields) {
        backend.setFields(identifier, fields);
    }

    /** The client version /get_variables offers (an app with a lower version code is asked to update). */
    public void setClientVersion(String version, boolean required) {
        backend.setClientVersion(version, required);
    }

    /** The JSON bodies of the signed requests received on this path (e.g. "/update_profile"), in order. */
    public List<JsonObject> getRequests(String path) {
        List<JsonObject> bodies = new ArrayList<>();
        synchronized (received) {
            for (Object[] request : received) if (request[0].equals(path)) bodies.add((JsonObject) request[1]);
        }
        return bodies;
    }

    /** Answers a request as for a signed client (another member's app): the reply, success or error. */
    public JsonObject call(String path, JsonObject request) {
        try {
            return backend.handle(path, request, maintenance);
        } catch (Backend.ApiError e) {
            return Backend.error(e.code, e.getMessage());
        }
    }

    /** A member's profile as the server holds it now (a copy), or null for an unknown identifier. */
    public JsonObject getProfile(String identifier) {
        return backend.profileCopy(identifier);
    }

    /** The body of the last signed JSON request to this path (e.g. "/update_profile"), or null. */
    public JsonObject getLastRequest(String path) {
        List<JsonObject> bodies = getRequests(path);
        return bodies.isEmpty() ? null : bodies.get(bodies.size() - 1);
    }

    /** The names of the events /track_event received, in order. */
    public List<String> getTrackedEventNames() {
        return backend.trackedEventNames();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("/{2,}", "/");
            if ("GET".equals(exchange.getRequestMethod())) {
                serveImage(exchange, path);
                return;
            }
            byte[] body = readAll(exchange.getRequestBody());
            String signature = exchange.getRequestHeaders().getFirst("signature");
            JsonObject reply;
            try {
                if (!"POST".equals(exchange.getRequestMethod())) throw new Backend.ApiError(405, "Use POST");
                if (maintenance && !path.equals("/server_status")) {
                    throw new Backend.ApiError(503, "The server is down for maintenance");
                }
                if (path.equals("/upload")) {
                    reply = upload(exchange.getRequestHeaders().getFirst("Content-Type"), body, signature);
                } else {
                    if (!signed(body, signature)) throw new Backend.ApiError(403, "Bad signature");
                    JsonElement request = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                    if (!request.isJsonObject()) throw new Backend.ApiError(400, "The body is not a JSON object");
                    received.add(new Object[] {path, request.getAsJsonObject()});
                    reply = backend.handle(path, request.getAsJsonObject(), maintenance);
                }
            } catch (Backend.ApiError e) {
                reply = Backend.error(e.code, e.getMessage());
            } catch (JsonParseException | IllegalStateException | ClassCastException e) {
                reply = Backend.error(400, "Malformed request: " + e.getMessage());
            }
            String json = replyGson.toJson(reply);
            if (verbose) System.out.println("POST " + path + " -> " + (json.length() > 160 ? json.substring(0, 160) + "..." : json));
            send(exchange, 200, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "application/json; charset=UTF-8",
                    gson.toJson(Backend.error(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** The app signs hex SHA-256 of the request object's Gson JSON followed by the secret; that JSON is the body. */
    private boolean signed(byte[] json, String signature) {
        if (signature == null) return false;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(json);
            digest.update(secret.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) hex.append(String.format("%02x", b & 0xff));
            return MessageDigest.isEqual(hex.toString().getBytes(StandardCharsets.US_ASCII),
                    signature.toLowerCase().getBytes(StandardCharsets.US_ASCII));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * /upload is multipart: the parts hold the values of the signed UploadRequest, not its JSON. Text parts
     * are strings, JSON parts (numbers, lists) are parsed; the JSON of those values is rebuilt and the
     * signature accepted for any order of the fields (the order of the class's fields is not sent).
     */
    private JsonObject upload(String contentType, byte[] body, String signature) {
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        if (!boundary.find()) throw new Backend.ApiError(400, "/upload takes multipart/form-data");
        JsonObject fields = new JsonObject();
        byte[] media = null;
        String mediaType = null;
        byte[] delimiter = ("--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 2 > body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            int next = indexOf(body, delimiter, start);
            if (next < 0) break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headersEnd < 0 || headersEnd + 4 > next - 2) throw new Backend.ApiError(400, "Malformed multipart body");
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher type = Pattern.compile("(?i)content-type:\\s*([^\\r\\n;]+)").matcher(headers);
            String partName = name.find() ? name.group(1) : null;
            String partType = type.find() ? type.group(1).trim() : "text/plain";
            if ("media".equals(partName)) {
                media = content;
                mediaType = partType;
            } else if (partName != null) {
                String text = new String(content, StandardCharsets.UTF_8);
                fields.add(partName, partType.contains("json") ? JsonParser.parseString(text) : new JsonPrimitive(text));
            }
            at = next;
        }
        if (signature == null || !signedInSomeOrder(new ArrayList<>(fields.keySet()), 0, fields, signature)) {
            throw new Backend.ApiError(403, "Bad signature");
        }
        return backend.upload(fields, media, mediaType);
    }

    private boolean signedInSomeOrder(List<String> names, int from, JsonObject fields, String signature) {
        if (from == names.size()) {
            JsonObject ordered = new JsonObject();
            for (String name : names) ordered.add(name, fields.get(name));
            return signed(gson.toJson(ordered).getBytes(StandardCharsets.UTF_8), signature);
        }
        for (int i = from; i < names.size(); i++) {
            Collections.swap(names, from, i);
            if (signedInSomeOrder(names, from + 1, fields, signature)) return true;
            Collections.swap(names, from, i);
        }
        return false;
    }

    /**
     * GET .../profile/{member}/{image}/{shape}/{width}x{height}/{dpi}.jpg, the form the app builds from
     * base_picture_url (any prefix before "profile/" is accepted): an uploaded image as it was sent, or
     * for an image the member's profile lists without an upload (the seeded photos) a drawn placeholder.
     */
    private void serveImage(HttpExchange exchange, String path) throws IOException {
        String[] segments = path.split("/");
        for (int i = 0; i + 2 < segments.length; i++) {
            if (!segments[i].equals("profile")) continue;
            Backend.Image image = backend.uploadedImage(segments[i + 1], segments[i + 2]);
            if (image != null) {
                send(exchange, 200, image.contentType, image.bytes);
                return;
            }
            if (backend.listsImage(segments[i + 1], segments[i + 2])) {
                Matcher size = SIZE.matcher(path.substring(path.indexOf(segments[i + 2])));
                boolean sized = size.find();
                send(exchange, 200, "image/jpeg", placeholder(segments[i + 2],
                        sized ? Integer.parseInt(size.group(1)) : 457, sized ? Integer.parseInt(size.group(2)) : 812));
                return;
            }
        }
        byte[] text = (path.equals("/") ? "Stand-in backend\n" : "Not found\n").getBytes(StandardCharsets.UTF_8);
        send(exchange, path.equals("/") ? 200 : 404, "text/plain; charset=UTF-8", text);
    }

    /** A portrait-like drawing in a colour taken from the image identifier. */
    private static byte[] placeholder(String identifier, int width, int height) throws IOException {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        width = Math.max(1, Math.min(width, 1600));
        height = Math.max(1, Math.min(height, 1600));
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        Color colour = Color.getHSBColor((identifier.hashCode() & 0xffff) / 65536f, 0.35f, 0.9f);
        graphics.setColor(colour);
        graphics.fillRect(0, 0, width, height);
        graphics.setColor(colour.darker());
        int head = Math.min(width, height) / 3;
        graphics.fillOval((width - head) / 2, height / 2 - head, head, head);
        graphics.fillOval(width / 2 - head, height / 2 + head / 8, 2 * head, 2 * head);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) > 0; ) out.write(buffer, 0, read);
        return out.toByteArray();
    }

    private static int indexOf(byte[] haystack, byte[] needle, int from) {
        outer:
        for (int i = from; i <= haystack.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (haystack[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Starts the server on loopback port args[0] (default 8080) with the app's secret, until the process ends. */
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(readSecret());
        server.verbose = true;
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in backend at " + server.getUrl() + " (Ctrl-C stops it)");
    }

    /** The value of the string error_message_s3cr3t in src/main/res/values, as Android resources read it. */
    static String readSecret() throws Exception {
        File[] files = STRINGS_FOLDER.toFile().listFiles((folder, name) -> name.endsWith(".xml"));
        for (File file : files == null ? new File[0] : files) {
            NodeList strings = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getElementsByTagName("string");
            for (int i = 0; i < strings.getLength(); i++) {
                Element string = (Element) strings.item(i);
                if (SECRET_NAME.equals(string.getAttribute("name"))) return androidString(string.getTextContent());
            }
        }
        throw new IllegalStateException("No string " + SECRET_NAME + " in " + STRINGS_FOLDER.toAbsolutePath());
    }

    /** Android's reading of a string resource: outer quotes kept verbatim, else spaces collapsed; backslash escapes. */
    private static String androidString(String raw) {
        String text = raw.trim();
        boolean quoted = text.length() >= 2 && text.startsWith("\"") && text.endsWith("\"");
        text = quoted ? text.substring(1, text.length() - 1) : text.replaceAll("\\s+", " ");
        StringBuilder value = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c != '\\' || i + 1 == text.length()) {
                value.append(c);
                continue;
            }
            char escaped = text.charAt(++i);
            if (escaped == 'u' && i + 4 < text.length()) {
                value.append((char) Integer.parseInt(text.substring(i + 1, i + 5), 16));
                i += 4;
            } else {
                value.append(escaped == 'n' ? '\n' : escaped == 't' ? '\t' : escaped);
            }
        }
        return value.toString();
    }
}
