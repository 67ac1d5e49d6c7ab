/*
 * Part of the replacement for the app's servers (test-only): live channels, uploads, music and the stream edge.
 *  - new_channel_new / edit_channel_new / info_channel: an anchor's channel in state.channels. Going
 *    live needs a known user (else 501) whose identity is verified (authentication not 0, else 502,
 *    which the app answers by offering verification). A channel is live from its create or edit
 *    until endChannel; its push and play addresses are made from its liveID.
 *  - endChannel(server, liveID, counts): the anchor has left the room; the channel stops being live
 *    and keeps the room's counts; one set to record is then a recording (see Profiles).
 *  - /upload: a multipart POST whose part `upload` is stored; the answer's result.files is the URL
 *    that GET /upload/<name> serves it back from.
 *  - /MusicCloud/GetMusicInfo: the songs of music/songs.json (data files beside this class) whose
 *    name or singer holds MusicName, ListNum a page (CurPage from 1); /MusicCloud/song/<file> serves
 *    a song's .mp3 (silent MPEG-1 Layer III frames) or .krc (as KRCShowView reads it: "krc1", then
 *    the zlib-deflated lyric rows, XOR-ed with the app's key, all zeros).
 *  - GET / with a WS_URL header (the stream edge lookup): the first line is the host to push to,
 *    the WS_URL's own host, as this machine is the only edge.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URI;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Lives {

    /** Files stored by /upload, by the name their URL ends with. */
    private static final class Uploads {
        final Map<String, byte[]> files = new ConcurrentHashMap<>();
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Lives() {
    }

    static void register(StubServer server) {
        server.register("new_channel_new", form -> {
            Map<String, Object> user = server.state.users.get(Long.parseLong(form.get("deviceID")));
            String refused = refusal(user);
            if (refused != null) {
                return refused;
            }
            long liveID = server.state.nextId.getAndIncrement();
            Map<String, Object> channel = new ConcurrentHashMap<>();
            channel.put("liveID", liveID);
            channel.put("userID", user.get("userID"));
            channel.put("createTime", Long.parseLong(form.get("createTime")));
            server.state.channels.put(liveID, golive(channel, form, form.get("imgUrl")));
            return result("code", "200", "msg", "", "liveID", String.valueOf(liveID));
        });
        server.register("edit_channel_new", form -> {
            Map<String, Object> user = server.state.users.get(Long.parseLong(form.get("deviceID")));
            Map<String, Object> channel = server.state.channels.get(Long.parseLong(form.get("liveID")));
            if (user != null && (channel == null || !channel.get("userID").equals(user.get("userID")))) {
                return result("code", "501", "msg", "直播间不存在", "data", "false");
            }
            String refused = refusal(user);
            if (refused != null) {
                return refused;
            }
            golive(channel, form, form.get("liveCoverImg"));
            return result("code", "200", "msg", "", "data", "true");
        });
        server.register("info_channel", form -> {
            Map<String, Object> channel = server.state.channels.get(Long.parseLong(form.get("liveID")));
            if (channel == null) {
                return result("code", "501", "msg", "直播间不存在");
            }
            Map<String, Object> user = server.state.user(channel.get("userID"));
            String stream = "/live/s" + channel.get("liveID");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("access_code", "");
            data.put("device_pic", user.get("imgUrl"));
            data.put("liveID", String.valueOf(channel.get("liveID")));
            data.put("liveMakeTime", String.valueOf(channel.get("modifyTime")));
            data.put("liveName", channel.get("liveName"));
            data.put("userName", user.get("userName"));
            data.put("liveStatus", Boolean.TRUE.equals(channel.get("live")) ? 1 : 0);
            data.put("liveType", 1);
            data.put("live_pic", channel.get("imgUrl"));
            data.put("play_url_m3u8", "http://testdown.stream.example" + stream + ".m3u8");
            data.put("play_url_rtmp", "rtmp://testdown.stream.example" + stream);
            data.put("pushAddr", "rtmp://testpush.stream.example" + stream + "?userID=" + user.get("userID"));
            data.put("releaseAddr", "http://live.example/share/" + channel.get("liveID"));
            return result("code", "200", "msg", "", "data", data);
        });
        server.registerPath("/upload", (ex, body) -> {
            Map<String, byte[]> files = server.state.part(Uploads.class, Uploads::new).files;
            if ("GET".equals(ex.getRequestMethod())) {
                sendFile(ex, files.get(ex.getRequestURI().getPath().substring("/upload/".length())));
                return;
            }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            String[] part = filePart(body, type.substring(type.indexOf("boundary=") + 9), "upload");
            if (part == null) {
                StubServer.send(ex, 400, result("code", "400", "msg", "no file part upload"));
                return;
            }
            String name = server.state.nextId.getAndIncrement() + "-" + part[0];
            files.put(name, part[1].getBytes(StandardCharsets.ISO_8859_1));
            String url = "http://" + ex.getRequestHeaders().getFirst("Host") + "/upload/" + name;
            StubServer.send(ex, 200, result("files", url));
        });
        server.registerPath("/MusicCloud/GetMusicInfo", (ex, body) -> {
            Map<String, String> query = StubServer.parseForm(ex.getRequestURI().getRawQuery());
            String name = query.get("MusicName");
            List<Map<String, String>> found = new ArrayList<>();
            for (Map<String, String> song : songs()) {
                if (song.get("MusicName").contains(name) || song.get("Singer").contains(name)) {
                    Map<String, String> item = new LinkedHashMap<>();
                    item.put("ID", song.get("ID"));
                    item.put("MusicName", song.get("MusicName"));
                    item.put("Singer", song.get("Singer"));
                    String url = "http://" + ex.getRequestHeaders().getFirst("Host") + "/MusicCloud/song/" + song.get("file");
                    item.put("Mp3URL", url + ".mp3");
                    item.put("KrcURL", url + ".krc");
                    found.add(item);
                }
            }
            int size = Integer.parseInt(query.get("ListNum"));
            int from = Math.min(found.size(), (Integer.parseInt(query.get("CurPage")) - 1) * size);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("MusicInfoList", found.subList(from, Math.min(found.size(), from + size)));
            Map<String, String> info = new LinkedHashMap<>();
            info.put("Status", "0");
            info.put("TotalNum", String.valueOf(found.size()));
            answer.put("PublicInfo", Collections.singletonList(info));
            StubServer.send(ex, 200, GSON.toJson(answer));
        });
        server.registerPath("/MusicCloud/song/", (ex, body) -> {
            String file = ex.getRequestURI().getPath().substring("/MusicCloud/song/".length());
            try (InputStream in = Lives.class.getResourceAsStream("music/" + file)) {
                sendFile(ex, in == null || file.contains("/") ? null : in.readAllBytes());
            }
        });
        server.registerPath("/", (ex, body) -> {
            String wsUrl = ex.getRequestHeaders().getFirst("WS_URL");
            if (wsUrl == null) {
                StubServer.send(ex, 404, "");
                return;
            }
            send(ex, "text/plain; charset=utf-8", (URI.create(wsUrl).getHost() + "\n").getBytes(StandardCharsets.UTF_8));
        });
    }

    /**
     * The anchor of the channel liveID has left its room: the channel is no longer live and keeps
     * the room's counts (e.g. viewers). An ended channel set to record is its recording (Profiles).
     */
    static void endChannel(StubServer server, long liveID, Map<String, Object> counts) {
        Map<String, Object> channel = server.state.channels.get(liveID);
        if (channel != null) {
            channel.putAll(counts);
            channel.put("live", false);
            channel.put("modifyTime", System.currentTimeMillis());
        }
    }

    /** The refusal answer for a user who may not go live, or null. */
    private static String refusal(Map<String, Object> user) {
        if (user == null) {
            return result("code", "501", "msg", "用户不存在", "data", "false");
        }
        if ("0".equals(String.valueOf(user.get("authentication")))) {
            return result("code", "502", "msg", "开播前请先完成实名认证", "data", "false");
        }
        return null;
    }

    /** Sets the channel's fields from a create or edit form, with cover, and makes it live. */
    private static Map<String, Object> golive(Map<String, Object> channel, Map<String, String> form, String cover) {
        channel.put("liveName", form.get("liveName"));
        channel.put("imgUrl", cover);
        channel.put("location", form.get("location"));
        channel.put("record", "1".equals(form.get("isRecord")));
        channel.put("live", true);
        channel.put("modifyTime", System.currentTimeMillis());
        return channel;
    }

    /** The songs' catalogue: ID, MusicName, Singer and file (the base name of its .mp3 and .krc). */
    private static List<Map<String, String>> songs() throws IOException {
        try (InputStream in = Lives.class.getResourceAsStream("music/songs.json")) {
            return GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<List<Map<String, String>>>() { }.getType());
        }
    }

    /** {"result":{k1:v1,...}}, the shape of the channel and upload answers. */
    private static String result(Object... pairs) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            r.put((String) pairs[i], pairs[i + 1]);
        }
        return GSON.toJson(Collections.singletonMap("result", r));
    }

    /**
     * The part named field of a multipart body: {file name, content as ISO-8859-1 text}, or null.
     */
    private static String[] filePart(byte[] body, String boundary, String field) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0 || !part.substring(0, end).contains("name=\"" + field + "\"")) {
                continue;
            }
            String head = part.substring(0, end);
            int at = head.indexOf("filename=\"");
            String name = at < 0 ? field : head.substring(at + 10, head.indexOf('"', at + 10));
            return new String[]{name, part.substring(end + 4, part.length() - 2)};
        }
        return null;
    }

    private static void sendFile(HttpExchange ex, byte[] data) throws IOException {
        if (data == null) {
            StubServer.send(ex, 404, "");
            return;
        }
        String type = URLConnection.guessContentTypeFromName(ex.getRequestURI().getPath());
        send(ex, type != null ? type : "application/octet-stream", data);
    }

    private static void send(HttpExchange ex, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
