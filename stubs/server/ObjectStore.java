/*
 * Stand-in for the cloud's file store (the OSS bucket "diyrecipe" that the app's OSS client writes to), answered
 * by the cloud stand-in on its own plain-HTTP port (the OSS client's HTTP client takes no trust store). The client
 * reaches it as the bucket's own domain (MyApplication.ossEndpoint, the phone's FILES_HOST), so a path is an
 * object's key; the objects are kept in CloudState's table "objects" ({key, type, data: the bytes in Base64}):
 *   PUT /<key> stores the bytes, GET /<key> answers them (Glide loads the public address), DELETE /<key> removes them,
 *   POST /?delete with <Delete>[<Quiet>true</Quiet>]<Object><Key>..</Key></Object>..</Delete> removes each key and
 *   answers <DeleteResult> with a <Deleted><Key> for each (none when quiet).
 */
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ObjectStore {
    private ObjectStore() {
    }

    static void answer(HttpExchange ex, CloudState state) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        String method = ex.getRequestMethod();
        String query = ex.getRequestURI().getQuery();
        System.out.println("[cloud] file store " + method + " /" + path + (query == null ? "" : "?" + query));
        if ("PUT".equals(method)) {
            byte[] bytes = readAll(ex.getRequestBody());
            JsonObject o = new JsonObject();
            o.addProperty("key", path);
            o.addProperty("type", ex.getRequestHeaders().getFirst("Content-Type"));
            o.addProperty("data", Base64.getEncoder().encodeToString(bytes));
            state.put("objects", path, o);
            ex.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(bytes)) + "\"");
            ex.sendResponseHeaders(200, -1);
        } else if ("DELETE".equals(method)) {
            state.remove("objects", path);
            ex.sendResponseHeaders(204, -1);
        } else if ("POST".equals(method) && path.isEmpty() && String.valueOf(query).startsWith("delete")) {
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            boolean quiet = body.matches("(?s).*<Quiet>\\s*true\\s*</Quiet>.*");
            StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DeleteResult>");
            Matcher m = Pattern.compile("<Key>(.*?)</Key>", Pattern.DOTALL).matcher(body);
            while (m.find()) {
                String key = m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                        .replace("&apos;", "'").replace("&amp;", "&");
                state.remove("objects", key);
                if (!quiet) {
                    out.append("<Deleted><Key>").append(m.group(1)).append("</Key></Deleted>");
                }
            }
            byte[] bytes = out.append("</DeleteResult>").toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/xml");
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream o = ex.getResponseBody()) {
                o.write(bytes);
            }
        } else {
            JsonObject o = state.get("objects", path);
            if (o == null) {
                ex.sendResponseHeaders(404, -1);
            } else {
                byte[] bytes = Base64.getDecoder().decode(o.get("data").getAsString());
                if (o.has("type") && !o.get("type").isJsonNull()) {
                    ex.getResponseHeaders().set("Content-Type", o.get("type").getAsString());
                }
                ex.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(bytes);
                }
            }
        }
        ex.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
