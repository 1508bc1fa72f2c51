// Stand-in for the app's backend (and S3/Rekognition): one parsed request — raw query, form or multipart
// body, headers — with the small parsing helpers the handler needs.
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Req {
    static final class Part {
        final String name, fileName, contentType; final byte[] data;
        Part(String name, String fileName, String contentType, byte[] data) {
            this.name = name; this.fileName = fileName; this.contentType = contentType; this.data = data;
        }
    }

    final HttpExchange ex;
    final String method, path;
    final byte[] body;
    final Map<String, String> query = new LinkedHashMap<>();
    final Map<String, String> form = new LinkedHashMap<>();
    final List<Part> files = new ArrayList<>();

    Req(HttpExchange ex) throws IOException {
        this.ex = ex;
        this.method = ex.getRequestMethod();
        this.path = ex.getRequestURI().getPath();
        this.body = readAll(ex.getRequestBody());
        // The app sends query values unencoded (commas, "null"): split the raw query on '&' and the first '='.
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) split(raw, query, false);
        String type = header("Content-Type");
        if (type.toLowerCase().startsWith("multipart/form-data")) {
            parseMultipart(type);
        } else if (body.length > 0 && (type.isEmpty() || type.toLowerCase().contains("x-www-form-urlencoded"))) {
            split(new String(body, StandardCharsets.UTF_8), form, true);
        }
    }

    String header(String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null ? "" : v;
    }

    /** Query value, "" when absent. */
    String q(String k) { String v = query.get(k); return v == null ? "" : v; }

    /** Form (or multipart text) value, "" when absent. */
    String f(String k) { String v = form.get(k); return v == null ? "" : v; }

    private static void split(String s, Map<String, String> into, boolean plusIsSpace) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k, plusIsSpace), decode(v, plusIsSpace));
        }
    }

    private static String decode(String s, boolean plusIsSpace) {
        try {
            return URLDecoder.decode(plusIsSpace ? s : s.replace("+", "%2B"), "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return s;
        }
    }

    private void parseMultipart(String contentType) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!m.find()) return;
        byte[] delim = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String heads = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = find(heads, ";\\s*name=\"([^\"]*)\"");
            String fileName = find(heads, ";\\s*filename=\"([^\"]*)\"");
            String partType = find(heads, "(?im)^content-type:\\s*(\\S+)");
            if (fileName == null) form.put(name, new String(data, StandardCharsets.UTF_8));
            else files.add(new Part(name, fileName, partType == null ? "application/octet-stream" : partType, data));
            pos = next;
        }
    }

    private static String find(String s, String regex) {
        Matcher m = Pattern.compile(regex).matcher(s);
        return m.find() ? m.group(1) : null;
    }

    /** Decodes an aws-chunked body: "<hex size>;chunk-signature=...\r\n<data>\r\n" ... "0;...\r\n\r\n". */
    static byte[] decodeAwsChunked(byte[] b) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] crlf = {'\r', '\n'};
        int p = 0;
        while (p < b.length) {
            int eol = indexOf(b, crlf, p);
            if (eol < 0) break;
            String line = new String(b, p, eol - p, StandardCharsets.ISO_8859_1);
            int semi = line.indexOf(';');
            // The chunk-signature after the semicolon is dropped without being checked, whereas S3
            // verifies each chunk's signature against the request's signing key; any trailer lines
            // after the final zero-size chunk are ignored here as well.
            int size = Integer.parseInt((semi < 0 ? line : line.substring(0, semi)).trim(), 16);
            p = eol + 2;
            if (size == 0) break;
            out.write(b, p, size);
            p += size + 2;
        }
        return out.toByteArray();
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
