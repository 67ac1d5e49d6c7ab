/*
 * Part of the replacement for the app's servers (test-only): the one in-memory state that every
 * command reads and changes. Users and channels are maps named as the app's beans name their
 * fields, so each command answers them in its own bean's shape.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class State {

    /**
     * Users by userID. Keys as UserBean names them (userID, userName, userNumber, imgUrl, signature,
     * gender, address, zoneCode, phoneNumber, authentication, authenticationMsg, createTime,
     * modifyTime), plus regType/regValue (how the account signs in), balance (coins to spend) and
     * receiveAmount (gift value received).
     */
    public final Map<Long, Map<String, Object>> users = new ConcurrentHashMap<>();
    /** Follows, each "fansID>masterID". */
    public final Set<String> follows = ConcurrentHashMap.newKeySet();
    /** Blocks, each "userID>blockedID". */
    public final Set<String> blocks = ConcurrentHashMap.newKeySet();
    /**
     * Live channels by liveID: liveID, userID (the anchor), liveName, imgUrl (cover), location,
     * live (Boolean: from its creation until the anchor ends it), record (Boolean), createTime,
     * modifyTime, and the room's counts when it ends.
     */
    public final Map<Long, Map<String, Object>> channels = new ConcurrentHashMap<>();
    /** Gifts given in rooms, oldest first: giverID, receiverID, giftID, giftName, giftImg, count, amount, time. */
    public final List<Map<String, Object>> giftRecords = Collections.synchronizedList(new ArrayList<>());
    /** Charges (top-ups) paid, oldest first: userID, amount, time. */
    public final List<Map<String, Object>> charges = Collections.synchronizedList(new ArrayList<>());
    /** Each command group's own state, under its class's name. */
    public final Map<String, Object> parts = new ConcurrentHashMap<>();

    public final AtomicLong nextId = new AtomicLong(10001);

    /** A new user signed in by regType/regValue, with the app's defaults for the rest. */
    public Map<String, Object> newUser(int regType, String regValue, String userName) {
        long id = nextId.getAndIncrement();
        long now = System.currentTimeMillis();
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("userID", id);
        u.put("userNumber", String.valueOf(id));
        u.put("userName", userName);
        u.put("imgUrl", "");
        u.put("signature", "");
        u.put("gender", 0);
        u.put("address", "");
        u.put("zoneCode", "");
        u.put("phoneNumber", "");
        u.put("authentication", 0);
        u.put("authenticationMsg", "");
        u.put("createTime", now);
        u.put("modifyTime", now);
        u.put("regType", regType);
        u.put("regValue", regValue);
        u.put("balance", 0L);
        u.put("receiveAmount", 0L);
        users.put(id, u);
        return u;
    }

    public Map<String, Object> user(Object userID) {
        return users.get(Long.parseLong(String.valueOf(userID).trim()));
    }

    /** A command group's own state object, made on first use. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T part(Class<T> owner, java.util.function.Supplier<T> make) {
        return (T) parts.computeIfAbsent(owner.getName(), k -> make.get());
    }
}
