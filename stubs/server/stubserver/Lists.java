/*
 * Part of the replacement for the app's servers (test-only): the discovery lists, banner, search and pushed messages.
 *
 * Every list is computed from State: an anchor is a user with at least one channel, shown by the
 * channel made last (live while its "live" is true). Keys read besides State's own:
 *   users:    userType (String, one of the anchor types in the seed file anchor_types.txt, e.g. 歌手:
 *             bp_mp_query_user_type lists every type with its anchors); address is the zone
 *             (bp_mp_query_userzone groups the anchors by it).
 *   channels: viewers (Number, watchers now) and totalViewers (Number, watchers in all), 0 when absent;
 *             playUrl and releaseUrl when set, else rtmp://testdown.stream.example/live/s<liveID>?liveID=<liveID>
 *             and http://live.example/share/<liveID>.
 * This group's own state (Lists.part(server)): banners (imageUrl, key = link, imageOrder), first
 * those of the seed file banners.txt (their images served here at /banner/N.png), and the pushes
 * sent (userID, title, message, time).
 * A push: POST /jpush/push with form fields userID, title, message; the JPush stand-in in the app
 * fetches what is waiting with GET /jpush/poll. The app gives the server no registration id or
 * alias, so this one-device stand-in hands every push to the device, whatever user it names.
 * Lists with no rows answer paramo null, which the app's screens take as "empty" or "no more".
 */
package stubserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class Lists {

    /** This group's state (one per State): the banners, the pushes sent and those the device has not fetched yet. */
    public final List<Map<String, Object>> banners = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
    public final List<Map<String, Object>> pushes = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
    private final List<Map<String, Object>> waiting = new ArrayList<>();

    /** Live ones first, then by user id. */
    private static final Comparator<Map<String, Object>> LIVE_FIRST = Comparator
            .comparing((Map<String, Object> r) -> "1".equals(r.get("liveStatus")) ? 0 : 1).thenComparing(r -> num(r.get("userID")));

    private Lists() {
        for (String line : seed("banners.txt")) {
            String[] cols = line.split("\t", -1);
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("imageUrl", cols[0]);
            b.put("key", cols.length > 1 ? cols[1] : "");
            banners.add(b);
        }
    }

    public static Lists part(StubServer server) {
        return server.state.part(Lists.class, Lists::new);
    }

    /** Sends a push message to a user. */
    private static void push(StubServer server, Object userID, String title, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userID", userID);
        m.put("title", title);
        m.put("message", message);
        m.put("time", System.currentTimeMillis());
        Lists part = part(server);
        part.pushes.add(m);
        synchronized (part.waiting) {
            part.waiting.add(m);
        }
    }

    static void register(StubServer server) {
        server.register("bp_mp_get_banner", form -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            synchronized (part(server).banners) {
                for (Map<String, Object> b : part(server).banners) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("imageOrder", b.getOrDefault("imageOrder", rows.size() + 1));
                    row.put("imageUrl", b.get("imageUrl"));
                    row.put("key", b.getOrDefault("key", ""));
                    row.put("type", 1);
                    row.put("waitTime", 5);
                    rows.add(row);
                }
            }
            rows.sort(Comparator.comparing(r -> num(r.get("imageOrder"))));
            return server.reply("1", "success", null, rows.isEmpty() ? null : rows);
        });
        server.register("bp_mp_get_hot_list", form -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> c : anchorChannels(server.state)) {
                rows.add(hotRow(server.state, c));
            }
            // live first, the most watched first; then the anchors whose live ended last
            rows.sort(Comparator.comparing((Map<String, Object> r) -> num(r.get("liveStatus")) == 1 ? 0 : 1)
                    .thenComparing(r -> num(r.get("liveStatus")) == 1 ? -num(r.get("curViewers")) : -num(r.get("modifyTime"))));
            return page(server, form, rows, null);
        });
        server.register("bp_mp_get_hot", form -> {
            Map<String, Object> c = server.state.channels.get(num(form.get("liveID")));
            return server.reply("1", "success", null, c == null ? null : Collections.singletonList(hotRow(server.state, c)));
        });
        server.register("bp_ur_focus_list", form -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            String status = form.get("liveStatus");
            for (Map<String, Object> u : follows(server.state, form.get("fansID"), true)) {
                Map<String, Object> c = latestChannel(server.state, u.get("userID"));
                Map<String, Object> row = follower(u);
                row.put("userID", u.get("userID"));
                row.put("liveID", c == null ? "" : String.valueOf(c.get("liveID")));
                row.put("liveName", c == null ? "" : c.get("liveName"));
                row.put("liveStatus", live(c) ? "1" : "0");
                row.put("onlineUsers", String.valueOf(c == null ? 0 : num(c.getOrDefault("viewers", 0))));
                row.put("picUrl", c == null ? "" : c.get("imgUrl"));
                row.put("playUrl", c == null ? "" : playUrl(c));
                row.put("releaseAddr", c == null ? "" : releaseUrl(c));
                if (status == null || status.equals(row.get("liveStatus"))) rows.add(row);
            }
            rows.sort(LIVE_FIRST);
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("deFriend", 0);
            params.put("isFollow", 1);
            return page(server, form, rows, params);
        });
        server.register("bp_ur_befocus_list", form -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            String master = form.get("masterID");
            for (Map<String, Object> u : follows(server.state, master, false)) {
                Map<String, Object> row = follower(u);
                row.put("appID", "3");
                row.put("isFollow", server.state.follows.contains(master + ">" + u.get("userID")) ? "1" : "0");
                rows.add(row);
            }
            rows.sort(Comparator.comparing(r -> num(r.get("userID"))));
            return page(server, form, rows, null);
        });
        server.register("bp_mp_query_user_type", form -> groups(server, form.get("userType"), "userType", seed("anchor_types.txt")));
        server.register("bp_mp_query_userzone", form -> groups(server, form.get("zoneName"), "address", Collections.<String>emptyList()));
        server.register("bp_bm_search_user", form -> {
            String word = form.getOrDefault("condition", "").trim();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> u : server.state.users.values()) {
                if (word.isEmpty() || !(String.valueOf(u.get("userName")).contains(word)
                        || String.valueOf(u.get("userNumber")).contains(word))) continue;
                Map<String, Object> c = latestChannel(server.state, u.get("userID"));
                Map<String, Object> row = new LinkedHashMap<>();
                for (String k : new String[]{"userID", "userName", "userNumber", "imgUrl", "signature", "gender", "authentication"}) {
                    row.put(k, u.get(k));
                }
                row.put("city", u.get("address"));
                row.put("fansNum", follows(server.state, String.valueOf(u.get("userID")), false).size());
                row.put("followNum", follows(server.state, String.valueOf(u.get("userID")), true).size());
                row.put("receiveAmount", u.getOrDefault("receiveAmount", 0L));
                row.put("liveStatus", live(c) ? 1 : 0);
                row.put("liveID", c == null ? null : c.get("liveID"));
                row.put("liveName", c == null ? null : c.get("liveName"));
                row.put("playUrl", c == null ? null : playUrl(c));
                row.put("releaseUrl", c == null ? null : releaseUrl(c));
                rows.add(row);
            }
            rows.sort(Comparator.comparing(r -> num(r.get("userID"))));
            return server.reply("1", "success", null, rows.isEmpty() ? null : rows);
        });
        server.registerPath("/jpush/push", (ex, body) -> {
            Map<String, String> form = StubServer.parseForm(ex.getRequestURI().getRawQuery() == null
                    ? new String(body, StandardCharsets.UTF_8) : ex.getRequestURI().getRawQuery());
            push(server, form.get("userID"), form.getOrDefault("title", ""), form.getOrDefault("message", ""));
            StubServer.send(ex, 200, server.reply("1", "success", null, null));
        });
        server.registerPath("/banner/", (ex, body) -> {
            byte[] png = readAll(Lists.class.getResourceAsStream(ex.getRequestURI().getPath().substring(1)));
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(200, png.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(png);
            }
        });
        server.registerPath("/jpush/poll", (ex, body) -> {
            Lists part = part(server);
            List<Map<String, Object>> out;
            synchronized (part.waiting) {
                out = new ArrayList<>(part.waiting);
                part.waiting.clear();
            }
            StubServer.send(ex, 200, server.gson().toJson(out));
        });
    }

    /** The answer of a paged list: pageSize rows of page pageNo (from 1), paramo null past the end. */
    private static String page(StubServer server, Map<String, String> form, List<Map<String, Object>> rows, Map<String, Object> params) {
        int size = (int) num(form.getOrDefault("pageSize", "20"));
        int no = (int) num(form.getOrDefault("pageNo", "1"));
        int from = Math.min(rows.size(), (no - 1) * size);
        List<Map<String, Object>> shown = new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
        Map<String, Object> p = params == null ? new LinkedHashMap<String, Object>() : params;
        p.put("pageNo", no);
        p.put("pageSize", size);
        p.put("total", rows.size());
        p.put("totalPages", (rows.size() + size - 1) / size);
        return server.reply("1", "success", p, shown.isEmpty() ? null : shown);
    }

    /**
     * Groups of anchors by a user key (only the named one when name is given), the group's name as
     * userTypeName; the groups named in first come first, with or without anchors.
     */
    private static String groups(StubServer server, String name, String key, List<String> first) {
        Map<String, List<Map<String, Object>>> groups = new LinkedHashMap<>();
        for (String group : first) groups.put(group, new ArrayList<Map<String, Object>>());
        for (Long id : new TreeMap<>(server.state.users).keySet()) {
            Map<String, Object> u = server.state.users.get(id);
            Object group = u.get(key);
            Map<String, Object> c = latestChannel(server.state, id);
            if (group == null || "".equals(group) || c == null) continue;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("userID", String.valueOf(id));
            item.put("userName", u.get("userName"));
            item.put("userNumber", u.get("userNumber"));
            item.put("portrait", u.get("imgUrl"));
            item.put("liveID", c == null ? "" : String.valueOf(c.get("liveID")));
            item.put("liveStatus", live(c) ? "1" : "0");
            item.put("curViewers", String.valueOf(c == null ? 0 : num(c.getOrDefault("viewers", 0))));
            item.put("picUrl", c == null ? "" : c.get("imgUrl"));
            item.put("playUrl", c == null ? "" : playUrl(c));
            item.put("releaseUrl", c == null ? "" : releaseUrl(c));
            groups.computeIfAbsent(String.valueOf(group), k -> new ArrayList<>()).add(item);
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> g : groups.entrySet()) {
            if (name != null && !name.isEmpty() && !name.equals(g.getKey())) continue;
            g.getValue().sort(LIVE_FIRST);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userTypeName", g.getKey());
            row.put("list", g.getValue());
            rows.add(row);
        }
        return server.reply("1", "success", null, rows.isEmpty() ? null : rows);
    }

    /** A seed file's lines (beside this class), without blank lines and # comments. */
    private static List<String> seed(String name) {
        List<String> lines = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(Lists.class.getResourceAsStream(name), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.trim().isEmpty() && !line.startsWith("#")) lines.add(line);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return lines;
    }

    /** Each anchor's channel made last. */
    private static List<Map<String, Object>> anchorChannels(State state) {
        Map<Long, Map<String, Object>> latest = new LinkedHashMap<>();
        for (Map<String, Object> c : state.channels.values()) {
            Map<String, Object> had = latest.get(num(c.get("userID")));
            if (had == null || num(c.get("liveID")) > num(had.get("liveID"))) latest.put(num(c.get("userID")), c);
        }
        return new ArrayList<>(latest.values());
    }

    private static Map<String, Object> latestChannel(State state, Object userID) {
        Map<String, Object> last = null;
        for (Map<String, Object> c : state.channels.values()) {
            if (num(c.get("userID")) == num(userID) && (last == null || num(c.get("liveID")) > num(last.get("liveID")))) last = c;
        }
        return last;
    }

    private static Map<String, Object> hotRow(State state, Map<String, Object> c) {
        Map<String, Object> u = state.user(c.get("userID"));
        Object location = c.get("location");
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", c.get("liveID"));
        row.put("appID", 3);
        row.put("userID", c.get("userID"));
        row.put("userName", u.get("userName"));
        row.put("userDescription", u.get("signature"));
        row.put("authentication", String.valueOf(u.get("authentication")));
        row.put("portrait", u.get("imgUrl"));
        row.put("liveID", c.get("liveID"));
        row.put("liveName", c.get("liveName"));
        row.put("liveStatus", live(c) ? 1 : 0);
        row.put("liveStop", live(c) ? 0 : 1);
        row.put("liveStartTime", c.get("createTime"));
        row.put("createTime", c.get("createTime"));
        row.put("modifyTime", c.getOrDefault("modifyTime", c.get("createTime")));
        row.put("curViewers", num(c.getOrDefault(live(c) ? "viewers" : "totalViewers", 0)));
        row.put("totalViewers", num(c.getOrDefault("totalViewers", 0)));
        row.put("liveStreamName", "s" + c.get("liveID"));
        row.put("localtion", location == null || "".equals(location) ? u.get("address") : location);
        row.put("m3u8PlayUrl", "");
        row.put("picUrl", c.get("imgUrl"));
        row.put("playUrl", playUrl(c));
        row.put("releaseUrl", releaseUrl(c));
        return row;
    }

    /** A user as the follow and fan lists show one (userID as a String). */
    private static Map<String, Object> follower(Map<String, Object> u) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userID", String.valueOf(u.get("userID")));
        row.put("userName", u.get("userName"));
        row.put("authentication", String.valueOf(u.get("authentication")));
        row.put("city", u.get("address"));
        row.put("gender", String.valueOf(u.get("gender")));
        row.put("signature", u.get("signature"));
        row.put("portrait", u.get("imgUrl"));
        return row;
    }

    private static boolean live(Map<String, Object> c) {
        return c != null && Boolean.TRUE.equals(c.get("live"));
    }

    private static Object playUrl(Map<String, Object> c) {
        return c.getOrDefault("playUrl", "rtmp://testdown.stream.example/live/s" + c.get("liveID") + "?liveID=" + c.get("liveID"));
    }

    private static Object releaseUrl(Map<String, Object> c) {
        return c.getOrDefault("releaseUrl", "http://live.example/share/" + c.get("liveID"));
    }

    /** The users that id follows (masters), or those that follow id. */
    private static List<Map<String, Object>> follows(State state, String id, boolean masters) {
        List<Map<String, Object>> users = new ArrayList<>();
        for (String f : state.follows) {
            String[] pair = f.split(">");
            Map<String, Object> u = state.user(pair[masters ? 1 : 0]);
            if (pair[masters ? 0 : 1].equals(id) && u != null) users.add(u);
        }
        return users;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream from = in) {
            return from.readAllBytes();
        }
    }

    private static long num(Object o) {
        return Long.parseLong(String.valueOf(o).trim());
    }
}
