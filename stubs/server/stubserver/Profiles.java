/*
 * Part of the replacement for the app's servers (test-only): profiles, recordings and identity verification.
 * A recording is a channel of State.channels that has ended (live false) and was set to record
 * (record true); its vod_id is the liveID, its play count the channel's totalViewers. Deleted recordings and the verification requests are
 * this group's own state (Part).
 */
package stubserver;

import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class Profiles {

    /** A zone, as ChooseCityBean names its fields. */
    static final class Zone {
        int id;
        String zoneCode;
        String zoneName;
        long createTime;
    }

    /** The zones of the seed file zones.json. */
    static final List<Zone> ZONES = new com.google.gson.Gson().fromJson(
            new InputStreamReader(Profiles.class.getResourceAsStream("zones.json"), StandardCharsets.UTF_8),
            new TypeToken<List<Zone>>() { }.getType());

    /** This group's state: the vod_ids deleted, and the verification requests in the order sent. */
    static final class Part {
        final Set<String> deletedVods = ConcurrentHashMap.newKeySet();
        final List<Map<String, String>> idCardRequests = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    }

    private Profiles() {
    }

    static Part part(StubServer server) {
        return server.state.part(Part.class, Part::new);
    }

    /** The user with this numeric id, or null (also for an id that is not a number). */
    static Map<String, Object> user(StubServer server, String id) {
        try {
            return server.state.user(id);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The user's recordings, newest first. */
    static List<Map<String, Object>> recordings(StubServer server, String userID) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : server.state.channels.values()) {
            if (String.valueOf(c.get("userID")).equals(userID) && Boolean.TRUE.equals(c.get("record"))
                    && !Boolean.TRUE.equals(c.get("live")) && !part(server).deletedVods.contains(String.valueOf(c.get("liveID")))) {
                list.add(c);
            }
        }
        list.sort((a, b) -> Long.compare(((Number) b.get("createTime")).longValue(), ((Number) a.get("createTime")).longValue()));
        return list;
    }

    /** A recording in MyVideosResp.VodNodeBean's shape; vod_name is the title plus "_yyyyMMddHHmmss". */
    static Map<String, Object> vodNode(Map<String, Object> c) {
        String id = String.valueOf(c.get("liveID"));
        long created = ((Number) c.get("createTime")).longValue();
        Object ended = c.get("modifyTime");
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("vod_id", id);
        v.put("vod_name", c.get("liveName") + new SimpleDateFormat("_yyyyMMddHHmmss").format(new Date(created)));
        v.put("vod_play_url", "http://live.example/vod/" + id + ".mp4");
        v.put("vod_capture_pic_url", c.get("imgUrl"));
        v.put("vod_share_url", "http://live.example/vod/" + id + ".html");
        v.put("vod_playcount", c.getOrDefault("totalViewers", 0));
        v.put("creat_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(created)));
        v.put("live_id", id);
        v.put("live_name", c.get("liveName"));
        v.put("live_pic_url", c.get("imgUrl"));
        v.put("location", c.get("location"));
        v.put("duration", ended == null ? 0 : (((Number) ended).longValue() - created) / 1000);
        return v;
    }

    static void register(final StubServer server) {
        // Profile edit: each non-empty field replaces the stored one.
        server.register("bp_um_edit_user", form -> {
            Map<String, Object> u = user(server, form.get("userID"));
            if (u == null) {
                return server.reply("02", "no such user", null, null);
            }
            String[][] fields = {{"nikeName", "userName"}, {"gender", "gender"}, {"address", "address"},
                    {"imgUrl", "imgUrl"}, {"signature", "signature"}};
            for (String[] f : fields) {
                String value = form.get(f[0]);
                if (value != null && !value.isEmpty()) {
                    u.put(f[1], f[1].equals("gender") ? (Object) Integer.valueOf(value) : value);
                }
            }
            u.put("modifyTime", System.currentTimeMillis());
            return server.reply("01", "success", null, Collections.singletonList(u));
        });

        // A user's recordings (deviceID = the numeric userID), pageSize per page, pages from 1.
        // An empty page leaves vod_node out: the app's sign of the list's end.
        server.register("get_vod_by_deviceID_extra", form -> {
            List<Map<String, Object>> all = recordings(server, form.get("deviceID"));
            int size = Math.max(1, Integer.parseInt(form.getOrDefault("pageSize", "10")));
            int page = Math.max(1, Integer.parseInt(form.getOrDefault("pageStart", "1")));
            List<Map<String, Object>> nodes = new ArrayList<>();
            for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
                nodes.add(vodNode(all.get(i)));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("totalPage", (all.size() + size - 1) / size);
            data.put("pageNo", page);
            data.put("pageSize", size);
            data.put("totalSize", all.size());
            if (!nodes.isEmpty()) {
                data.put("vod_node", nodes);
            }
            return result("1", "SUCCESS", data, server);
        });

        // Deletes one recording (rawParams).
        server.register("delete_vod", form -> {
            String id = form.getOrDefault("vod_id", "");
            Map<String, Object> c = id.matches("\\d+") ? server.state.channels.get(Long.parseLong(id)) : null;
            if (c == null || !Boolean.TRUE.equals(c.get("record")) || !part(server).deletedVods.add(id)) {
                return result("0", "no such recording", 0, server);
            }
            return result("1", "SUCCESS", 1, server);
        });

        server.register("bp_mp_get_zoneinfo", form -> server.reply("1", "success", null, ZONES));

        // A verification request: kept, and the user's state becomes 3 (being reviewed).
        server.register("bp_am_up_idcard", form -> {
            Map<String, Object> u = user(server, form.get("userID"));
            if (u == null) {
                return server.reply("02", "no such user", null, null);
            }
            part(server).idCardRequests.add(new LinkedHashMap<>(form));
            u.put("authentication", 3);
            u.put("authenticationMsg", "");
            return server.reply("01", "success", null, null);
        });
    }

    /** The {"result":{"code","msg","data"}} answer of the recording commands. */
    private static String result(String code, String msg, Object data, StubServer server) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", code);
        r.put("msg", msg);
        r.put("data", data);
        return server.gson().toJson(Collections.singletonMap("result", r));
    }
}
