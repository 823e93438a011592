/*
 * Stands in for the server side of one app request: the parsed form or multipart fields, the files
 * uploaded with it, the session cookie and the answer's extra headers.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Request {

    /** The cookie that carries the session opened by login / newUser. */
    public static final String SESSION_COOKIE = "XBSESSION";

    private final Store store;
    private final String address;
    private final String baseUrl;
    private final Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
    private final Map<String, Store.Upload> files = new LinkedHashMap<String, Store.Upload>();
    private final String sessionId;
    final List<String> setCookies = new ArrayList<String>();

    Request(HttpExchange exchange, Store store, String address) throws IOException {
        this.store = store;
        this.address = address;
        String host = exchange.getRequestHeaders().getFirst("Host");
        this.baseUrl = "http://" + (host != null ? host : "127.0.0.1:" + exchange.getLocalAddress().getPort()) + "/";
        parseUrlEncoded(exchange.getRequestURI().getRawQuery());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        if (contentType != null && contentType.toLowerCase().startsWith("multipart/form-data")) {
            parseMultipart(body, boundary(contentType));
        } else if (body.length > 0) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
        }
        this.sessionId = cookie(exchange.getRequestHeaders().getFirst("Cookie"), SESSION_COOKIE);
    }

    /** The address's file name, e.g. "regUser.php". */
    public String address() {
        return address;
    }

    /** The "method" field, or "" when the request has none. */
    public String method() {
        String method = param("method");
        return method == null ? "" : method;
    }

    /** The first value of the field, or null. */
    public String param(String name) {
        List<String> values = params.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** The first value of the field, or def when it is missing or empty. */
    public String param(String name, String def) {
        String value = param(name);
        return value == null || value.isEmpty() ? def : value;
    }

    /** Every value of the field, in the order sent (empty when missing). */
    public List<String> params(String name) {
        List<String> values = params.get(name);
        return values == null ? new ArrayList<String>() : values;
    }

    /** All fields as sent. */
    public Map<String, List<String>> params() {
        return params;
    }

    /** The file uploaded in this field, already kept by the store, or null. */
    public Store.Upload file(String field) {
        return files.get(field);
    }

    /** All files uploaded with this request, by field name. */
    public Map<String, Store.Upload> files() {
        return files;
    }

    /** The address at which the file uploaded in this field is served back, or null. */
    public String fileUrl(String field) {
        Store.Upload upload = files.get(field);
        return upload == null ? null : url(upload.path());
    }

    /** An absolute address on this server, as the app reached it: url("files/1/a.jpg"). */
    public String url(String path) {
        return baseUrl + path;
    }

    public Store store() {
        return store;
    }

    /** The member id of the session cookie, or null. */
    public String sessionMid() {
        return store.sessionMid(sessionId);
    }

    /**
     * The calling user: the one of the session cookie, else the one named by the "selfId" field
     * (the app sends its member id there), else null.
     */
    public Map<String, Object> self() {
        Map<String, Object> user = store.user(sessionMid());
        return user != null ? user : store.user(param("selfId"));
    }

    /** Opens a session for the member and sends its cookie with the answer. */
    public void startSession(String mid) {
        setCookies.add(SESSION_COOKIE + "=" + store.openSession(mid) + "; Path=/");
    }

    private void parseUrlEncoded(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            add(name, value);
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length;
            if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
                break; // closing delimiter
            }
            partStart += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                next = cutShortClose(body, delimiter, partStart);
            }
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            if (headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, partStart, headersEnd - partStart, StandardCharsets.UTF_8);
            int contentStart = headersEnd + 4;
            int contentEnd = next - 2; // CRLF before the next delimiter
            byte[] content = new byte[Math.max(0, contentEnd - contentStart)];
            System.arraycopy(body, contentStart, content, 0, content.length);
            addPart(headers, content);
            start = next;
        }
    }

    /**
     * Where the closing delimiter starts when the body ends inside it, or -1. android-async-http
     * 1.4.4 declares a multipart Content-Length two bytes short per file, so the body that arrives
     * stops part way through "CRLF--boundary--CRLF"; the last part is whole up to that CRLF.
     */
    private static int cutShortClose(byte[] body, byte[] delimiter, int from) {
        byte[] close = ("\r\n" + new String(delimiter, StandardCharsets.ISO_8859_1) + "--\r\n")
                .getBytes(StandardCharsets.ISO_8859_1);
        outer:
        for (int i = Math.max(from, body.length - close.length); i < body.length; i++) {
            for (int j = i; j < body.length; j++) {
                if (body[j] != close[j - i]) {
                    continue outer;
                }
            }
            return i + 2;
        }
        return -1;
    }

    private void addPart(String headers, byte[] content) {
        String name = null;
        String fileName = null;
        String contentType = null;
        for (String line : headers.split("\r\n")) {
            String lower = line.toLowerCase();
            if (lower.startsWith("content-disposition:")) {
                name = attribute(line, "name");
                fileName = attribute(line, "filename");
            } else if (lower.startsWith("content-type:")) {
                contentType = line.substring(line.indexOf(':') + 1).trim();
            }
        }
        if (name == null) {
            return;
        }
        if (fileName != null) {
            files.put(name, store.addUpload(name, fileName, contentType, content));
        } else {
            add(name, new String(content, StandardCharsets.UTF_8));
        }
    }

    private void add(String name, String value) {
        List<String> values = params.get(name);
        if (values == null) {
            values = new ArrayList<String>();
            params.put(name, values);
        }
        values.add(value);
    }

    private static String attribute(String header, String attribute) {
        for (String piece : header.split(";")) {
            piece = piece.trim();
            if (piece.startsWith(attribute + "=")) {
                String value = piece.substring(attribute.length() + 1);
                if (value.startsWith("\"") && value.endsWith("\"") && value.length() >= 2) {
                    value = value.substring(1, value.length() - 1);
                }
                return value;
            }
        }
        return null;
    }

    private static String boundary(String contentType) {
        String boundary = attribute(contentType, "boundary");
        return boundary == null ? "" : boundary;
    }

    private static String cookie(String header, String name) {
        if (header == null) {
            return null;
        }
        for (String piece : header.split(";")) {
            piece = piece.trim();
            if (piece.startsWith(name + "=")) {
                return piece.substring(name.length() + 1);
            }
        }
        return null;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
