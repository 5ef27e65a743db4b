// Stands in for the app's outside servers: feeds (/<path>: stubs/data/<path>.xml filtered by the
// query, see filter, or another data file), account service (/device/register, /profile/SEGMENT:
// POST stores the body's values, merge=false replaces them; /profile/token), push (/push/register,
// /push/tags: POST sets a tag) and the sign-in page (/signin).
package com.belravel.stubserver;

import com.sun.net.httpserver.*;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicLong;

import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * One handler takes every request on the loopback address: it merges the query parameters and, for
 * a POST, the form-encoded body into one ordered list of name/value pairs, and picks a route by
 * path, so the first matching branch wins. Profile values live only in memory, per device and
 * segment. A token is built from that device's values at the moment of the call, so it only
 * reflects values posted before it. One counter numbers both push registration ids and tokens. Any
 * other path is read from the data folder, with each non-empty parameter pruning the XML in the
 * order given, and paths that resolve outside that folder get 404. A failure after headers were
 * sent only closes the exchange; otherwise it gets a 500 with the error text.
 */
public class StubServer {

    private final HttpServer server;
    private final Path dataDir = Paths.get("stubs/data").toAbsolutePath().normalize();

    /** device -> segment -> key -> value */
    private final Map<String, Map<String, Map<String, String>>> profiles = new ConcurrentHashMap<>();
    /** registration id -> tag id -> Tag element */
    private final Map<String, Map<String, String>> pushTags = new ConcurrentHashMap<>();
    private final AtomicLong counter = new AtomicLong();

    /** Starts a server on the loopback address and port (0: any free one). */
    public static StubServer start(int port) {
        return new StubServer(port);
    }

    private StubServer(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
        ((ExecutorService) server.getExecutor()).shutdownNow();
    }

    public static void main(String[] args) {
        var stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Stub server on http://127.0.0.1:" + stub.server.getAddress().getPort() + " serving " + stub.dataDir);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            boolean post = "POST".equals(ex.getRequestMethod());
            var params = parse(ex.getRequestURI().getRawQuery());
            if (post) {
                params.addAll(parse(new String(ex.getRequestBody().readAllBytes(), UTF_8)));
            }
            String device = param(params, "device"), tag = param(params, "tag"), id = param(params, "registrationId");
            if (path.equals("/device/register")) {
                send(ex, 200, "<Device id=\"" + esc(device) + "\" registered=\"true\"/>");
            } else if (path.equals("/profile/token")) {
                send(ex, 200, token(device));
            } else if (path.startsWith("/profile/") && path.length() > 9) {
                send(ex, 200, profile(path.substring(9), device, post, params));
            } else if (path.equals("/push/register")) {
                send(ex, 200, "<PushRegistration device=\"" + esc(device) + "\" registrationId=\""
                        + esc("reg-" + counter.incrementAndGet() + "-" + device) + "\"/>");
            } else if (path.equals("/push/tags") && post && tag.isEmpty()) {
                send(ex, 400, "<Error>No tag</Error>");
            } else if (path.equals("/push/tags")) {
                var tags = pushTags.computeIfAbsent(id, r -> new ConcurrentHashMap<>());
                if (post) {
                    tags.put(tag, "<Tag id=\"" + esc(tag) + "\" enabled=\"" + Boolean.parseBoolean(param(params, "enabled"))
                            + "\" team=\"" + esc(param(params, "team")) + "\" tricode=\"" + esc(param(params, "tricode")) + "\"/>");
                }
                send(ex, 200, "<PushTags registrationId=\"" + esc(id) + "\">" + String.join("", tags.values()) + "</PushTags>");
            } else if (path.equals("/signin")) {
                String back = param(params, "return");
                send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\">"
                        + "<title>Sign in</title></head><body style=\"font-family:sans-serif;margin:24px\"><h1>Sign in</h1>"
                        + "<p>This content needs a signed-in account (feature <b id=\"feature\">" + esc(param(params, "feature"))
                        + "</b>).</p><p>Signing in is not available in this build.</p>"
                        + (back.isEmpty() ? "" : "<p>Requested: <code id=\"return\">" + esc(back) + "</code></p>")
                        + "</body></html>").getBytes(UTF_8));
            } else {
                file(ex, path, params);
            }
        } catch (Exception e) {
            if (ex.getResponseCode() == -1) {
                send(ex, 500, "<Error>" + esc(String.valueOf(e)) + "</Error>");
            }
        } finally {
            ex.close();
        }
    }

    private void file(HttpExchange ex, String path, List<String[]> params) throws Exception {
        String relative = path.replaceAll("^/+|/+$", "");
        var xml = dataDir.resolve(relative + ".xml").normalize();
        var plain = dataDir.resolve(relative).normalize();
        if (xml.startsWith(dataDir) && Files.isRegularFile(xml)) {
            var doc = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml.toFile());
            for (String[] param : params) {
                if (!param[0].isEmpty()) {
                    filter(doc.getDocumentElement(), param[0], param[1]);
                }
            }
            var out = new ByteArrayOutputStream();
            javax.xml.transform.TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
            send(ex, 200, "text/xml; charset=utf-8", out.toByteArray());
        } else if (plain.startsWith(dataDir) && Files.isRegularFile(plain)) {
            String name = plain.toString(), type = name.endsWith(".png") ? "image/png" : name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
            send(ex, 200, type, Files.readAllBytes(plain));
        } else {
            send(ex, 404, "<Error>No stub data for " + esc(path) + "</Error>");
        }
    }

    /**
     * Drops, below the element, every element whose own key (attribute, else the trimmed text of
     * a direct child element) is not the value; elements without the key stay.
     */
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

    private String profile(String segment, String device, boolean post, List<String[]> params) {
        var values = profiles.computeIfAbsent(device, d -> new ConcurrentHashMap<>())
                .computeIfAbsent(segment, s -> new LinkedHashMap<>());
        synchronized (values) {
            if (post) {
                if ("false".equals(param(params, "merge"))) {
                    values.clear();
                }
                for (String[] param : params) {
                    if (!param[0].matches("device|merge")) {
                        values.put(param[0], param[1]);
                    }
                }
            }
            var xml = new StringBuilder("<Profile segment=\"" + esc(segment) + "\" device=\"" + esc(device) + "\">");
            values.forEach((k, v) -> xml.append("<Value key=\"").append(esc(k)).append("\">").append(esc(v)).append("</Value>"));
            return xml.append("</Profile>").toString();
        }
    }

    /** A new token: the device's profile values (segment.key=value;...), base64url. */
    private String token(String device) {
        var claims = new StringBuilder("device=" + device);
        profiles.getOrDefault(device, Map.of()).forEach((segment, values) -> {
            synchronized (values) {
                values.forEach((k, v) -> claims.append(';').append(segment).append('.').append(k).append('=').append(v));
            }
        });
        long issued = counter.incrementAndGet();
        String token = Base64.getUrlEncoder().withoutPadding().encodeToString(claims.toString().getBytes(UTF_8)) + "." + issued;
        return "<SegmentationToken token=\"" + esc(token) + "\" issued=\"" + issued + "\"/>";
    }

    private static List<String[]> parse(String query) {
        var params = new ArrayList<String[]>();
        for (String pair : Objects.toString(query, "").split("&")) {
            if (!pair.isEmpty()) {
                String[] kv = pair.split("=", 2);
                params.add(new String[] {URLDecoder.decode(kv[0], UTF_8), URLDecoder.decode(kv.length > 1 ? kv[1] : "", UTF_8)});
            }
        }
        return params;
    }

    /** The first value of the parameter, or "". */
    private static String param(List<String[]> params, String key) {
        return params.stream().filter(p -> p[0].equals(key)).map(p -> p[1]).findFirst().orElse("");
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void send(HttpExchange ex, int code, String xml) throws IOException {
        send(ex, code, "text/xml; charset=utf-8", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml).getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
