// Stands in for the live-room service the app's live-room client (MLVBLiveRoomImpl) talks to:
// logins, rooms with their members, link-mic pushers and custom fields, and a queue of events per
// user that the client drains by polling. State in memory. Every call is a POST of a JSON object
// to /liveroom/<op> carrying the login's token; the reply is {code, message, ...}, code 0 = ok.
// A login is accepted when userSig equals "sig-" + userID.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class LiveRoomService {
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Room> rooms = new HashMap<>();
    private int seq;

    private static class User {
        String id, name, avatar, token;
        Room room;
        JsonArray queue = new JsonArray();
    }

    /** Told when an owner's stream starts (true) or the room ends (false), as a streaming cloud tells the API. */
    public java.util.function.BiConsumer<String, Boolean> onStream = (id, live) -> { };

    private static class Room {
        String id, owner;
        Map<String, User> members = new LinkedHashMap<>();
        Map<String, String> pushers = new LinkedHashMap<>();
        JsonObject custom = new JsonObject();
    }

    public LiveRoomService(HttpServer http) {
        http.createContext("/liveroom/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String body;
                try (InputStream in = ex.getRequestBody()) {
                    body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                JsonObject req = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
                JsonObject res;
                synchronized (LiveRoomService.this) {
                    res = serve(ex.getRequestURI().getPath().substring("/liveroom/".length()), req);
                }
                byte[] out = res.toString().getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                ex.sendResponseHeaders(200, out.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(out);
                }
            }
        });
    }

    /** Posts a custom message (cmd, msg) from userID to every member of the room; a msg that is a
     * JSON object also has its fields copied into the message (e.g. giftID, giftName, goodsName). */
    public synchronized void postCustomMessage(String roomID, String userID, String userName, String userAvatar, String cmd, String msg) {
        Room room = rooms.get(roomID);
        if (room == null) {
            return;
        }
        JsonObject e = new JsonObject();
        e.addProperty("type", "custom");
        e.addProperty("roomID", roomID);
        e.addProperty("userID", userID);
        e.addProperty("userName", userName);
        e.addProperty("userAvatar", userAvatar);
        e.addProperty("cmd", cmd);
        e.addProperty("msg", msg);
        if (msg != null && msg.trim().startsWith("{")) {
            for (Map.Entry<String, JsonElement> f : JsonParser.parseString(msg).getAsJsonObject().entrySet()) {
                e.add(f.getKey(), f.getValue());
            }
        }
        for (User m : room.members.values()) {
            m.queue.add(e);
        }
    }

    /** The ids of the room's members (none when there is no such room). */
    public synchronized Set<String> members(String roomID) {
        Room room = rooms.get(roomID);
        return room == null ? new HashSet<>() : new HashSet<>(room.members.keySet());
    }

    /** The room's custom fields (set by setCustomInfo), or null when there is no such room. */
    public synchronized JsonObject customInfo(String roomID) {
        Room room = rooms.get(roomID);
        return room == null ? null : room.custom.deepCopy();
    }

    private JsonObject serve(String op, JsonObject in) {
        if (op.equals("report")) {
            return reply(0, "ok");
        }
        if (op.equals("login")) {
            String id = str(in, "userID");
            if (id == null || id.isEmpty() || !("sig-" + id).equals(str(in, "userSig"))) {
                return reply(-3, "userSig invalid");
            }
            User u = users.get(id);
            if (u == null) {
                u = new User();
                u.id = id;
                users.put(id, u);
            } else {
                tokens.remove(u.token);
            }
            u.token = UUID.randomUUID().toString();
            tokens.put(u.token, u);
            JsonObject r = reply(0, "ok");
            r.addProperty("token", u.token);
            return r;
        }
        User u = tokens.get(str(in, "token"));
        if (u == null) {
            return reply(-7, "not logged in, or logged in elsewhere");
        }
        if (in.has("userName")) {
            u.name = str(in, "userName");
            u.avatar = str(in, "userAvatar");
        }
        JsonObject r = reply(0, "ok");
        switch (op) {
            case "poll":
                r.add("events", u.queue);
                u.queue = new JsonArray();
                return r;
            case "logout":
                leave(u);
                tokens.remove(u.token);
                return r;
            case "create_room":
                String id = str(in, "roomID");
                if (id == null || id.isEmpty()) {
                    id = "room" + (++seq);
                }
                if (rooms.containsKey(id) && !rooms.get(id).owner.equals(u.id)) {
                    return reply(-1, "room exists");
                }
                leave(u);
                Room room = new Room();
                room.id = id;
                room.owner = u.id;
                room.members.put(u.id, u);
                rooms.put(id, room);
                // The room is reported live here, as soon as it is created and before anything is
                // pushed to the pushURL below. A streaming cloud reports a stream only once media
                // actually reaches it.
                onStream.accept(id, true);
                u.room = room;
                r.addProperty("roomID", id);
                r.addProperty("pushURL", "rtmp://push.live-app.example/live/" + id);
                return r;
            case "enter_room":
                Room target = rooms.get(str(in, "roomID"));
                if (target == null) {
                    return reply(-2, "room not found");
                }
                if (u.room != target) {
                    leave(u);
                    target.members.put(u.id, u);
                    u.room = target;
                    toOthers(target, u, event("audience_enter", u));
                    for (Map.Entry<String, String> p : target.pushers.entrySet()) {
                        JsonObject e = event("anchor_enter", target.members.get(p.getKey()));
                        e.addProperty("accelerateURL", p.getValue());
                        u.queue.add(e);
                    }
                }
                r.addProperty("playURL", "http://play.live-app.example/live/" + target.id + ".flv");
                return r;
            default:
                break;
        }
        Room room = u.room;
        if (room == null) {
            return reply(-1, "not in a room");
        }
        User other = room.members.get(str(in, "userID"));
        switch (op) {
            case "exit_room":
                leave(u);
                return r;
            case "send_msg":
                JsonObject e = event(str(in, "type"), u);
                e.add("cmd", in.get("cmd"));
                e.add("msg", in.get("msg"));
                toOthers(room, u, e);
                return r;
            case "set_custom":
                String key = str(in, "key");
                JsonElement value = in.get("value");
                if (!"SET".equals(str(in, "op"))) {
                    double old = room.custom.has(key) ? room.custom.get(key).getAsDouble() : 0;
                    double d = value.getAsDouble();
                    value = new JsonPrimitive((long) ("INC".equals(str(in, "op")) ? old + d : old - d));
                }
                room.custom.add(key, value);
                return r;
            case "request_join":
                JsonObject req = event("join_request", u);
                req.add("reason", in.get("reason"));
                room.members.get(room.owner).queue.add(req);
                return r;
            case "response_join":
                if (other == null) {
                    return reply(-1, "no such member");
                }
                JsonObject resp = event("join_response", u);
                resp.add("agree", in.get("agree"));
                resp.add("reason", in.get("reason"));
                other.queue.add(resp);
                return r;
            case "join_anchor":
                String url = "rtmp://play.live-app.example/live/" + room.id + "_" + u.id;
                room.pushers.put(u.id, url);
                JsonObject enter = event("anchor_enter", u);
                enter.addProperty("accelerateURL", url);
                toOthers(room, u, enter);
                r.addProperty("pushURL", "rtmp://push.live-app.example/live/" + room.id + "_" + u.id);
                return r;
            case "quit_anchor":
                if (room.pushers.remove(u.id) != null) {
                    toOthers(room, u, event("anchor_exit", u));
                }
                return r;
            case "kickout":
                if (other == null) {
                    return reply(-1, "no such member");
                }
                other.queue.add(event("kickout", u));
                return r;
            default:
                return reply(-1, "unknown call " + op);
        }
    }

    private void leave(User u) {
        Room room = u.room;
        if (room == null) {
            return;
        }
        u.room = null;
        room.members.remove(u.id);
        if (u.id.equals(room.owner)) {
            rooms.remove(room.id);
            onStream.accept(room.id, false);
            for (User m : room.members.values()) {
                m.room = null;
                m.queue.add(event("room_destroy", u, room));
            }
            return;
        }
        if (room.pushers.remove(u.id) != null) {
            toOthers(room, u, event("anchor_exit", u, room));
        }
        toOthers(room, u, event("audience_exit", u, room));
    }

    private void toOthers(Room room, User from, JsonObject e) {
        for (User m : room.members.values()) {
            if (m != from) {
                m.queue.add(e);
            }
        }
    }

    private JsonObject event(String type, User u) {
        return event(type, u, u.room);
    }

    private static JsonObject event(String type, User u, Room room) {
        JsonObject e = new JsonObject();
        e.addProperty("type", type);
        e.addProperty("roomID", room.id);
        e.addProperty("userID", u.id);
        e.addProperty("userName", u.name);
        e.addProperty("userAvatar", u.avatar);
        return e;
    }

    private static JsonObject reply(int code, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("message", message);
        return r;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
