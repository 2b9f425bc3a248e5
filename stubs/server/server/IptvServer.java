// Stand-in for the IPTV portals the app talks to: Xtream-Codes player_api.php, the M3U get.php playlist, stream,
// timeshift and image URLs, and Stalker portal.php / stalker_portal/server/load.php. Every answer is computed from
// catalog.json and the request. Run: java -cp <test classes>:<gson jar> server.IptvServer [port] [catalog path]
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public class IptvServer {
    static final String DEFAULT_CATALOG = "stubs/server/catalog.json";
    /** Stalker page size; the app computes adult pages with the same 14. */
    static final int PAGE = 14;
    static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter SHIFT = DateTimeFormatter.ofPattern("yyyy-MM-dd:HH-mm");
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final byte[] WAV = wav();

    // ---- catalog (field names are the catalog.json keys)
    static class Catalog { Info server; List<User> users; List<Cat> live_categories, vod_categories, series_categories;
        List<Channel> channels; List<Movie> movies; List<Show> series; List<Box> stalker; }
    static class Info { String timezone, img_logo, img_bg, support, txt_support; }
    static class User { String username, password, status, exp_date, max_connections, is_trial, active_cons, created_at; }
    static class Cat { String id, name; boolean censored; }
    static class Item { int id; String name, category; }
    static class Prog { String title, description; }
    static class Channel extends Item { int num, tv_archive, archive_days, minutes; String logo, epg_id; List<Prog> programmes; }
    static class Movie extends Item { String ext, cover, added, plot, cast, director, genre, rating, releasedate, tmdb_id; int duration_secs; }
    static class Show extends Item { String cover, added, plot, cast, director, genre, rating, releaseDate; List<Season> seasons; }
    static class Season { int number; String name, air_date; List<Episode> episodes; }
    static class Episode { int id, duration_secs; String title, ext, plot; }
    static class Box { String mac, user, name, phone, end_date; }

    static class Reply {
        final int code; final String type; final byte[] body;
        Reply(int code, String type, byte[] body) { this.code = code; this.type = type; this.body = body; }
    }

    private final Catalog cat;
    private final ZoneId zone;
    private final Set<String> images = new HashSet<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final HttpServer http;

    private IptvServer(Catalog cat, int port) throws IOException {
        this.cat = cat;
        this.zone = ZoneId.of(cat.server.timezone);
        images.addAll(Arrays.asList(cat.server.img_logo, cat.server.img_bg));
        for (Channel c : cat.channels) images.add(c.logo);
        for (Movie m : cat.movies) images.add(m.cover);
        for (Show s : cat.series) images.add(s.cover);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts on 127.0.0.1 (port 0 = any free port) with the catalog at stubs/server/catalog.json. */
    public static IptvServer start(int port) throws IOException {
        return start(port, DEFAULT_CATALOG);
    }

    public static IptvServer start(int port, String catalogPath) throws IOException {
        String json = new String(Files.readAllBytes(Paths.get(catalogPath)), StandardCharsets.UTF_8);
        return new IptvServer(GSON.fromJson(json, Catalog.class), port);
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        IptvServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : DEFAULT_CATALOG);
        System.out.println("IPTV stand-in serving at " + s.baseUrl());
    }

    // ---- dispatch

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            // The raw request target, as "//live/..." would otherwise parse as an authority.
            String target = ex.getRequestURI().toString();
            int mark = target.indexOf('?');
            String path = (mark < 0 ? target : target.substring(0, mark)).replaceAll("/+", "/");
            Map<String, String> q = query(mark < 0 ? null : target.substring(mark + 1));
            if (path.equals("/player_api.php")) r = xtream(q);
            else if (path.equals("/get.php")) r = m3u(q);
            else if (path.equals("/portal.php") || path.equals("/stalker_portal/server/load.php")) r = stalker(q, ex.getRequestHeaders());
            else r = file(path);
        } catch (Exception e) {
            r = text(500, String.valueOf(e));
        }
        try {
            ex.getResponseHeaders().set("Content-Type", r.type);
            boolean head = "HEAD".equals(ex.getRequestMethod());
            ex.sendResponseHeaders(r.code, head || r.body.length == 0 ? -1 : r.body.length);
            if (!head) ex.getResponseBody().write(r.body);
        } finally {
            ex.close();
        }
    }

    // ---- Xtream player_api.php

    private Reply xtream(Map<String, String> q) {
        String action = q.getOrDefault("action", "");
        User u = user(q.get("username"), q.get("password"));
        if (u != null && action.isEmpty()) return json(200, login(u));
        if (u == null || !active(u)) return json(action.isEmpty() ? 200 : 401, map("user_info", map("auth", 0)));
        String c = q.get("category_id");
        List<Object> out = new ArrayList<>();
        switch (action) {
            case "get_live_categories": return json(200, categories(cat.live_categories));
            case "get_vod_categories": return json(200, categories(cat.vod_categories));
            case "get_series_categories": return json(200, categories(cat.series_categories));
            case "get_live_streams":
                for (Channel ch : cat.channels) if (inCategory(ch, c)) out.add(liveItem(ch));
                return json(200, out);
            case "get_vod_streams":
                for (Movie m : cat.movies) if (inCategory(m, c)) out.add(vodItem(m, cat.movies.indexOf(m) + 1));
                return json(200, out);
            case "get_series":
                for (Show s : cat.series) if (inCategory(s, c)) out.add(seriesItem(s, cat.series.indexOf(s) + 1));
                return json(200, out);
            case "get_vod_info": return json(200, vodInfo(find(cat.movies, q.get("vod_id"))));
            case "get_series_info": return json(200, seriesInfo(find(cat.series, q.get("series_id"))));
            case "get_short_epg": return json(200, map("epg_listings", epg(find(cat.channels, q.get("stream_id")), true, toInt(q.get("limit"), 4))));
            case "get_simple_data_table": return json(200, map("epg_listings", epg(find(cat.channels, q.get("stream_id")), false, Integer.MAX_VALUE)));
            default: return json(400, map("error", "unknown action " + action));
        }
    }

    private Map<String, Object> login(User u) {
        long now = now();
        return map("user_info", map("username", u.username, "password", u.password, "message", "", "auth", 1,
                        "status", status(u), "exp_date", u.exp_date, "is_trial", u.is_trial, "active_cons", u.active_cons,
                        "created_at", u.created_at, "max_connections", u.max_connections,
                        "allowed_output_formats", Arrays.asList("m3u8", "ts")),
                "server_info", map("url", "127.0.0.1", "port", String.valueOf(port()), "https_port", "", "server_protocol", "http",
                        "rtmp_port", "", "timezone", zone.getId(), "timestamp_now", now, "time_now", time(now), "process", true,
                        "img_logo", img(cat.server.img_logo), "img_bg", img(cat.server.img_bg), "button_whatsapp", false,
                        "support", cat.server.support, "txt_support", cat.server.txt_support));
    }

    private List<Object> categories(List<Cat> cats) {
        List<Object> out = new ArrayList<>();
        for (Cat c : cats) out.add(map("category_id", c.id, "category_name", c.name, "parent_id", 0));
        return out;
    }

    private Map<String, Object> liveItem(Channel ch) {
        return map("num", ch.num, "name", ch.name, "stream_type", "live", "stream_id", ch.id, "stream_icon", img(ch.logo),
                "epg_channel_id", ch.epg_id, "category_id", ch.category, "custom_sid", "", "tv_archive", ch.tv_archive,
                "direct_source", "", "tv_archive_duration", ch.archive_days);
    }

    private Map<String, Object> vodItem(Movie m, int num) {
        return map("num", num, "name", m.name, "stream_type", "movie", "stream_id", m.id, "stream_icon", img(m.cover),
                "rating", m.rating, "rating_5based", fiveBased(m.rating), "added", m.added, "category_id", m.category,
                "container_extension", m.ext, "custom_sid", "", "direct_source", "");
    }

    /** "cover" is the Xtream name; "stream_icon" carries the same poster for the app's getStream_icon. */
    private Map<String, Object> seriesItem(Show s, int num) {
        return map("num", num, "name", s.name, "series_id", s.id, "cover", img(s.cover), "stream_icon", img(s.cover),
                "plot", s.plot, "cast", s.cast, "director", s.director, "genre", s.genre, "releaseDate", s.releaseDate,
                "last_modified", s.added, "rating", s.rating, "rating_5based", fiveBased(s.rating),
                "backdrop_path", Collections.singletonList(img(s.cover)), "youtube_trailer", "", "episode_run_time", "",
                "category_id", s.category);
    }

    private Map<String, Object> vodInfo(Movie m) {
        if (m == null) return map();
        return map("info", map("movie_image", img(m.cover), "cover_big", img(m.cover), "backdrop_path", Collections.singletonList(img(m.cover)),
                        "tmdb_id", m.tmdb_id, "name", m.name, "o_name", m.name, "plot", m.plot, "description", m.plot, "cast", m.cast,
                        "actors", m.cast, "director", m.director, "genre", m.genre, "rating", m.rating, "releasedate", m.releasedate,
                        "duration_secs", m.duration_secs, "duration", hms(m.duration_secs), "youtube_trailer", "", "bitrate", 0),
                "movie_data", map("stream_id", m.id, "name", m.name, "added", m.added, "category_id", m.category,
                        "container_extension", m.ext, "custom_sid", "", "direct_source", ""));
    }

    private Map<String, Object> seriesInfo(Show s) {
        if (s == null) return map();
        List<Object> seasons = new ArrayList<>();
        Map<String, Object> episodes = new LinkedHashMap<>();
        for (Season se : s.seasons) {
            seasons.add(map("air_date", se.air_date, "episode_count", se.episodes.size(), "id", s.id * 100 + se.number,
                    "name", se.name, "overview", s.plot, "season_number", se.number, "cover", img(s.cover), "cover_big", img(s.cover)));
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < se.episodes.size(); i++) {
                Episode e = se.episodes.get(i);
                list.add(map("id", String.valueOf(e.id), "episode_num", i + 1, "title", e.title, "container_extension", e.ext,
                        "info", map("movie_image", img(s.cover), "plot", e.plot, "releasedate", se.air_date, "rating", s.rating,
                                "name", e.title, "duration_secs", e.duration_secs, "duration", hms(e.duration_secs), "bitrate", 0),
                        "custom_sid", "", "added", s.added, "season", se.number, "direct_source", ""));
            }
            episodes.put(String.valueOf(se.number), list);
        }
        return map("seasons", seasons, "info", seriesItem(s, cat.series.indexOf(s) + 1), "episodes", episodes);
    }

    /**
     * Programmes of yesterday, today and tomorrow (server time zone), laid out back to back from yesterday's midnight
     * in slots of the channel's minutes, cycling through its titles. Short EPG keeps only those not yet ended.
     */
    private List<Object> epg(Channel ch, boolean upcoming, int limit) {
        List<Object> out = new ArrayList<>();
        if (ch == null || ch.programmes == null || ch.programmes.isEmpty()) return out;
        long now = now(), slot = (ch.minutes > 0 ? ch.minutes : 60) * 60L;
        long from = LocalDate.now(zone).minusDays(1).atStartOfDay(zone).toEpochSecond();
        long to = LocalDate.now(zone).plusDays(2).atStartOfDay(zone).toEpochSecond();
        for (int i = 0; from + i * slot < to && out.size() < limit; i++) {
            long start = from + i * slot, stop = start + slot;
            if (upcoming && stop <= now) continue;
            Prog p = ch.programmes.get(i % ch.programmes.size());
            boolean archived = ch.tv_archive == 1 && stop <= now && start >= now - ch.archive_days * 86400L;
            out.add(map("id", ch.id * 1000 + i, "epg_id", ch.id * 1000 + i, "title", b64(p.title), "lang", "en",
                    "start", time(start), "end", time(stop), "description", b64(p.description), "channel_id", ch.epg_id,
                    "start_timestamp", start, "stop_timestamp", stop, "now_playing", start <= now && now < stop ? 1 : 0,
                    "has_archive", archived ? 1 : 0));
        }
        return out;
    }

    // ---- M3U get.php

    private Reply m3u(Map<String, String> q) {
        User u = user(q.get("username"), q.get("password"));
        if (u == null || !active(u)) return text(401, "Unauthorized");
        boolean plus = "m3u_plus".equals(q.get("type"));
        StringBuilder sb = new StringBuilder("#EXTM3U\n");
        for (Channel c : cat.channels)
            entry(sb, plus, c.epg_id, c.name, img(c.logo), categoryName(cat.live_categories, c.category), stream("live", u, c.id, "ts"));
        for (Movie m : cat.movies)
            entry(sb, plus, "", m.name, img(m.cover), categoryName(cat.vod_categories, m.category), stream("movie", u, m.id, m.ext));
        for (Show s : cat.series)
            for (Season se : s.seasons)
                for (int i = 0; i < se.episodes.size(); i++)
                    entry(sb, plus, "", String.format("%s S%02d E%02d", s.name, se.number, i + 1), img(s.cover),
                            categoryName(cat.series_categories, s.category), stream("series", u, se.episodes.get(i).id, se.episodes.get(i).ext));
        return new Reply(200, "audio/x-mpegurl; charset=utf-8", sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void entry(StringBuilder sb, boolean plus, String tvgId, String name, String logo, String group, String url) {
        sb.append("#EXTINF:-1");
        if (plus) sb.append(" tvg-id=\"").append(tvgId).append("\" tvg-name=\"").append(name).append("\" tvg-logo=\"")
                .append(logo).append("\" group-title=\"").append(group).append('"');
        sb.append(',').append(name).append('\n').append(url).append('\n');
    }

    // ---- streams, timeshift, images

    private Reply file(String path) throws IOException {
        String[] p = path.substring(1).split("/");
        for (int i = 0; i < p.length; i++) p[i] = decode(p[i]);
        String kind = p[0], id = stem(p[p.length - 1]);
        if (p.length == 2 && kind.equals("images") && p[1].endsWith(".png") && images.contains(id))
            return new Reply(200, "image/png", png(id));
        User u = p.length >= 4 ? user(p[1], p[2]) : null;
        boolean ok = false;
        if (u != null && active(u)) {
            if (p.length == 4 && kind.equals("live")) ok = find(cat.channels, id) != null;
            else if (p.length == 4 && kind.equals("movie")) ok = find(cat.movies, id) != null;
            else if (p.length == 4 && kind.equals("series")) ok = episodeExists(id);
            else if (p.length == 6 && kind.equals("timeshift")) {
                Channel c = find(cat.channels, id);
                ok = c != null && c.tv_archive == 1 && p[3].matches("\\d+") && startedBefore(p[4], now());
            }
        }
        // Every accepted stream, whether live, movie, episode or timeshift, gets the same
        // two-second WAV tone sent as audio/wav, whatever extension the URL asks for, where a real
        // portal sends that item's actual media.
        return ok ? new Reply(200, "audio/wav", WAV) : text(404, "Not found");
    }

    private boolean episodeExists(String id) {
        for (Show s : cat.series) for (Season se : s.seasons) for (Episode e : se.episodes) if (String.valueOf(e.id).equals(id)) return true;
        return false;
    }

    private boolean startedBefore(String start, long now) {
        try {
            return LocalDateTime.parse(start, SHIFT).atZone(zone).toEpochSecond() < now;
        } catch (Exception e) {
            return false;
        }
    }

    /** A 64x64 PNG in one colour derived from the image name. */
    static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) image.setRGB(x, y, name.hashCode() & 0xFFFFFF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Two seconds of a 440 Hz tone: PCM 16-bit mono, 8 kHz. */
    static byte[] wav() {
        int rate = 8000, n = rate * 2;
        ByteBuffer b = ByteBuffer.allocate(44 + n * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put(ascii("RIFF")).putInt(36 + n * 2).put(ascii("WAVEfmt ")).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16).put(ascii("data")).putInt(n * 2);
        for (int i = 0; i < n; i++) b.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / rate)));
        return b.array();
    }

    // ---- Stalker portal.php / stalker_portal/server/load.php

    private Reply stalker(Map<String, String> q, Headers h) {
        Box box = null;
        String mac = cookieMac(h.getFirst("Cookie"));
        for (Box b : cat.stalker) if (b.mac.equalsIgnoreCase(mac)) box = b;
        String call = q.get("type") + "/" + q.get("action");
        if (call.equals("stb/handshake")) {
            if (box == null) return json(200, map("js", map()));
            String token = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            tokens.put(box.mac, token);
            return json(200, map("js", map("token", token)));
        }
        String auth = h.getFirst("Authorization");
        if (box == null || auth == null || !auth.equals("Bearer " + tokens.get(box.mac))) return text(401, "Authorization failed.");
        User u = null;
        for (User x : cat.users) if (x.username.equals(box.user)) u = x;
        String genre = q.get("genre"), category = q.get("category");
        List<Map<String, Object>> items = new ArrayList<>();
        switch (call) {
            case "stb/get_profile":
                return json(200, map("js", map("id", String.valueOf(cat.stalker.indexOf(box) + 1), "name", box.name, "mac", box.mac,
                        "default_timezone", zone.getId(), "status", 0)));
            case "itv/get_genres": return json(200, map("js", genres(cat.live_categories)));
            case "vod/get_categories": return json(200, map("js", genres(cat.vod_categories)));
            case "series/get_categories": return json(200, map("js", genres(cat.series_categories)));
            case "itv/get_all_channels":
                for (Channel c : cat.channels) if (!censored(c.category)) items.add(stalkerChannel(c, u));
                return page(items, 1, items.size());
            case "itv/get_ordered_list":
                for (Channel c : cat.channels) if (all(genre) || c.category.equals(genre)) items.add(stalkerChannel(c, u));
                return page(items, toInt(q.get("p"), 1), PAGE);
            case "vod/get_ordered_list":
                List<Movie> movies = new ArrayList<>();
                String search = q.getOrDefault("search", "").toLowerCase();
                for (Movie m : cat.movies) if ((all(category) || m.category.equals(category)) && m.name.toLowerCase().contains(search)) movies.add(m);
                movies.sort("name".equals(q.get("sortby")) ? Comparator.comparing((Movie m) -> m.name)
                        : Comparator.comparing((Movie m) -> Long.parseLong(m.added)).reversed());
                for (Movie m : movies) items.add(stalkerMovie(m, u));
                return page(items, toInt(q.get("p"), 1), PAGE);
            case "account_info/get_main_info":
                return json(200, map("js", map("mac", box.mac, "phone", box.phone, "end_date", box.end_date)));
            default: return json(404, map("js", map(), "text", "unknown call " + call));
        }
    }

    private List<Object> genres(List<Cat> cats) {
        List<Object> out = new ArrayList<>();
        out.add(map("id", "*", "title", "All", "alias", "*", "censored", 0));
        for (Cat c : cats) out.add(map("id", c.id, "title", c.name, "alias", c.name.toLowerCase(), "censored", c.censored ? 1 : 0));
        return out;
    }

    private Map<String, Object> stalkerChannel(Channel c, User u) {
        return map("id", String.valueOf(c.id), "name", c.name, "number", String.valueOf(c.num), "cmd", "ffmpeg " + stream("live", u, c.id, "ts"),
                "status", 1, "tv_genre_id", c.category, "xmltv_id", c.epg_id, "logo", img(c.logo), "archive", c.tv_archive,
                "censored", censored(c.category) ? 1 : 0);
    }

    private Map<String, Object> stalkerMovie(Movie m, User u) {
        return map("id", String.valueOf(m.id), "name", m.name, "description", m.plot, "director", m.director, "actors", m.cast,
                "year", m.releasedate, "time", String.valueOf(m.duration_secs / 60), "rating_imdb", m.rating,
                "screenshot_uri", img(m.cover), "category_id", m.category, "cmd", "ffmpeg " + stream("movie", u, m.id, m.ext),
                "added", time(Long.parseLong(m.added)), "is_series", "0", "tmdb_id", m.tmdb_id, "genres_str", m.genre,
                "fav", 0, "lock", 0);
    }

    /** Stalker list answer: page p (1-based; 0 counts as 1) of size items per page. */
    private static Reply page(List<Map<String, Object>> all, int p, int size) {
        int page = Math.max(p, 1), from = Math.min((page - 1) * size, all.size()), to = Math.min(page * size, all.size());
        return json(200, map("js", map("total_items", all.size(), "max_page_items", size, "selected_item", 0,
                "cur_page", page, "data", all.subList(from, to))));
    }

    private static String cookieMac(String cookie) {
        if (cookie != null) for (String part : cookie.split(";")) if (part.trim().startsWith("mac=")) return decode(part.trim().substring(4));
        return "";
    }

    // ---- helpers

    private User user(String name, String pass) {
        for (User u : cat.users) if (u.username.equals(name) && u.password.equals(pass)) return u;
        return null;
    }

    /** The catalog status, turned to "Expired" once exp_date has passed. */
    private static String status(User u) {
        boolean over = u.exp_date != null && !u.exp_date.isEmpty() && Long.parseLong(u.exp_date) < now();
        return "Active".equalsIgnoreCase(u.status) && over ? "Expired" : u.status;
    }

    private static boolean active(User u) { return "Active".equalsIgnoreCase(status(u)); }

    private boolean censored(String categoryId) {
        for (Cat c : cat.live_categories) if (c.id.equals(categoryId)) return c.censored;
        return false;
    }

    private static String categoryName(List<Cat> cats, String id) {
        for (Cat c : cats) if (c.id.equals(id)) return c.name;
        return "";
    }

    private static boolean all(String filter) { return filter == null || filter.isEmpty() || filter.equals("*"); }

    private static boolean inCategory(Item item, String filter) { return all(filter) || item.category.equals(filter); }

    private static <T extends Item> T find(List<T> items, String id) {
        for (T t : items) if (String.valueOf(t.id).equals(id)) return t;
        return null;
    }

    private String stream(String kind, User u, int id, String ext) {
        return u == null ? "" : baseUrl() + kind + "/" + u.username + "/" + u.password + "/" + id + "." + ext;
    }

    private String img(String name) { return name == null || name.isEmpty() ? "" : baseUrl() + "images/" + name + ".png"; }

    private String time(long epochSecond) { return DT.format(Instant.ofEpochSecond(epochSecond).atZone(zone)); }

    private static long now() { return System.currentTimeMillis() / 1000L; }

    private static double fiveBased(String rating) {
        try {
            return Math.round(Double.parseDouble(rating) * 5) / 10.0;
        } catch (Exception e) {
            return 0;
        }
    }

    private static String hms(int s) { return String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60); }

    private static String b64(String s) { return Base64.getEncoder().encodeToString((s == null ? "" : s).getBytes(StandardCharsets.UTF_8)); }

    private static byte[] ascii(String s) { return s.getBytes(StandardCharsets.US_ASCII); }

    private static String stem(String name) { int dot = name.indexOf('.'); return dot < 0 ? name : name.substring(0, dot); }

    private static int toInt(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return fallback;
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            m.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
        }
        return m;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Reply json(int code, Object body) {
        return new Reply(code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    static Reply text(int code, String body) {
        return new Reply(code, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }
}
