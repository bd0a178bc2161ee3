/*
 * Each MLVBLiveRoom call becomes a JSON POST named by its op. These POSTs run one by one on a
 * single worker thread, which also runs the periodic poll. Every reply and every polled event is
 * handed to the main looper. There, Reply handlers start or stop players and the pusher and invoke
 * the caller's callback. The session token gates everything: login stores it, logout and a -7 poll
 * reply clear it, and a null token stops polling. Calls that start pushing (createRoom,
 * joinAnchor) report success only once the pusher signals that the push has begun.
 */
package com.talbenix.knowi.live.liveroom;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talbenix.knowi.live.liveroom.roomutil.commondef.AnchorInfo;
import com.talbenix.knowi.live.liveroom.roomutil.commondef.AudienceInfo;
import com.talbenix.knowi.live.liveroom.roomutil.commondef.LoginInfo;
import com.talbenix.knowi.live.liveroom.roomutil.commondef.MLVBCommonDef;
import com.talbenix.knowi.net.ServerSetting;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Talks HTTP+JSON to the live-room service at LIVE_ROOM_URL (moved by ServerSetting), one call at
 * a time on a worker thread that also polls the service for room events every 300 ms while logged
 * in; replies and events are handed over on the main thread. Streams go through TXLivePlayer /
 * TXLivePusher.
 */
public class MLVBLiveRoomImpl extends MLVBLiveRoom {
    private static final String LIVE_ROOM_URL = "https://liveroom.live-app.example/liveroom/";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Milliseconds a join request waits for the owner's join_response event. The wait starts when
     * the request_join reply is handled, not when requestJoinAnchor is called.
     */
    private static final long JOIN_TIMEOUT = 10000;

    /** A room custom message: the sender's cmd and msg, plus what the service adds (gift, goods). */
    public static class CustomMessage {
        /**
         * Gson fills these from the custom event's JSON keys of the same names; keys the event
         * lacks stay null or 0.
         */
        public String cmd;
        public String msg;
        public String userName;
        public String userAvatar;
        public int userLevel;
        public String goodsName;
        public int giftID;
        public String giftName;
    }

    /**
     * Continuation for a service reply. post runs it on the main thread with either the parsed
     * body or a code -1 object built by call.
     */
    private interface Reply {
        void onReply(JsonObject res);
    }

    private final Context mContext;
    /**
     * Main-looper handler. Replies, poll results and the join timeout all run here, one after
     * another, so they never race each other.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Gson mGson = new Gson();
    /**
     * A single thread, so requests run in the order they were posted, with polls slotted between
     * them. The thread is a daemon so it does not keep the process alive.
     */
    private final ScheduledExecutorService mExecutor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "MLVBLiveRoom");
            t.setDaemon(true);
            return t;
        }
    });
    private final TXLivePushConfig mPushConfig = new TXLivePushConfig();
    /**
     * Remote members' players keyed by userID; startRemoteView keeps at most one per ID.
     */
    private final Map<String, TXLivePlayer> mRemotePlayers = new HashMap<>();
    private IMLVBLiveRoomListener mListener;
    /**
     * Session token. It is volatile because poll reads it on the worker thread while main-thread
     * code sets and clears it. Null means not logged in, and polling does nothing.
     */
    private volatile String mToken;
    private String mUserName;
    private String mUserAvatar;
    /**
     * Player for the room stream from enterRoom; each enterRoom replaces it.
     */
    private TXLivePlayer mPlayer;
    /**
     * Created lazily by pusher(). stopPusher calls leave the object in place, so its config and
     * preview outlive a stopped push.
     */
    private TXLivePusher mPusher;
    /**
     * Callback of the pending join request. It is set when request_join succeeds and cleared by
     * whichever comes first, the join_response event or mJoinTimeout, so it is answered at most
     * once.
     */
    private IMLVBLiveRoomListener.RequestJoinAnchorCallback mJoinCallback;

    private final Runnable mJoinTimeout = new Runnable() {
        @Override
        public void run() {
            // The field is cleared before calling out, so a join_response arriving afterwards
            // finds null and stays silent.
            IMLVBLiveRoomListener.RequestJoinAnchorCallback cb = mJoinCallback;
            mJoinCallback = null;
            if (cb != null) {
                cb.onTimeOut();
            }
        }
    };

    MLVBLiveRoomImpl(Context context) {
        mContext = context;
        // Polling starts with the instance, not at login; ticks without a token return at once.
        // The delay counts from the end of each poll: a poll whose HTTP call takes 200 ms makes
        // the next one start 500 ms after the previous one began.
        mExecutor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                poll();
            }
        }, 300, 300, TimeUnit.MILLISECONDS);
    }

    @Override
    public void setListener(IMLVBLiveRoomListener listener) {
        mListener = listener;
    }

    @Override
    public void login(LoginInfo loginInfo, final IMLVBLiveRoomListener.LoginCallback callback) {
        // Set before post runs, because post copies mUserName and mUserAvatar into the body at
        // call time, so the login body already carries them.
        setSelfProfile(loginInfo.userName, loginInfo.userAvatar);
        JsonObject body = new JsonObject();
        body.addProperty("sdkAppID", loginInfo.sdkAppID);
        body.addProperty("userID", loginInfo.userID);
        body.addProperty("userSig", loginInfo.userSig);
        final Reply done = done(callback);
        post("login", body, new Reply() {
            @Override
            public void onReply(JsonObject res) {
                // Only a code 0 reply stores the token, and polling starts sending it on its next
                // tick.
                if (code(res) == 0) {
                    mToken = str(res, "token");
                }
                done.onReply(res);
            }
        });
    }

    @Override
    public void logout() {
        // post copies mToken into the body right away, so the logout request still carries the
        // token. Clearing the field afterwards stops polling and makes any poll already in flight
        // drop its result.
        stopStreams();
        post("logout", new JsonObject(), null);
        mToken = null;
    }

    @Override
    public void setSelfProfile(String userName, String avatarURL) {
        mUserName = userName;
        mUserAvatar = avatarURL;
    }

    @Override
    public void createRoom(String roomID, String roomInfo, final IMLVBLiveRoomListener.CreateRoomCallback callback) {
        JsonObject body = new JsonObject();
        body.addProperty("roomID", roomID);
        body.addProperty("roomInfo", roomInfo);
        post("create_room", body, new Reply() {
            @Override
            public void onReply(JsonObject res) {
                // On success the room ID is taken from the reply, which matters when roomID was
                // empty. onSuccess waits until the pusher reports that pushing to the reply's
                // pushURL has begun.
                if (code(res) != 0) {
                    callback.onError(code(res), str(res, "message"));
                    return;
                }
                final String id = str(res, "roomID");
                startPush(str(res, "pushURL"), new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(id);
                    }
                });
            }
        });
    }

    @Override
    public void enterRoom(String roomID, final String playUrl, final TXCloudVideoView view, final IMLVBLiveRoomListener.EnterRoomCallback callback) {
        JsonObject body = new JsonObject();
        body.addProperty("roomID", roomID);
        post("enter_room", body, new Reply() {
            @Override
            public void onReply(JsonObject res) {
                if (code(res) != 0) {
                    callback.onError(code(res), str(res, "message"));
                    return;
                }
                // Only one room stream at a time: any previous player is stopped before a new one
                // takes its place.
                if (mPlayer != null) {
                    mPlayer.stopPlay(true);
                }
                mPlayer = new TXLivePlayer(mContext);
                mPlayer.setPlayerView(view);
                // A null or empty playUrl falls back to the playURL in the service's reply.
                play(mPlayer, TextUtils.isEmpty(playUrl) ? str(res, "playURL") : playUrl);
                callback.onSuccess();
            }
        });
    }

    @Override
    public void exitRoom(IMLVBLiveRoomListener.ExitRoomCallback callback) {
        // Local streams stop at once, before the service has answered exit_room.
        stopStreams();
        post("exit_room", new JsonObject(), done(callback));
    }

    @Override
    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        mPushConfig.setFrontCamera(frontCamera);
        // The config is reapplied so the camera choice takes effect. pusher() also guarantees that
        // mPusher is set for the next line.
        pusher().setConfig(mPushConfig);
        mPusher.startCameraPreview(view);
    }

    @Override
    public void stopLocalPreview() {
        // Stops both the push and the preview; the pusher object is kept for reuse.
        if (mPusher != null) {
            mPusher.stopPusher();
            mPusher.stopCameraPreview(true);
        }
    }

    @Override
    public void startRemoteView(AnchorInfo anchorInfo, TXCloudVideoView view, final IMLVBLiveRoomListener.PlayCallback callback) {
        // Stopping any existing player first keeps a single player per userID.
        stopRemoteView(anchorInfo);
        TXLivePlayer player = new TXLivePlayer(mContext);
        player.setPlayerView(view);
        player.setPlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int event, Bundle param) {
                // With a null callback the stream still plays; its events just go unreported.
                if (callback == null) {
                    return;
                }
                // The begin event and negative (error) codes get their own callbacks. Every event,
                // those two included, is also passed to onEvent.
                if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
                    callback.onBegin();
                } else if (event < 0) {
                    callback.onError(event, "play error");
                }
                callback.onEvent(event, param);
            }
        });
        mRemotePlayers.put(anchorInfo.userID, player);
        play(player, anchorInfo.accelerateURL);
    }

    @Override
    public void stopRemoteView(AnchorInfo anchorInfo) {
        TXLivePlayer player = mRemotePlayers.remove(anchorInfo.userID);
        if (player != null) {
            player.stopPlay(true);
        }
    }

    @Override
    public void requestJoinAnchor(String reason, final IMLVBLiveRoomListener.RequestJoinAnchorCallback callback) {
        JsonObject body = new JsonObject();
        body.addProperty("reason", reason);
        post("request_join", body, new Reply() {
            @Override
            public void onReply(JsonObject res) {
                // A failed request is reported at once and starts no timer.
                if (code(res) != 0) {
                    callback.onError(code(res), str(res, "message"));
                    return;
                }
                // Only one request can be pending: a second accepted request replaces the stored
                // callback and restarts the 10 s timer, so the first request's callback is never
                // answered.
                mJoinCallback = callback;
                mHandler.removeCallbacks(mJoinTimeout);
                mHandler.postDelayed(mJoinTimeout, JOIN_TIMEOUT);
            }
        });
    }

    @Override
    public void responseJoinAnchor(String userID, boolean agree, String reason) {
        JsonObject body = new JsonObject();
        body.addProperty("userID", userID);
        body.addProperty("agree", agree);
        body.addProperty("reason", reason);
        // With a null reply, the service's answer is dropped; no outcome reaches the caller.
        post("response_join", body, null);
    }

    @Override
    public void joinAnchor(final IMLVBLiveRoomListener.JoinAnchorCallback callback) {
        post("join_anchor", new JsonObject(), new Reply() {
            @Override
            public void onReply(JsonObject res) {
                if (code(res) != 0) {
                    callback.onError(code(res), str(res, "message"));
                    return;
                }
                // As in createRoom, success is reported only once the push to the reply's pushURL
                // has begun.
                startPush(str(res, "pushURL"), new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess();
                    }
                });
            }
        });
    }

    @Override
    public void quitJoinAnchor(IMLVBLiveRoomListener.QuitAnchorCallback callback) {
        // Only the push stops; the camera preview keeps running.
        if (mPusher != null) {
            mPusher.stopPusher();
        }
        post("quit_anchor", new JsonObject(), done(callback));
    }

    @Override
    public void kickoutJoinAnchor(String userID) {
        JsonObject body = new JsonObject();
        body.addProperty("userID", userID);
        post("kickout", body, null);
    }

    @Override
    public void sendRoomTextMsg(String message, IMLVBLiveRoomListener.SendRoomTextMsgCallback callback) {
        JsonObject body = new JsonObject();
        body.addProperty("type", "text");
        body.addProperty("msg", message);
        post("send_msg", body, done(callback));
    }

    @Override
    public void sendRoomCustomMsg(String cmd, String message, IMLVBLiveRoomListener.SendRoomCustomMsgCallback callback) {
        JsonObject body = new JsonObject();
        body.addProperty("type", "custom");
        body.addProperty("cmd", cmd);
        body.addProperty("msg", message);
        post("send_msg", body, done(callback));
    }

    @Override
    public void setCustomInfo(MLVBCommonDef.CustomFieldOp op, String key, Object value, IMLVBLiveRoomListener.SetCustomInfoCallback callback) {
        JsonObject body = new JsonObject();
        body.addProperty("op", op.name());
        body.addProperty("key", key);
        // value becomes a JSON tree through Gson, so any object type is sent by its fields; op is
        // sent by its enum name.
        body.add("value", mGson.toJsonTree(value));
        post("set_custom", body, done(callback));
    }

    @Override
    public void switchCamera() {
        // These setters create the pusher if needed, so they work before any preview or push has
        // started.
        pusher().switchCamera();
    }

    @Override
    public void setMirror(boolean enable) {
        pusher().setMirror(enable);
    }

    @Override
    public void setCameraMuteImage(Bitmap bitmap) {
        // The pause image is stored in mPushConfig, which has to be set on the pusher again to
        // take effect.
        mPushConfig.setPauseImg(bitmap);
        pusher().setConfig(mPushConfig);
    }

    @Override
    public void setBeautyStyle(int beautyStyle, int beautyLevel, int whitenessLevel, int ruddinessLevel) {
        pusher().setBeautyFilter(beautyStyle, beautyLevel, whitenessLevel, ruddinessLevel);
    }

    /**
     * Lazily creates the single pusher and applies the shared config at creation. After that,
     * callers that change mPushConfig set it on the pusher again themselves.
     */
    private TXLivePusher pusher() {
        if (mPusher == null) {
            mPusher = new TXLivePusher(mContext);
            mPusher.setConfig(mPushConfig);
        }
        return mPusher;
    }

    private void startPush(String url, final Runnable onBegin) {
        // Each call replaces the previous listener, so only the latest onBegin can fire. Events
        // other than push begin are ignored.
        pusher().setPushListener(new ITXLivePushListener() {
            @Override
            public void onPushEvent(int event, Bundle param) {
                if (event == TXLiveConstants.PUSH_EVT_PUSH_BEGIN) {
                    onBegin.run();
                }
            }
        });
        mPusher.startPusher(url);
    }

    private static void play(TXLivePlayer player, String url) {
        player.startPlay(url, url != null && url.startsWith("rtmp") ? TXLivePlayer.PLAY_TYPE_LIVE_RTMP : TXLivePlayer.PLAY_TYPE_LIVE_FLV);
    }

    /**
     * Stops the room player, every remote player and the push, then empties mRemotePlayers and
     * drops mPlayer. The pusher object and its camera preview are kept.
     */
    private void stopStreams() {
        if (mPlayer != null) {
            mPlayer.stopPlay(true);
            mPlayer = null;
        }
        for (TXLivePlayer player : mRemotePlayers.values()) {
            player.stopPlay(true);
        }
        mRemotePlayers.clear();
        if (mPusher != null) {
            mPusher.stopPusher();
        }
    }

    /**
     * Runs on the worker thread. The token is captured once so the main-thread half can tell
     * whether the session changed while the request was out.
     */
    private void poll() {
        final String token = mToken;
        if (token == null) {
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("token", token);
        // A blocking call is acceptable here because poll itself runs on the executor thread.
        final JsonObject res = call("poll", body);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Results from a session that ended or was replaced during the call are discarded,
                // for example after a logout or a new login.
                if (!token.equals(mToken)) {
                    return;
                }
                // -7 ends the session: clearing the token stops polling, and the listener gets
                // onError with an empty Bundle. Any other non-zero code, including -1 from a
                // failed call, is ignored and the next tick tries again.
                if (code(res) == -7) {
                    mToken = null;
                    if (mListener != null) {
                        mListener.onError(-7, str(res, "message"), new Bundle());
                    }
                } else if (code(res) == 0) {
                    // Events are dispatched in the order the service listed them.
                    for (JsonElement event : res.getAsJsonArray("events")) {
                        dispatch(event.getAsJsonObject());
                    }
                }
            }
        });
    }

    /**
     * Runs on the main thread. join_response goes to the pending join callback even when no
     * listener is set; every other type needs a listener, and unknown types are dropped.
     */
    private void dispatch(JsonObject e) {
        String type = str(e, "type");
        if ("join_response".equals(type)) {
            IMLVBLiveRoomListener.RequestJoinAnchorCallback cb = mJoinCallback;
            mJoinCallback = null;
            // The timer is cancelled so the request is answered only once; with no pending
            // callback the event changes nothing.
            mHandler.removeCallbacks(mJoinTimeout);
            if (cb != null && e.get("agree").getAsBoolean()) {
                cb.onAccept();
            } else if (cb != null) {
                cb.onReject(str(e, "reason"));
            }
            return;
        }
        IMLVBLiveRoomListener l = mListener;
        if (l == null) {
            return;
        }
        String roomID = str(e, "roomID");
        switch (type) {
            case "text":
                // Text events pass no level; 0 is sent to the listener.
                l.onRecvRoomTextMsg(roomID, str(e, "userID"), str(e, "userName"), str(e, "userAvatar"), 0, str(e, "msg"));
                break;
            case "custom":
                // The whole event object is mapped onto CustomMessage by matching field names.
                l.onRecvRoomCustomMsg(roomID, str(e, "userID"), mGson.fromJson(e, CustomMessage.class));
                break;
            case "audience_enter":
                l.onAudienceEnter(mGson.fromJson(e, AudienceInfo.class));
                break;
            case "audience_exit":
                l.onAudienceExit(mGson.fromJson(e, AudienceInfo.class));
                break;
            case "anchor_enter":
                l.onAnchorEnter(mGson.fromJson(e, AnchorInfo.class));
                break;
            case "anchor_exit":
                l.onAnchorExit(mGson.fromJson(e, AnchorInfo.class));
                break;
            case "join_request":
                l.onRequestJoinAnchor(mGson.fromJson(e, AnchorInfo.class), str(e, "reason"));
                break;
            case "kickout":
                l.onKickoutJoinAnchor();
                break;
            case "room_destroy":
                l.onRoomDestroy(roomID);
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the caller's thread. The token and profile are added to the caller's own body right
     * away, so they reflect the state at call time rather than when the request runs. The HTTP
     * call then runs on the worker, and reply, when not null, runs on the main thread.
     */
    private void post(final String op, final JsonObject body, final Reply reply) {
        body.addProperty("token", mToken);
        body.addProperty("userName", mUserName);
        body.addProperty("userAvatar", mUserAvatar);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final JsonObject res = call(op, body);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (reply != null) {
                            reply.onReply(res);
                        }
                    }
                });
            }
        });
    }

    /**
     * Adapts a StandardCallback: code 0 calls onSuccess, and any other code calls onError with the
     * reply's message. A null callback gives a null Reply, which post skips.
     */
    private Reply done(final IMLVBLiveRoomListener.StandardCallback callback) {
        return callback == null ? null : new Reply() {
            @Override
            public void onReply(JsonObject res) {
                if (code(res) == 0) {
                    callback.onSuccess();
                } else {
                    callback.onError(code(res), str(res, "message"));
                }
            }
        };
    }

    /**
     * Blocking POST of body as JSON to LIVE_ROOM_URL followed by op, so op "login" goes to the
     * login endpoint. Any exception, from the network or from a body that is not a JSON object,
     * becomes code -1 with the exception's message, or the text "null" when it has none. Either
     * way the caller gets an object.
     */
    private JsonObject call(String op, JsonObject body) {
        Request request = new Request.Builder().url(LIVE_ROOM_URL + op).post(RequestBody.create(JSON, body.toString())).build();
        // try-with-resources closes the response on both the success and the failure path.
        try (Response response = ServerSetting.CLIENT.newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (Exception e) {
            JsonObject res = new JsonObject();
            res.addProperty("code", -1);
            res.addProperty("message", String.valueOf(e.getMessage()));
            return res;
        }
    }

    private static int code(JsonObject res) {
        return res.get("code").getAsInt();
    }

    /**
     * A missing key and a JSON null both give null. Numbers and booleans come back as text, so 5
     * becomes "5".
     */
    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
