/*
 * Posts room chat as white "name：text" lines (full-width colon) onto a danmaku view attached
 * later. setDanmakuView prepares and shows the view. Messages are posted only once the view
 * reports prepared. pause, resume and destroy pass through only while a view is attached.
 */
package com.talbenix.knowi.live.xiaozhibo.common.widget.danmaku;

import android.content.Context;
import android.graphics.Color;

import master.flame.danmaku.controller.IDanmakuView;

/** Shows room messages as "name：text" danmaku on the view it is given. */
public class TCDanmuMgr {
    private IDanmakuView mDanmakuView;

    public TCDanmuMgr(Context context) {
    }

    public void setDanmakuView(IDanmakuView danmakuView) {
        mDanmakuView = danmakuView;
        mDanmakuView.prepare();
        mDanmakuView.show();
    }

    public void addDanmu(String avatar, String name, String text) {
        // Messages that arrive before a view is set, after destroy, or before the view is prepared
        // are dropped, not queued. Example: name "Ann", text "hi" posts "Ann：hi".
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            mDanmakuView.addDanmaku(name + "：" + text, Color.WHITE);
        }
    }

    public void pause() {
        if (mDanmakuView != null) {
            mDanmakuView.pause();
        }
    }

    public void resume() {
        if (mDanmakuView != null) {
            mDanmakuView.resume();
        }
    }

    public void destroy() {
        if (mDanmakuView != null) {
            mDanmakuView.release();
            // Clearing the field turns every later call into a no-op until setDanmakuView attaches
            // a view again.
            mDanmakuView = null;
        }
    }
}
