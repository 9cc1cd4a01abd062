/*
 * Stand-in for the cloud's file store (the OSS bucket that the app's OSS client writes to), answered
 * by the cloud stand-in on its own plain-HTTP port (the OSS client's HTTP client takes no trust store).
 * The objects are kept in CloudState's table "objects" under "<bucket>/<key>" ({bucket, key, type, data}):
 *   PUT /<bucket>/<key>      stores the bytes          DELETE /<bucket>/<key>   removes them
 *   GET /<bucket>/<key>, or GET /<key> (the public address the client makes: the host stands for the bucket)
 */
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Base64;
import java.util.List;

final class ObjectStore {
    private ObjectStore() {
    }

    static void answer(HttpExchange ex, CloudState state) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        String method = ex.getRequestMethod();
        System.out.println("[cloud] file store " + method + " " + path);
        if ("PUT".equals(method)) {
            byte[] bytes = readAll(ex.getRequestBody());
            JsonObject o = new JsonObject();
            o.addProperty("bucket", path.substring(0, path.indexOf('/')));
            o.addProperty("key", path.substring(path.indexOf('/') + 1));
            o.addProperty("type", ex.getRequestHeaders().getFirst("Content-Type"));
            o.addProperty("data", Base64.getEncoder().encodeToString(bytes));
            state.put("objects", path, o);
            ex.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(bytes)) + "\"");
            ex.sendResponseHeaders(200, -1);
        } else if ("DELETE".equals(method)) {
            state.remove("objects", path);
            ex.sendResponseHeaders(204, -1);
        } else {
            JsonObject o = state.get("objects", path);
            List<JsonObject> byKey = state.where("objects", "key", path);
            if (o == null && !byKey.isEmpty()) {
                o = byKey.get(0);
            }
            if (o == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            byte[] bytes = Base64.getDecoder().decode(o.get("data").getAsString());
            if (o.has("type") && !o.get("type").isJsonNull()) {
                ex.getResponseHeaders().set("Content-Type", o.get("type").getAsString());
            }
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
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
