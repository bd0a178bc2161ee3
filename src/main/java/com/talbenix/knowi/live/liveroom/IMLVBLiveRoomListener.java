package com.talbenix.knowi.live.liveroom;

import android.os.Bundle;

import com.talbenix.knowi.live.liveroom.roomutil.commondef.AnchorInfo;
import com.talbenix.knowi.live.liveroom.roomutil.commondef.AudienceInfo;

/**
 * Room events, delivered on the main thread, and the callbacks of MLVBLiveRoom's calls.
 */
public interface IMLVBLiveRoomListener {
    /** -7: this login was replaced by a newer one of the same user. */
    void onError(int errCode, String errMsg, Bundle extraInfo);

    void onWarning(int warningCode, String warningMsg, Bundle extraInfo);

    void onDebugLog(String log);

    /** The room's owner left: the room is gone. */
    void onRoomDestroy(String roomID);

    /** A linked member started pushing (its stream is anchorInfo.accelerateURL). */
    void onAnchorEnter(AnchorInfo anchorInfo);

    void onAnchorExit(AnchorInfo anchorInfo);

    void onAudienceEnter(AudienceInfo audienceInfo);

    void onAudienceExit(AudienceInfo audienceInfo);

    /** To the room's owner: a viewer asks to link; answer with responseJoinAnchor. */
    void onRequestJoinAnchor(AnchorInfo anchorInfo, String reason);

    /** To a linked viewer: the owner ended its link. */
    void onKickoutJoinAnchor();

    void onRequestRoomPK(AnchorInfo anchorInfo);

    void onQuitRoomPK(AnchorInfo anchorInfo);

    void onRecvRoomTextMsg(String roomID, String userID, String userName, String userAvatar, int userLevel, String message);

    void onRecvRoomCustomMsg(String roomID, String userID, MLVBLiveRoomImpl.CustomMessage message);

    interface StandardCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    interface LoginCallback extends StandardCallback {
    }

    interface EnterRoomCallback extends StandardCallback {
    }

    interface ExitRoomCallback extends StandardCallback {
    }

    interface JoinAnchorCallback extends StandardCallback {
    }

    interface QuitAnchorCallback extends StandardCallback {
    }

    interface SendRoomTextMsgCallback extends StandardCallback {
    }

    interface SendRoomCustomMsgCallback extends StandardCallback {
    }

    interface SetCustomInfoCallback extends StandardCallback {
    }

    interface CreateRoomCallback {
        void onError(int errCode, String errInfo);

        void onSuccess(String roomID);
    }

    interface RequestJoinAnchorCallback {
        void onAccept();

        void onReject(String reason);

        void onTimeOut();

        void onError(int errCode, String errInfo);
    }

    interface PlayCallback {
        void onBegin();

        void onError(int errCode, String errInfo);

        void onEvent(int event, Bundle param);
    }
}
