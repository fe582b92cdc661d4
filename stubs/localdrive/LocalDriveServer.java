/*
 * Serves Drive v3 file calls from a local folder: handle routes each request to list, a read, or
 * the two resumable upload steps that meet in write, whose changes save keeps in index.json for
 * load to restore.
 */
package localdrive;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the Google Drive v3 REST server: serves the calls GoogleDriveClient makes (files
 * list with its "name = '…'" / "name contains '…'" queries, resumable create and update, alt=media
 * download) from files in one folder on this machine, on loopback only. Every write gets a
 * strictly increasing modifiedTime. Point the app at it with -Ddrive.rootUrl=http://127.0.0.1:PORT/
 * Start: java -cp target/classes:GSON_JAR localdrive.LocalDriveServer [port] [folder]
 */
public class LocalDriveServer
{
    public final File folder;
    public final HttpServer server;
    public final Gson gson = new Gson();
    /** File metadata by id: name, mimeType, modifiedTime (ms). Kept in folder/index.json. */
    public final Map<String, JsonObject> files = new LinkedHashMap<>();
    /** Open resumable uploads by upload id: the metadata sent and the file id (null = create). */
    public final Map<String, Object[]> uploads = new HashMap<>();
    public long nextId = 1;
    public long lastModifiedTime;

    public LocalDriveServer(int port, File folder) throws IOException
    {
        this.folder = folder;
        folder.mkdirs();
        load();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File folder = new File(args.length > 1 ? args[1] : "target/local-drive");
        LocalDriveServer server = new LocalDriveServer(port, folder).start();
        System.out.println("Local Drive on " + server.getRootUrl() + " serving " + folder.getAbsolutePath());
    }

    public LocalDriveServer start()
    {
        server.start();
        return this;
    }

    public void stop()
    {
        server.stop(0);
    }

    public String getRootUrl()
    {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized void handle(HttpExchange exchange) throws IOException
    {
        try
        {
            // Media downloads come to /download/drive/v3/…, the same files.
            String path = exchange.getRequestURI().getPath().replaceFirst("^/download/", "/");
            // No Authorization header is checked, so calls without a token succeed where Drive
            // answers 401.
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String method = exchange.getRequestMethod();
            // The Java transport can't send PATCH, so the client sends POST with this header.
            String override = exchange.getRequestHeaders().getFirst("X-HTTP-Method-Override");
            if (override != null)
                method = override;
            // The client gzips request bodies.
            boolean gzip = "gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"));
            byte[] body = readAll(gzip ? new GZIPInputStream(exchange.getRequestBody()) : exchange.getRequestBody());

            if (path.equals("/drive/v3/files") && method.equals("GET"))
                sendJson(exchange, 200, list(query.get("q")));
            else if (path.startsWith("/drive/v3/files/") && method.equals("GET"))
            {
                String id = path.substring("/drive/v3/files/".length());
                if (!files.containsKey(id))
                    sendError(exchange, 404, "File not found: " + id);
                else if ("media".equals(query.get("alt")))
                    send(exchange, 200, "application/octet-stream", Files.readAllBytes(dataFile(id).toPath()));
                else
                    sendJson(exchange, 200, files.get(id));
            }
            else if (path.startsWith("/upload/drive/v3/files") && query.containsKey("upload_id"))
            {
                // Second step of a resumable upload: the content.
                Object[] upload = uploads.remove(query.get("upload_id"));
                if (upload == null)
                    sendError(exchange, 404, "Unknown upload");
                else
                    sendJson(exchange, 200, write((String) upload[1], (JsonObject) upload[0], body));
            }
            else if (path.startsWith("/upload/drive/v3/files") && (method.equals("POST") || method.equals("PATCH")))
            {
                // First step of a resumable upload: the metadata; the answer names where the
                // content goes.
                String id = path.length() > "/upload/drive/v3/files/".length() ? path.substring("/upload/drive/v3/files/".length()) : null;
                if (id != null && !files.containsKey(id))
                {
                    sendError(exchange, 404, "File not found: " + id);
                    return;
                }
                JsonObject metadata = body.length > 0 ? gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class) : new JsonObject();
                String uploadId = String.valueOf(nextId++);
                uploads.put(uploadId, new Object[]{metadata, id});
                exchange.getResponseHeaders().set("Location", getRootUrl() + "upload/drive/v3/files?uploadType=resumable&upload_id=" + uploadId);
                send(exchange, 200, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
            }
            else
                sendError(exchange, 400, "Not served: " + method + " " + path);
        }
        catch (Exception e)
        {
            sendError(exchange, 500, String.valueOf(e));
        }
        finally
        {
            exchange.close();
        }
    }

    /** The "name = 'x'" and "name contains 'x'" forms; no query lists every file. */
    public JsonObject list(String q)
    {
        String op = null;
        String value = null;
        if (q != null)
        {
            // Only the first name clause is read and any other terms are ignored; a q with no name
            // clause lists every file, where Drive rejects a query it cannot parse.
            Matcher matcher = Pattern.compile("name\\s*(=|contains)\\s*'((?:[^'\\\\]|\\\\.)*)'").matcher(q);
            if (matcher.find())
            {
                op = matcher.group(1);
                value = matcher.group(2).replaceAll("\\\\(.)", "$1");
            }
        }
        // pageSize and pageToken are ignored: all matches come back in one page with no
        // nextPageToken.
        JsonArray array = new JsonArray();
        for (JsonObject file : files.values())
        {
            String name = file.get("name").getAsString();
            // contains matches any substring here, while Drive's name contains matches only word
            // prefixes.
            if (op == null || (op.equals("=") ? name.equals(value) : name.contains(value)))
                array.add(toResource(file));
        }
        JsonObject result = new JsonObject();
        result.add("files", array);
        return result;
    }

    public JsonObject write(String id, JsonObject metadata, byte[] content) throws IOException
    {
        JsonObject file = id != null ? files.get(id) : new JsonObject();
        if (id == null)
        {
            id = "f" + (nextId++);
            file.addProperty("id", id);
            // New files default to text/plain, where Drive works the type out from the content.
            file.addProperty("mimeType", "text/plain");
        }
        if (metadata.has("name"))
            file.addProperty("name", metadata.get("name").getAsString());
        if (metadata.has("mimeType"))
            file.addProperty("mimeType", metadata.get("mimeType").getAsString());
        // Each write gets a modifiedTime at least one millisecond past the last, which Drive does
        // not promise.
        lastModifiedTime = Math.max(System.currentTimeMillis(), lastModifiedTime + 1);
        file.addProperty("modifiedTime", lastModifiedTime);
        Files.write(dataFile(id).toPath(), content);
        files.put(id, file);
        save();
        return toResource(file);
    }

    public JsonObject toResource(JsonObject file)
    {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject resource = new JsonObject();
        resource.addProperty("kind", "drive#file");
        resource.addProperty("id", file.get("id").getAsString());
        resource.addProperty("name", file.get("name").getAsString());
        resource.addProperty("mimeType", file.get("mimeType").getAsString());
        // trashed is always false, and these fields come back whatever the fields parameter asks
        // for.
        resource.addProperty("trashed", false);
        resource.addProperty("modifiedTime", format.format(new Date(file.get("modifiedTime").getAsLong())));
        resource.addProperty("size", String.valueOf(dataFile(file.get("id").getAsString()).length()));
        return resource;
    }

    public File dataFile(String id)
    {
        return new File(folder, id + ".data");
    }

    public void load() throws IOException
    {
        File index = new File(folder, "index.json");
        if (!index.exists())
            return;
        JsonObject object = gson.fromJson(new String(Files.readAllBytes(index.toPath()), StandardCharsets.UTF_8), JsonObject.class);
        nextId = object.get("nextId").getAsLong();
        for (com.google.gson.JsonElement element : object.getAsJsonArray("files"))
        {
            JsonObject file = element.getAsJsonObject();
            files.put(file.get("id").getAsString(), file);
            lastModifiedTime = Math.max(lastModifiedTime, file.get("modifiedTime").getAsLong());
        }
    }

    public void save() throws IOException
    {
        JsonObject object = new JsonObject();
        object.addProperty("nextId", nextId);
        JsonArray array = new JsonArray();
        for (JsonObject file : files.values())
            array.add(file);
        object.add("files", array);
        Files.write(new File(folder, "index.json").toPath(), gson.toJson(object).getBytes(StandardCharsets.UTF_8));
    }

    public static Map<String, String> parseQuery(String rawQuery) throws IOException
    {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null)
            return query;
        for (String pair : rawQuery.split("&"))
        {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return query;
    }

    public static byte[] readAll(InputStream in) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) > 0)
            out.write(buffer, 0, read);
        return out.toByteArray();
    }

    public void sendJson(HttpExchange exchange, int code, JsonObject object) throws IOException
    {
        send(exchange, code, "application/json; charset=UTF-8", gson.toJson(object).getBytes(StandardCharsets.UTF_8));
    }

    public void sendError(HttpExchange exchange, int code, String message) throws IOException
    {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject object = new JsonObject();
        object.add("error", error);
        sendJson(exchange, code, object);
    }

    public static void send(HttpExchange exchange, int code, String type, byte[] data) throws IOException
    {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        OutputStream out = exchange.getResponseBody();
        out.write(data);
        out.close();
    }
}
