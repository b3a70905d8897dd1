/*
 * Stand-in for the app's backend servers: the magazine store (books.example, magazines.example),
 * the news servlets (admin.news.example, news-api.example, admin.newsapp.example,
 * news-admin.example), the article/image host (images.example) and the video host
 * (video.example). It answers their endpoints from the content files in stubs/content.
 * Clients reach it through -Dhttp.proxyHost/-Dhttp.proxyPort (HttpURLConnection) and through
 * -Djdk.net.hosts.file=stubs/hosts with this server on port 80 (Apache's client, video.example).
 */
package com.mitano.stub;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class BackendServer {

    static final Path CONTENT = Paths.get(System.getProperty("stub.content", "stubs/content"));
    static final String MAGCODE = "m001";
    static final String VIDEO_SIGN_SALT = "YOUR_VIDEO_SIGN_SALT";
    /** Which host serves which processID of /News/NewsServlet.do. */
    static final Map<String, String> SERVLET_HOSTS = Map.of(
            "getPicList", "admin.news.example", "getPicInfo", "news-api.example",
            "getNewsList", "admin.newsapp.example", "getVideoList", "admin.newsapp.example",
            "getVideoInfo", "news-admin.example");

    private static boolean started;
    private static final Map<String, List<Map<String, String>>> tables = new ConcurrentHashMap<>();
    private static final Map<Path, byte[]> zips = new ConcurrentHashMap<>();

    private BackendServer() {
    }

    /** Starts the server once per JVM (on http.proxyPort, default 18080, and on port 80), daemon threads only. */
    public static void ensureStarted() {
        // Robolectric loads test classes again in its sandbox: run the one copy of the system class loader.
        ClassLoader system = ClassLoader.getSystemClassLoader();
        if (BackendServer.class.getClassLoader() != system) {
            try {
                system.loadClass(BackendServer.class.getName()).getMethod("ensureStarted").invoke(null);
                return;
            } catch (ReflectiveOperationException e) {
                // not on the system class path: start this copy
            }
        }
        synchronized (BackendServer.class) {
            if (started) {
                return;
            }
            started = true;
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-backend");
                t.setDaemon(true);
                return t;
            });
            for (int port : new int[]{Integer.parseInt(System.getProperty("http.proxyPort", "18080")), 80}) {
                try {
                    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
                    server.createContext("/", BackendServer::handle);
                    server.setExecutor(pool);
                    // the dispatcher thread takes its daemon flag from the thread that starts it
                    Thread starter = new Thread(server::start);
                    starter.setDaemon(true);
                    starter.start();
                    starter.join();
                } catch (IOException | InterruptedException e) {
                    System.err.println("[BackendServer] cannot listen on 127.0.0.1:" + port + ": " + e);
                }
            }
        }
    }

    public static void main(String[] args) throws InterruptedException {
        ensureStarted();
        System.err.println("[BackendServer] serving " + CONTENT.toAbsolutePath());
        Thread.currentThread().join();
    }

    record Reply(int status, String type, byte[] body) {
        static Reply text(int status, String type, String body) {
            return new Reply(status, type, body.getBytes(StandardCharsets.UTF_8));
        }
    }

    static final Reply NOT_FOUND = Reply.text(404, "text/plain; charset=utf-8", "not found");

    static void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
            List<String> path = new ArrayList<>();
            for (String s : String.valueOf(uri.getPath()).split("/")) {
                if (s.equals("..") || s.equals(".")) {
                    throw new IllegalArgumentException("bad path");
                } else if (!s.isEmpty()) {
                    path.add(s);
                }
            }
            Map<String, String> params = params(uri.getRawQuery(), ex);
            reply = switch (host.toLowerCase()) {
                case "books.example", "magazines.example" -> store(path, params);
                case "admin.news.example", "news-api.example", "admin.newsapp.example", "news-admin.example" ->
                        path.equals(List.of("News", "NewsServlet.do")) ? servlet(host.toLowerCase(), params) : NOT_FOUND;
                case "images.example" -> images(path);
                case "video.example" -> video(path, params);
                default -> NOT_FOUND;
            };
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.text(500, "text/plain; charset=utf-8", String.valueOf(e));
        }
        send(ex, reply);
    }

    /** Query and url-encoded form body together. */
    static Map<String, String> params(String rawQuery, HttpExchange ex) throws IOException {
        Map<String, String> map = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String part : ((rawQuery == null ? "" : rawQuery) + "&" + body).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

    /** Sends with a fixed length; honours HEAD and a single byte range. */
    static void send(HttpExchange ex, Reply reply) throws IOException {
        byte[] body = reply.body();
        int status = reply.status();
        Headers h = ex.getResponseHeaders();
        h.set("Content-Type", reply.type());
        h.set("Cache-Control", "no-cache");
        h.set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range.trim());
        if (status == 200 && m != null && m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
            int len = body.length;
            int from = m.group(1).isEmpty() ? Math.max(0, len - Integer.parseInt(m.group(2))) : Integer.parseInt(m.group(1));
            int to = m.group(1).isEmpty() || m.group(2).isEmpty() ? len - 1 : Math.min(len - 1, Integer.parseInt(m.group(2)));
            if (from >= len || from > to) {
                h.set("Content-Range", "bytes */" + len);
                status = 416;
                body = new byte[0];
            } else {
                h.set("Content-Range", "bytes " + from + "-" + to + "/" + len);
                status = 206;
                body = Arrays.copyOfRange(body, from, to + 1);
            }
        }
        if ("HEAD".equals(ex.getRequestMethod())) {
            h.set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(status, -1);
        } else {
            ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    // ---------------------------------------------------------------- content

    /** Rows of a tab-separated file with a header line, cached. */
    static List<Map<String, String>> table(Path file) {
        return tables.computeIfAbsent(file.toString(), k -> {
            try {
                List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
                String[] header = lines.get(0).split("\t", -1);
                List<Map<String, String>> rows = new ArrayList<>();
                for (String line : lines.subList(1, lines.size())) {
                    if (line.isEmpty()) {
                        continue;
                    }
                    String[] cells = line.split("\t", -1);
                    Map<String, String> row = new LinkedHashMap<>();
                    for (int i = 0; i < header.length; i++) {
                        row.put(header[i], i < cells.length ? cells[i] : "");
                    }
                    rows.add(row);
                }
                return Collections.unmodifiableList(rows);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    static Map<String, String> find(List<Map<String, String>> rows, String column, String value) {
        return rows.stream().filter(r -> r.get(column).equals(value)).findFirst().orElse(null);
    }

    static Reply file(Path dir, List<String> names) throws IOException {
        Path f = dir.resolve(String.join("/", names));
        String name = f.getFileName() == null ? "" : f.getFileName().toString();
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg" : name.endsWith(".mp4") ? "video/mp4" : null;
        return type != null && Files.isRegularFile(f) ? new Reply(200, type, Files.readAllBytes(f)) : NOT_FOUND;
    }

    // ---------------------------------------------------------------- magazine store

    static Path magazines() {
        return CONTENT.resolve("magazines");
    }

    static Reply store(List<String> path, Map<String, String> q) throws Exception {
        if (path.equals(List.of("user", "IssueAction.do"))) {
            String processID = String.valueOf(q.get("processID"));
            if (processID.equals("getUserIssues")) {
                return userIssues(q.get("magazineId"));
            } else if (processID.equals("getIssues")) {
                Map<String, String> issue = find(table(magazines().resolve("issues.tsv")), "issueId", String.valueOf(q.get("issueid")));
                return issue != null && MAGCODE.equals(q.get("magcode")) ? xml(200, "<issues><issue>" + issueDetail(issue) + "</issue></issues>")
                        : xml(404, "<error>no such issue</error>");
            }
            return xml(400, "<error>unknown processID</error>");
        }
        if (path.size() == 4 && path.get(0).equals("magazines") && path.get(3).matches("\\d+\\.zip")) {
            Path folder = magazines().resolve(path.get(1)).resolve(path.get(2)).resolve(path.get(3).replace(".zip", ""));
            return Files.isDirectory(folder) ? new Reply(200, "application/zip", pageZip(folder)) : NOT_FOUND;
        }
        return path.size() > 1 && path.get(0).equals("magazines") ? file(magazines(), path.subList(1, path.size())) : NOT_FOUND;
    }

    static Reply xml(int status, String content) {
        return Reply.text(status, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + content);
    }

    static String element(String name, Object value) {
        String text = String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<" + name + ">" + text + "</" + name + ">";
    }

    static Reply userIssues(String magazineId) throws Exception {
        StringBuilder sb = new StringBuilder("<userIssues>");
        for (Map<String, String> issue : table(magazines().resolve("issues.tsv"))) {
            if (magazineId == null || magazineId.equals(issue.get("magazineId"))) {
                sb.append("<userIssue>").append(element("magazineId", issue.get("magazineId")))
                        .append(element("totalIssueNumber", issue.get("totalIssueNumber")))
                        .append(element("issueId", issue.get("issueId")))
                        .append(element("isPortraitMain", 0)).append(element("isLandscapeMain", 1))
                        .append(element("dataFileSecretKey", ""))
                        .append(element("dataFileSize", dataFileSize(issue.get("issueId"))))
                        .append(element("purchaseDate", issue.get("purchaseDate"))).append("</userIssue>");
            }
        }
        return xml(200, sb.append("</userIssues>").toString());
    }

    static String issueDetail(Map<String, String> issue) throws Exception {
        String id = issue.get("issueId");
        String base = "http://magazines.example/magazines/" + MAGCODE + "/" + id + "/";
        StringBuilder sb = new StringBuilder();
        for (String column : new String[]{"issueId", "magazineId", "year", "issueNumber", "totalIssueNumber", "issueDate", "title",
                "coverStory", "productId", "productName", "productPrice", "issueClass", "issueClassLable", "issueName"}) {
            sb.append(element(column, issue.get(column)));
        }
        return sb.append(element("cover", base + "cover.jpg")).append(element("coverThumbnail", base + "thumb.jpg"))
                .append(element("magcode", MAGCODE)).append(element("issuecode", MAGCODE + id))
                .append(element("dataFileSize", dataFileSize(id))).append(element("islandscape", 1))
                .append(element("active", 1)).toString();
    }

    /** Page folders 0..n-1 of an issue. */
    static List<Path> pageFolders(String issueId) throws IOException {
        try (Stream<Path> s = Files.list(magazines().resolve(MAGCODE).resolve(issueId))) {
            return s.filter(p -> Files.isDirectory(p) && p.getFileName().toString().matches("\\d+"))
                    .sorted((a, b) -> Integer.parseInt(a.getFileName().toString()) - Integer.parseInt(b.getFileName().toString()))
                    .collect(Collectors.toList());
        }
    }

    static long dataFileSize(String issueId) throws Exception {
        long size = 0;
        for (Path folder : pageFolders(issueId)) {
            size += pageZip(folder).length;
        }
        return size;
    }

    /** n.zip: the folder n/ (its entry first) with its files; 0.zip also issue.sqlite3 at its root. */
    static byte[] pageZip(Path folder) throws Exception {
        byte[] cached = zips.get(folder);
        if (cached != null) {
            return cached;
        }
        String n = folder.getFileName().toString();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes); Stream<Path> files = Files.list(folder)) {
            zip.putNextEntry(entry(n + "/"));
            zip.closeEntry();
            for (Path f : files.sorted().collect(Collectors.toList())) {
                zip.putNextEntry(entry(n + "/" + f.getFileName()));
                zip.write(Files.readAllBytes(f));
                zip.closeEntry();
            }
            if (n.equals("0")) {
                zip.putNextEntry(entry("issue.sqlite3"));
                zip.write(issueDatabase(folder.getParent()));
                zip.closeEntry();
            }
        }
        zips.putIfAbsent(folder, bytes.toByteArray());
        return zips.get(folder);
    }

    static ZipEntry entry(String name) {
        ZipEntry e = new ZipEntry(name);
        e.setTime(0);
        return e;
    }

    /** issue.sqlite3 from magazines/issue.sql (the schema) and the issue's <table>.tsv rows. */
    static byte[] issueDatabase(Path issueDir) throws Exception {
        Path db = Files.createTempFile("issue", ".sqlite3");
        Files.delete(db);
        // the driver directly: DriverManager may have registered it in a Robolectric sandbox class loader
        try (Connection c = new org.sqlite.JDBC().connect("jdbc:sqlite:" + db, new Properties()); Statement st = c.createStatement()) {
            String schema = Files.readAllLines(magazines().resolve("issue.sql"), StandardCharsets.UTF_8).stream()
                    .filter(l -> !l.startsWith("--")).collect(Collectors.joining("\n"));
            Matcher names = Pattern.compile("CREATE TABLE \"(\\w+)\"").matcher(schema);
            for (String sql : schema.split(";")) {
                if (!sql.isBlank()) {
                    st.executeUpdate(sql);
                }
            }
            while (names.find()) {
                Path tsv = issueDir.resolve(names.group(1) + ".tsv");
                if (!Files.exists(tsv)) {
                    continue;
                }
                for (Map<String, String> row : table(tsv)) {
                    String columns = row.keySet().stream().map(k -> "\"" + k + "\"").collect(Collectors.joining(","));
                    String marks = row.keySet().stream().map(k -> "?").collect(Collectors.joining(","));
                    try (PreparedStatement ps = c.prepareStatement("INSERT INTO \"" + names.group(1) + "\" (" + columns + ") VALUES (" + marks + ")")) {
                        int i = 1;
                        for (String value : row.values()) {
                            ps.setString(i++, value.isEmpty() ? null : value);
                        }
                        ps.executeUpdate();
                    }
                }
            }
        }
        byte[] bytes = Files.readAllBytes(db);
        Files.delete(db);
        return bytes;
    }

    // ---------------------------------------------------------------- news servlets

    static Reply json(Object value) {
        return Reply.text(200, "application/json; charset=utf-8", toJson(value));
    }

    static final Map<String, String> FAIL = Map.of("status", "fail");

    static Reply servlet(String host, Map<String, String> q) {
        String processID = String.valueOf(q.get("processID"));
        if (!host.equals(SERVLET_HOSTS.get(processID))) {
            return Reply.text(400, "application/json; charset=utf-8", toJson(FAIL));
        }
        switch (processID) {
            case "getPicList":
                return page(table(CONTENT.resolve("galleries.tsv")), q, "LinkUrl");
            case "getNewsList":
                return page(table(CONTENT.resolve("news.tsv")), q, null);
            case "getVideoList":
                return page(table(CONTENT.resolve("videos.tsv")), q, null);
            case "getPicInfo": {
                String id = String.valueOf(q.get("newsId"));
                if (find(table(CONTENT.resolve("galleries.tsv")), "NewsId", id) == null) {
                    return json(FAIL);
                }
                List<Map<String, String>> photos = new ArrayList<>();
                for (Map<String, String> row : table(CONTENT.resolve("photos.tsv"))) {
                    if (row.get("NewsId").equals(id)) {
                        photos.add(entity(row, null));
                    }
                }
                return json(Map.of("status", "success", "data", photos));
            }
            default: { // getVideoInfo
                Map<String, String> video = find(table(CONTENT.resolve("videos.tsv")), "NewsId", String.valueOf(q.get("newsId")));
                if (video == null) {
                    return json(FAIL);
                }
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("status", "success");
                if (!video.get("File").isEmpty()) {
                    answer.put("videoUrl", "http://video.example/video/" + video.get("File"));
                }
                return json(answer);
            }
        }
    }

    /** One page of a listing: page counts from 1, pageSize rows; past the end an empty list. */
    static Reply page(List<Map<String, String>> rows, Map<String, String> q, String linkUrl) {
        int page;
        int size;
        try {
            page = Integer.parseInt(q.get("page"));
            size = Integer.parseInt(q.get("pageSize"));
        } catch (NumberFormatException e) {
            return json(FAIL);
        }
        if (page < 1 || size < 1) {
            return json(FAIL);
        }
        List<Map<String, String>> data = new ArrayList<>();
        for (long i = (long) (page - 1) * size; i < Math.min(rows.size(), (long) page * size); i++) {
            data.add(entity(rows.get((int) i), linkUrl));
        }
        return json(Map.of("status", "success", "data", data));
    }

    /** A row as the app's entity: PicUrl made a full URL, the server-side columns left out. */
    static Map<String, String> entity(Map<String, String> row, String linkUrl) {
        Map<String, String> e = new LinkedHashMap<>(row);
        e.remove("Content");
        e.remove("File");
        if (!e.getOrDefault("PicUrl", "").isEmpty()) {
            e.put("PicUrl", "http://images.example/img/" + e.get("PicUrl"));
        }
        if (linkUrl != null) {
            e.put(linkUrl, "http://news-api.example/News/NewsServlet.do?processID=getPicInfo&newsId=" + row.get("NewsId"));
        }
        return e;
    }

    /** JSON of maps, lists and strings; non-ASCII as \\uXXXX so any client charset reads it. */
    static String toJson(Object value) {
        StringBuilder sb = new StringBuilder();
        if (value instanceof Map<?, ?> map) {
            sb.append('{');
            for (Map.Entry<?, ?> e : map.entrySet()) {
                sb.append(sb.length() > 1 ? "," : "").append(toJson(e.getKey())).append(':').append(toJson(e.getValue()));
            }
            return sb.append('}').toString();
        }
        if (value instanceof List<?> list) {
            return list.stream().map(BackendServer::toJson).collect(Collectors.joining(",", "[", "]"));
        }
        sb.append('"');
        for (char ch : String.valueOf(value).toCharArray()) {
            if (ch == '"' || ch == '\\') {
                sb.append('\\').append(ch);
            } else if (ch < 0x20 || ch > 0x7e) {
                sb.append(String.format("\\u%04x", (int) ch));
            } else {
                sb.append(ch);
            }
        }
        return sb.append('"').toString();
    }

    // ---------------------------------------------------------------- images and articles

    static Reply images(List<String> path) throws IOException {
        // /htdocs/zh_cn/json//<categoryId>/<a>/<b>/<c>/newsdata.json, the news id split as NewsActivity does
        if (path.size() == 8 && path.subList(0, 3).equals(List.of("htdocs", "zh_cn", "json")) && path.get(7).equals("newsdata.json")) {
            String id = path.get(4) + path.get(5) + path.get(6);
            List<Map<String, String>> news = table(CONTENT.resolve("news.tsv"));
            Map<String, String> item = find(news, "NewsId", id);
            if (item == null && id.length() == 9 && id.startsWith("0")) {
                item = find(news, "NewsId", id.substring(1));
            }
            if (item == null || !item.get("CategoryId").equals(path.get(3))) {
                return NOT_FOUND;
            }
            String content = toJson(Map.of("content", Arrays.asList(item.get("Content").split("\\|\\|"))));
            return Reply.text(200, "application/javascript; charset=utf-8", "var newsdata=" + content);
        }
        return path.size() == 2 && path.get(0).equals("img") ? file(CONTENT.resolve("img"), path.subList(1, 2)) : NOT_FOUND;
    }

    // ---------------------------------------------------------------- video

    static final DateTimeFormatter EXPIRY = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    static Reply video(List<String> path, Map<String, String> q) throws Exception {
        if (path.isEmpty()) {
            // ?id=<VideoId>&ctype=qcif&ttype=mp4&k=md5(salt|id|t)&t=<expiry, yyyyMMddHHmmss local time>
            Map<String, String> video = find(table(CONTENT.resolve("videos.tsv")), "VideoId", String.valueOf(q.get("id")));
            if (video == null || video.get("File").isEmpty()) {
                return NOT_FOUND;
            }
            String t = String.valueOf(q.get("t"));
            byte[] digest = MessageDigest.getInstance("MD5").digest((VIDEO_SIGN_SALT + "|" + q.get("id") + "|" + t).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            if (!hex.toString().equals(q.get("k")) || !t.matches("\\d{14}") || LocalDateTime.parse(t, EXPIRY).isBefore(LocalDateTime.now())) {
                return Reply.text(403, "text/plain; charset=utf-8", "bad or expired signature");
            }
            return file(CONTENT.resolve("video"), List.of(video.get("File")));
        }
        return path.size() == 2 && path.get(0).equals("video") ? file(CONTENT.resolve("video"), path.subList(1, 2)) : NOT_FOUND;
    }
}
