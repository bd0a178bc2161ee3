// Stand-in for every server the app talks to, state in memory: the app's API (/interface.php/...),
// WeChat's OAuth sign-in (/sns/...), the live cover upload (/live/cover/...) and generated images
// (/img/<name>.png); the live-room service is LiveRoomService on the same HttpServer.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public class StubServer {
    static final Gson GSON = new Gson();
    static final int SDK_APP_ID = 1400000001;
    static final Object[][] GIFTS = {{1, "摩托车", 100}, {2, "么么哒", 1}, {3, "鲜花", 10}, {4, "跑车", 520}};
    /** name, price, stock, type (1 own, 2 distributed), status (1 on sale, 0 off the shelf) */
    static final Object[][] GOODS = {{"保温杯", "59.00", 30, 1, 1}, {"蓝牙耳机", "199.00", 12, 1, 1}, {"护手霜", "29.90", 80, 2, 1},
            {"茶叶礼盒", "168.00", 20, 1, 1}, {"帆布包", "45.00", 50, 2, 1}, {"坚果礼包", "88.00", 40, 2, 0}};

    static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String message) { super(message); this.code = code; }
    }

    static class User {
        String id, nickname, avatar, roomUserId, unionid, password, sig;
        boolean fresh = true;
        int beans, income;
        Set<String> followers = new HashSet<>();
    }

    static class Room {
        int id, category, status, recommend, cardId, rewardCount, likes;
        User anchor;
        String title, cover, startTime;
        List<Integer> items = new ArrayList<>();
        Map<String, Integer> rewards = new LinkedHashMap<>();
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final LiveRoomService liveRoom;
    private final Random random = new Random();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<Integer, Room> rooms = new LinkedHashMap<>();
    private final Map<Integer, String[]> cards = new LinkedHashMap<>();
    private final Map<String, String[]> wxCodes = new HashMap<>(), wxTokens = new HashMap<>();
    private final Map<String, byte[]> covers = new HashMap<>();
    private int nextRoom = 1, nextCard = 1;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        liveRoom = new LiveRoomService(http);
        liveRoom.onStream = this::stream;
        http.start();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server on http://127.0.0.1:" + s.port());
    }

    public synchronized String lastCode(String mobile) { return codes.get(mobile); }

    public synchronized void setPassword(String mobile, String password) { user(mobile).password = password; }

    public synchronized void setUserSig(String mobile, String sig) { user(mobile).sig = sig; }

    public LiveRoomService liveRoom() { return liveRoom; }

    public synchronized void creditBeans(String userId, int beans) { byId(userId).beans += beans; }

    public synchronized void addWxUser(String code, String openid, String unionid, String nickname, String headimgurl) {
        wxCodes.put(code, new String[]{openid, unionid, nickname, headimgurl});
    }

    /** A room of the user with that mobile (created if new); startTime null means now. */
    public synchronized int addRoom(String mobile, String title, int categoryId, int status, String startTime) {
        return newRoom(user(mobile), title, null, categoryId, 1, "2,3", 0,
                startTime == null ? now() : startTime, status).id;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            host = "http://" + (host == null ? "127.0.0.1:" + port() : host);
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", png(path));
            } else if (path.startsWith("/live/cover/")) {
                byte[] body;
                synchronized (this) {
                    if (ex.getRequestMethod().equals("PUT")) covers.put(path, ex.getRequestBody().readAllBytes());
                    body = ex.getRequestMethod().equals("PUT") ? new byte[0] : covers.get(path);
                }
                if (body == null) send(ex, 404, "text/plain", new byte[0]);
                else send(ex, 200, "image/jpeg", body);
            } else {
                Map<String, String> q = params(ex.getRequestURI().getRawQuery());
                if (ex.getRequestMethod().equals("POST")) q.putAll(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                Object reply;
                synchronized (this) {
                    if (path.startsWith("/sns/")) reply = wx(path, q);
                    else if (path.startsWith("/interface.php/")) reply = api(path.substring(15), q, tokens.get(ex.getRequestHeaders().getFirst("token")), host);
                    else reply = null;
                }
                if (reply == null) send(ex, 404, "text/plain", new byte[0]);
                else send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object api(String path, Map<String, String> q, User me, String host) {
        try {
            return reply(false, 0, "ok", call(path, q, me, host));
        } catch (Fail f) {
            return reply(true, f.code, f.getMessage(), null);
        }
    }

    private Object call(String path, Map<String, String> q, User me, String host) {
        switch (path) {
            case "send_login_sms": {
                String mobile = q.getOrDefault("mobile", "");
                if (!mobile.matches("\\d{11}")) throw new Fail(422, "手机号格式错误");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(mobile, code);
                System.out.println("SMS to " + mobile + ": " + code);
                return null;
            }
            case "login": {
                String mobile = q.get("mobile"), code = codes.get(mobile);
                if (code == null || !code.equals(q.get("code"))) throw new Fail(422, "验证码错误");
                codes.remove(mobile);
                User u = user(mobile);
                if (!empty(q.get("unionid"))) {
                    for (User o : users.values()) if (q.get("unionid").equals(o.unionid)) o.unionid = null;
                    u.unionid = q.get("unionid");
                    if (!empty(q.get("nickname"))) u.nickname = q.get("nickname");
                    if (!empty(q.get("avatar"))) u.avatar = q.get("avatar");
                }
                return login(u);
            }
            case "login_with_password": {
                User u = users.get(q.get("mobile"));
                if (u == null || u.password == null || !u.password.equals(q.get("password"))) throw new Fail(422, "账号或密码错误");
                return login(u);
            }
            case "check_openid":
                for (User u : users.values()) {
                    if (!empty(q.get("unionid")) && q.get("unionid").equals(u.unionid)) {
                        u.fresh = false;
                        return m("is_existed", 1, "user", m("token", token(u)), "cos_info", cos());
                    }
                }
                return m("is_existed", 0);
            case "get_user_info":
                need(me);
                return m("userid", me.id, "nickname", me.nickname, "avatar", avatar(me, host), "sdkAppID", SDK_APP_ID,
                        "userSig", me.sig != null ? me.sig : "sig-" + me.id, "room_user_id", me.roomUserId, "cos_info", cos());
            case "adsenses": {
                List<Object> list = new ArrayList<>();
                for (int i = 1; i <= 4; i++) list.add(m("id", i, "item", goods(i, host)));
                return m("list", list);
            }
            case "live/rooms": {
                int category = num(q.get("category_id")), index = num(q.get("index")), count = num(q.get("count"));
                String keyword = q.getOrDefault("keyword", "");
                List<Object> list = new ArrayList<>();
                int skip = num(q.get("is_page")) == 1 ? Math.max(index - 1, 0) * count : 0;
                for (Room r : newestFirst()) {
                    if (category > 0 && r.category != category) continue;
                    if (!keyword.isEmpty() && !r.title.contains(keyword) && !keyword.equals(r.anchor.roomUserId)) continue;
                    if (skip-- > 0) continue;
                    if (num(q.get("is_page")) == 1 && list.size() == count) break;
                    list.add(room(r, me, host));
                }
                return m("list", list);
            }
            case "live/anchor/rooms":
            case "live/anchor/room_heralds": {
                List<Object> list = new ArrayList<>();
                for (Room r : newestFirst())
                    if (r.anchor.id.equals(q.get("user_id")) && (r.status == -1) == path.endsWith("heralds")) list.add(room(r, me, host));
                return m("list", list);
            }
            case "live/room": {
                need(me);
                if (empty(q.get("title"))) throw new Fail(422, "请输入直播标题");
                String start = q.get("start_time");
                int status = !empty(start) && millis(start) > System.currentTimeMillis() ? -1 : 1;
                Room r = newRoom(me, q.get("title"), q.get("front_cover"), num(q.get("category_id")), num(q.get("recommend_item_id")),
                        q.getOrDefault("item_ids", ""), num(q.get("card_id")), empty(start) ? now() : start, status);
                return m("room_id", r.id);
            }
            case "live/room_info": {
                return room(room(q), me, host);
            }
            case "live/room/items": {
                Map<String, Object> r = room(room(q), me, host);
                ((List<Object>) r.get("items")).add(0, r.get("recommend_item"));
                return r;
            }
            case "live/destory_room": {
                Room r = room(q);
                if (r.anchor != need(me)) throw new Fail(403, "无权删除该直播间");
                rooms.remove(r.id);
                return null;
            }
            case "live/room/weapp/getwxacodeunlimit":
                return m("code_file_url", host + "/img/wxacode-room-" + room(q).id + ".png");
            case "items/weapp/getwxacodeunlimit": {
                int id = num(q.get("item_id"));
                if (goods(id, host) == null) throw new Fail(404, "商品不存在");
                return m("code_file_url", host + "/img/wxacode-item-" + id + ".png");
            }
            case "live/anchor/reward": {
                need(me);
                Room r = room(q);
                Object[] gift = null;
                for (Object[] g : GIFTS) if ((int) g[0] == num(q.get("gift_id"))) gift = g;
                if (gift == null) throw new Fail(404, "礼物不存在");
                int price = (int) gift[2];
                if (me.beans < price) throw new Fail(402, "余额不足，请先充值");
                me.beans -= price;
                r.anchor.income += price;
                if (!r.rewards.containsKey(me.id)) // a new helper
                    liveRoom.postCustomMessage(String.valueOf(r.id), me.id, me.nickname, avatar(me, host), "40", "");
                r.rewards.merge(me.id, price, Integer::sum);
                r.rewardCount++;
                liveRoom.postCustomMessage(String.valueOf(r.id), me.id, me.nickname, avatar(me, host), "100",
                        GSON.toJson(m("giftID", gift[0], "giftName", gift[1], "price", price)));
                return beans(me);
            }
            case "bean/fun/detail":
                return beans(need(me));
            case "bean/fun/recharge":
                need(me);
                throw new Fail(402, "支付未完成");
            case "live/room/reward/count": {
                Room r = room(q);
                int sum = 0;
                for (int v : r.rewards.values()) sum += v;
                return m("reward_count", r.rewardCount, "reward_user_count", r.rewards.size(), "bean_fun_income", String.valueOf(sum));
            }
            case "live/room/assistances": {
                List<Map.Entry<String, Integer>> rewards = new ArrayList<>(room(q).rewards.entrySet());
                rewards.sort(Map.Entry.comparingByValue(java.util.Comparator.reverseOrder()));
                List<Object> list = new ArrayList<>();
                for (Map.Entry<String, Integer> e : rewards) {
                    User u = byId(e.getKey());
                    list.add(m("user_id", u.id, "nickname", u.nickname, "avatar", avatar(u, host), "bean_fun_num", e.getValue()));
                }
                return m("list", list);
            }
            case "live/anchor/subscribe": {
                need(me);
                User anchor = byId(q.get("user_id"));
                if (anchor == me) throw new Fail(422, "不能关注自己");
                boolean follow = anchor.followers.add(me.id);
                if (!follow) anchor.followers.remove(me.id);
                else for (Room r : rooms.values())
                    if (r.anchor == anchor && r.status == 1)
                        liveRoom.postCustomMessage(String.valueOf(r.id), me.id, me.nickname, avatar(me, host), "41", "");
                return m("status", follow ? 1 : 0, "follower_count", anchor.followers.size());
            }
            case "live/info_cards": {
                need(me);
                List<Object> list = new ArrayList<>();
                for (Map.Entry<Integer, String[]> e : cards.entrySet())
                    if (e.getValue()[0].equals(me.id)) list.add(card(e.getKey()));
                return m("records", list);
            }
            case "live/info_card":
                cards.put(nextCard++, new String[]{need(me).id, q.get("title"), q.get("content")});
                return null;
            case "live/update_info_card":
                cards.put(myCard(q, me), new String[]{me.id, q.get("title"), q.get("content")});
                return null;
            case "live/destory_info_card":
                cards.remove(myCard(q, me));
                return null;
            case "merchant/me/items": {
                need(me);
                List<Object> list = new ArrayList<>();
                for (int i = 1; i <= GOODS.length; i++)
                    if ((int) GOODS[i - 1][3] == num(q.get("type")) && (int) GOODS[i - 1][4] == num(q.get("status"))) list.add(goods(i, host));
                return m("list", list);
            }
            default:
                throw new Fail(404, "接口不存在: " + path);
        }
    }

    private Object wx(String path, Map<String, String> q) {
        if (path.equals("/sns/oauth2/access_token")) {
            // The code is used up on first exchange, as WeChat's are, but it never lapses with
            // time. WeChat's codes are short-lived.
            String[] w = wxCodes.remove(q.getOrDefault("code", ""));
            if (w == null) return m("errcode", 40029, "errmsg", "invalid code");
            String token = "wxat-" + UUID.randomUUID();
            wxTokens.put(token, w);
            // WeChat stops accepting the access token after expires_in seconds and lets it be
            // renewed with the refresh_token. Here the token stays valid until the server stops.
            // The refresh token is stored nowhere, and the refresh path falls through to the null
            // at the end of wx, which handle turns into a 404.
            return m("access_token", token, "expires_in", 7200, "refresh_token", "wxrt-" + UUID.randomUUID(),
                    "openid", w[0], "scope", "snsapi_userinfo", "unionid", w[1]);
        }
        if (path.equals("/sns/userinfo")) {
            String[] w = wxTokens.get(q.getOrDefault("access_token", ""));
            if (w == null || !w[0].equals(q.get("openid"))) return m("errcode", 40003, "errmsg", "invalid openid");
            // WeChat's userinfo also returns fields such as province, city, country and privilege,
            // which this stub leaves out. Here sex is always 0 and nickname and headimgurl are
            // whatever addWxUser registered.
            return m("openid", w[0], "nickname", w[2], "sex", 0, "headimgurl", w[3], "unionid", w[1]);
        }
        return null;
    }

    private User user(String mobile) {
        User u = users.get(mobile);
        if (u == null) {
            u = new User();
            u.id = String.valueOf(1001 + users.size());
            u.roomUserId = String.valueOf(880001 + users.size());
            u.nickname = "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
            users.put(mobile, u);
        }
        return u;
    }

    private User byId(String id) {
        for (User u : users.values()) if (u.id.equals(id)) return u;
        throw new Fail(404, "用户不存在");
    }

    private User need(User me) {
        if (me == null) throw new Fail(401, "请先登录");
        return me;
    }

    private String token(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u);
        return t;
    }

    private Object login(User u) {
        boolean first = u.fresh;
        u.fresh = false;
        return m("token", token(u), "is_first_login", first, "cos_info", cos());
    }

    private static Object cos() {
        return m("appid", "1250000000", "bucket", "knowi-1250000000", "region", "ap-guangzhou", "secretId", "stub-secret-id");
    }

    private static Object beans(User u) {
        return m("bean_fun_num", u.beans, "bean_fun_balance", String.valueOf(u.beans), "bean_fun_income", String.valueOf(u.income));
    }

    private String avatar(User u, String host) { return u.avatar != null ? u.avatar : host + "/img/avatar-" + u.id + ".png"; }

    private Object user(User u, String host) {
        return m("user_id", u.id, "nickname", u.nickname, "avatar", avatar(u, host), "room_user_id", u.roomUserId,
                "follower_count", u.followers.size(), "merchant_id", u.id);
    }

    private static Map<String, Object> goods(int id, String host) {
        if (id < 1 || id > GOODS.length) return null;
        Object[] g = GOODS[id - 1];
        return m("item_id", id, "goods_name", g[0], "img_url", host + "/img/goods-" + id + ".png", "price", g[1],
                "min_price", g[1], "inventory", g[2], "flag", 0);
    }

    private Object card(int id) {
        String[] c = cards.get(id);
        return m("id", id, "title", c[1], "content", c[2]);
    }

    private int myCard(Map<String, String> q, User me) {
        int id = num(q.get("id"));
        if (!cards.containsKey(id) || !cards.get(id)[0].equals(need(me).id)) throw new Fail(404, "信息卡不存在");
        return id;
    }

    /** A room goes live when its anchor's stream starts, and becomes a replay when it ends (on the
     *  pool, so the live-room service's lock is never held while this one is taken). */
    private void stream(String roomID, boolean live) {
        pool.execute(() -> {
            synchronized (this) {
                Room r = roomID.matches("\\d+") ? rooms.get(Integer.parseInt(roomID)) : null;
                if (r != null && (live || r.status == 1)) r.status = live ? 1 : 3;
            }
        });
    }

    private Room newRoom(User anchor, String title, String cover, int category, int recommend, String itemIds, int cardId, String start, int status) {
        Room r = new Room();
        r.id = nextRoom++;
        r.anchor = anchor;
        r.title = title;
        r.cover = cover;
        r.category = category;
        r.recommend = recommend;
        for (String s : itemIds.split(",")) if (!s.trim().isEmpty() && num(s.trim()) != recommend) r.items.add(num(s.trim()));
        r.cardId = cardId;
        r.startTime = start;
        r.status = status;
        rooms.put(r.id, r);
        return r;
    }

    private Room room(Map<String, String> q) {
        Room r = rooms.get(num(q.get("room_id")));
        if (r == null) throw new Fail(404, "直播间不存在");
        return r;
    }

    private List<Room> newestFirst() {
        List<Room> list = new ArrayList<>(rooms.values());
        java.util.Collections.reverse(list);
        return list;
    }

    private Map<String, Object> room(Room r, User me, String host) {
        List<Object> items = new ArrayList<>(), infoCard = new ArrayList<>();
        for (int id : r.items) if (goods(id, host) != null) items.add(goods(id, host));
        if (cards.containsKey(r.cardId)) infoCard.add(card(r.cardId));
        Object anchor = user(r.anchor, host);
        // Viewers are the live room's members but its anchor and the asker (who counts itself).
        Set<String> viewers = liveRoom.members(String.valueOf(r.id));
        viewers.remove(r.anchor.id);
        if (me != null) viewers.remove(me.id);
        JsonObject custom = liveRoom.customInfo(String.valueOf(r.id));
        if (custom != null && custom.has("praise")) r.likes = custom.get("praise").getAsInt();
        return m("room_id", r.id, "qcloud_room_id", String.valueOf(r.id), "title", r.title,
                "front_cover", !empty(r.cover) ? r.cover : host + "/img/cover-" + r.id + ".png", "category_id", r.category,
                "status", r.status, "start_time", r.startTime,
                "play_url", host + (r.status == 3 ? "/vod/" + r.id + ".mp4" : "/live/" + r.id + ".flv"),
                "is_open", millis(r.startTime) - System.currentTimeMillis() <= 3600_000 ? 1 : 0,
                "viewer_count", viewers.size(), "online_count", viewers.size(), "like_count", r.likes,
                "subscribe_count", r.anchor.followers.size(), "user", anchor, "anchor_user", anchor,
                "follower_status", me != null && r.anchor.followers.contains(me.id) ? 1 : 0,
                "recommend_item", goods(r.recommend, host), "items", items, "info_card", infoCard,
                "assistance_count", r.rewards.size());
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Object reply(boolean error, int code, String message, Object data) {
        return m("error", error, "message", message, "code", code, "data", data);
    }

    private static boolean empty(String s) { return s == null || s.isEmpty(); }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    private static long millis(String time) {
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"}) {
            try {
                return new SimpleDateFormat(f).parse(time).getTime();
            } catch (ParseException ignored) {
            }
        }
        throw new Fail(422, "开播时间格式错误");
    }

    private static Map<String, String> params(String s) {
        Map<String, String> q = new HashMap<>();
        if (s != null) for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, name.hashCode() & 0xffffff);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
