// Stands in for the app's outside servers: the feed server, the account service (device store,
// device profile, segmentation token), the push service and the sign-in service's landing page.
package com.belravel.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * One HTTP server on the loopback address for everything the app asks outside servers for.
 *
 * <p>Feeds: a GET (or POST) of {@code /<path>} answers {@code <data>/<path>.xml}, filtered by the
 * request's parameters: for each parameter {@code k=v}, every element below the root that has an
 * attribute or a direct child element named {@code k} whose value (attribute value, or the child's
 * trimmed text) is not {@code v} is dropped, with everything inside it; elements without {@code k}
 * stay. A path naming another file under the data folder (a logo, the team table) answers that file.
 *
 * <p>Services (the device is the {@code device} parameter):
 * <ul>
 * <li>{@code POST /device/register} (device, platform): {@code <Device id=".." registered="true"/>}</li>
 * <li>{@code GET /profile/<segment>?device=D}: {@code <Profile segment=".."><Value key="k">v</Value>..</Profile>}</li>
 * <li>{@code POST /profile/<segment>?device=D&merge=true|false}, the key/values form-encoded in the
 *     body: stores them (merge=false replaces the segment) and answers the stored segment.</li>
 * <li>{@code GET /profile/token?device=D}: {@code <SegmentationToken token=".." issued=".."/>}, a new
 *     token naming the device's profile values.</li>
 * <li>{@code POST /push/register} (device): {@code <PushRegistration device=".." registrationId=".."/>}</li>
 * <li>{@code POST /push/tags} (registrationId, tag, enabled, team, tricode) and
 *     {@code GET /push/tags?registrationId=R}: {@code <PushTags registrationId=".."><Tag id=".."
 *     enabled=".." team=".." tricode=".."/>..</PushTags>}</li>
 * <li>{@code GET /signin?feature=F&return=LINK}: the sign-in landing page (HTML). Signing in is not
 *     offered.</li>
 * </ul>
 *
 * <p>The data folder is the system property {@code stub.data}, else {@code stubs/data} under the
 * working directory. Run from the project root:
 * {@code java stubs/java/com/belravel/stubserver/StubServer.java [port]} (default 8765).
 */
public class StubServer {

    public static final int DEFAULT_PORT = 8765;

    private final HttpServer server;
    private final ExecutorService executor;
    private final File dataDir;

    /** device -> segment -> key -> value */
    private final Map<String, Map<String, Map<String, String>>> profiles = new ConcurrentHashMap<>();
    /** registration id -> tag id -> tag attributes */
    private final Map<String, Map<String, Map<String, String>>> pushTags = new ConcurrentHashMap<>();
    private final AtomicLong counter = new AtomicLong();

    private StubServer(int port) throws IOException {
        String dir = System.getProperty("stub.data");
        dataDir = new File(dir != null ? dir : "stubs/data").getAbsoluteFile().toPath().normalize().toFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Starts a server on the loopback address and port (0 picks a free one). */
    public static StubServer start(int port) {
        try {
            StubServer stub = new StubServer(port);
            stub.server.start();
            return stub;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Stub server on http://127.0.0.1:" + stub.getPort() + " serving " + stub.dataDir);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            List<Map.Entry<String, String>> params = parse(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                params.addAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            String method = exchange.getRequestMethod();
            if (path.equals("/device/register")) {
                send(exchange, 200, "<Device id=\"" + esc(param(params, "device")) + "\" registered=\"true\"/>");
            } else if (path.equals("/profile/token")) {
                send(exchange, 200, token(param(params, "device")));
            } else if (path.startsWith("/profile/") && path.length() > "/profile/".length()) {
                profile(exchange, method, path.substring("/profile/".length()), params);
            } else if (path.equals("/push/register")) {
                String registrationId = "reg-" + counter.incrementAndGet() + "-" + param(params, "device");
                pushTags.put(registrationId, new ConcurrentHashMap<>());
                send(exchange, 200, "<PushRegistration device=\"" + esc(param(params, "device"))
                        + "\" registrationId=\"" + esc(registrationId) + "\"/>");
            } else if (path.equals("/push/tags")) {
                tags(exchange, method, params);
            } else if (path.equals("/signin")) {
                signIn(exchange, param(params, "feature"), param(params, "return"));
            } else {
                file(exchange, path, params);
            }
        } catch (Exception e) {
            if (exchange.getResponseCode() == -1) {
                send(exchange, 500, "<Error>" + esc(String.valueOf(e)) + "</Error>");
            }
        } finally {
            exchange.close();
        }
    }

    // ---- Feeds and files

    private void file(HttpExchange exchange, String path, List<Map.Entry<String, String>> params) throws Exception {
        String relative = path.replaceAll("^/+|/+$", "");
        File xml = new File(dataDir, relative + ".xml").toPath().normalize().toFile();
        File plain = new File(dataDir, relative).toPath().normalize().toFile();
        if (!relative.isEmpty() && inside(xml) && xml.isFile()) {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml);
            for (Map.Entry<String, String> param : params) {
                if (!param.getKey().isEmpty()) {
                    filter(document.getDocumentElement(), param.getKey(), param.getValue());
                }
            }
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            transformer.transform(new DOMSource(document), new StreamResult(out));
            send(exchange, 200, "text/xml; charset=utf-8", out.toByteArray());
        } else if (!relative.isEmpty() && inside(plain) && plain.isFile()) {
            String name = plain.getName();
            String type = name.endsWith(".png") ? "image/png" : name.endsWith(".csv") ? "text/csv; charset=utf-8"
                    : name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
            send(exchange, 200, type, Files.readAllBytes(plain.toPath()));
        } else {
            send(exchange, 404, "<Error>No stub data for " + esc(path) + "</Error>");
        }
    }

    private boolean inside(File file) {
        return file.toPath().startsWith(dataDir.toPath());
    }

    /** Drops, below the element, every element whose own key (attribute or direct child) is not the value. */
    private static void filter(Element parent, String key, String value) {
        for (Node child = parent.getFirstChild(); child != null; ) {
            Node next = child.getNextSibling();
            if (child instanceof Element) {
                Element element = (Element) child;
                String own = valueOf(element, key);
                if (own != null && !own.equals(value)) {
                    parent.removeChild(element);
                } else {
                    filter(element, key, value);
                }
            }
            child = next;
        }
    }

    /** The element's attribute, else its first direct child element's text, named key; null when it has neither. */
    private static String valueOf(Element element, String key) {
        if (element.hasAttribute(key)) {
            return element.getAttribute(key);
        }
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element && key.equals(child.getNodeName())) {
                return child.getTextContent().trim();
            }
        }
        return null;
    }

    // ---- Device profile

    private void profile(HttpExchange exchange, String method, String segment,
                         List<Map.Entry<String, String>> params) throws IOException {
        String device = param(params, "device");
        Map<String, Map<String, String>> segments = profiles.computeIfAbsent(device, d -> new ConcurrentHashMap<>());
        Map<String, String> values = segments.computeIfAbsent(segment, s -> new LinkedHashMap<>());
        synchronized (values) {
            if ("POST".equals(method)) {
                if ("false".equals(param(params, "merge"))) {
                    values.clear();
                }
                for (Map.Entry<String, String> param : params) {
                    if (!param.getKey().equals("device") && !param.getKey().equals("merge")) {
                        values.put(param.getKey(), param.getValue());
                    }
                }
            }
            StringBuilder xml = new StringBuilder("<Profile segment=\"" + esc(segment) + "\" device=\"" + esc(device) + "\">");
            for (Map.Entry<String, String> value : values.entrySet()) {
                xml.append("<Value key=\"").append(esc(value.getKey())).append("\">")
                        .append(esc(value.getValue())).append("</Value>");
            }
            send(exchange, 200, xml.append("</Profile>").toString());
        }
    }

    /** A new token naming the device's profile values (segment.key=value;...), base64url-encoded. */
    private String token(String device) {
        StringBuilder claims = new StringBuilder("device=" + device);
        for (Map.Entry<String, Map<String, String>> segment : profiles.getOrDefault(device, Map.of()).entrySet()) {
            synchronized (segment.getValue()) {
                for (Map.Entry<String, String> value : segment.getValue().entrySet()) {
                    claims.append(';').append(segment.getKey()).append('.').append(value.getKey())
                            .append('=').append(value.getValue());
                }
            }
        }
        long issued = counter.incrementAndGet();
        String token = Base64.getUrlEncoder().withoutPadding()
                .encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8)) + "." + issued;
        return "<SegmentationToken token=\"" + esc(token) + "\" issued=\"" + issued + "\"/>";
    }

    // ---- Push

    private void tags(HttpExchange exchange, String method, List<Map.Entry<String, String>> params) throws IOException {
        String registrationId = param(params, "registrationId");
        Map<String, Map<String, String>> tags = pushTags.computeIfAbsent(registrationId, r -> new ConcurrentHashMap<>());
        if ("POST".equals(method)) {
            String tag = param(params, "tag");
            if (tag.isEmpty()) {
                send(exchange, 400, "<Error>No tag</Error>");
                return;
            }
            Map<String, String> attributes = new LinkedHashMap<>();
            attributes.put("id", tag);
            attributes.put("enabled", String.valueOf(Boolean.parseBoolean(param(params, "enabled"))));
            attributes.put("team", param(params, "team"));
            attributes.put("tricode", param(params, "tricode"));
            tags.put(tag, attributes);
        }
        StringBuilder xml = new StringBuilder("<PushTags registrationId=\"" + esc(registrationId) + "\">");
        for (Map<String, String> attributes : tags.values()) {
            xml.append("<Tag");
            attributes.forEach((k, v) -> xml.append(' ').append(k).append("=\"").append(esc(v)).append('"'));
            xml.append("/>");
        }
        send(exchange, 200, xml.append("</PushTags>").toString());
    }

    // ---- Sign-in landing page

    private void signIn(HttpExchange exchange, String feature, String returnLink) throws IOException {
        String html = "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>Sign in</title></head><body style=\"font-family:sans-serif;margin:24px\">"
                + "<h1>Sign in</h1>"
                + "<p>This content needs a signed-in account (feature <b id=\"feature\">" + esc(feature) + "</b>).</p>"
                + "<p>Signing in is not available in this build.</p>"
                + (returnLink.isEmpty() ? "" : "<p>Requested: <code id=\"return\">" + esc(returnLink) + "</code></p>")
                + "</body></html>";
        send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---- Helpers

    private static List<Map.Entry<String, String>> parse(String query) {
        List<Map.Entry<String, String>> params = new ArrayList<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.add(new AbstractMap.SimpleEntry<>(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8)));
        }
        return params;
    }

    /** The first value of the parameter, or "". */
    private static String param(List<Map.Entry<String, String>> params, String key) {
        for (Map.Entry<String, String> param : params) {
            if (param.getKey().equals(key)) {
                return param.getValue();
            }
        }
        return "";
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void send(HttpExchange exchange, int code, String xml) throws IOException {
        send(exchange, code, "text/xml; charset=utf-8",
                ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
