/*
 * Builds a share popup with three tappable rows and sends the chosen content through the WeChat
 * API object held by MyApp. initPopwindow must run first: it stores the context, poster data and
 * view type in fields that shareWx reads later, when a row is tapped. The friend and moments rows
 * render a ShareView poster into a bitmap and send it as an image, with the scene picked by the
 * row. The mini program row sends a mini program card built from the poster's path, title and
 * cover instead. Every send ends by dismissing the stored popup.
 */
package com.talbenix.knowi.utils.widet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.talbenix.knowi.R;
import com.talbenix.knowi.base.MyApp;
import com.talbenix.knowi.model.PostersMode;
import com.talbenix.knowi.utils.Util;
import com.talbenix.knowi.utils.constant.HttpConstants;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;

/**
 * 分享弹窗的工具类
 */
public class SharePowindowUtils {
    private static final String TAG = "SharePowindowUtils";
    private PopupWindow popupWindowShare;
    private View contentView;
    private Context context;
    /**
     * Holds -1 until shareWx assigns a scene; only the image path reads it, and that path always
     * assigns it first.
     */
    private int mTargetScene = -1;
    private PostersMode postersMode;
    private int viewType;
    /**
     * Row codes passed from the click listeners to shareWx; any value other than the first two
     * falls through to the mini program branch.
     */
    private int SHARE_WX = 0;
    private int SHARE_PYQ = 1;
    private int SHARE_XCX = 2;

    /**
     * Returns the popup without showing it, so the caller chooses where to display it; each call
     * replaces the stored context, poster data and popup.
     */
    public PopupWindow initPopwindow(Context mContext, PostersMode postersMode, int type) {
        context = mContext;
        this.postersMode = postersMode;
        viewType = type;
        // Inflated with no parent, so the root's XML layout params are not applied; the popup size
        // set below decides the width and height instead.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_live_pop_share, null);
        contentView.findViewById(R.id.wx_rela).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareWx(SHARE_WX);
            }
        });
        contentView.findViewById(R.id.pyq_rela).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareWx(SHARE_PYQ);
            }
        });
        contentView.findViewById(R.id.xcx_rela).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareWx(SHARE_XCX);
            }
        });
        popupWindowShare = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindowShare.setFocusable(true);
        // A background drawable, even an empty one, is what lets the outside-touch setting below
        // dismiss the popup on older platform versions.
        popupWindowShare.setBackgroundDrawable(new BitmapDrawable());
        popupWindowShare.setOutsideTouchable(true);
        popupWindowShare.setTouchable(true);
        popupWindowShare.setAnimationStyle(R.style.mypopwindow_anim_style);
        Log.i(TAG, "popupWindowShare:" + popupWindowShare);
        return popupWindowShare;
    }


    /**
     * Picks a scene for the image rows, or builds and sends a mini program card and returns early;
     * the image path then renders a fresh poster and sends it to the chosen scene.
     */
    private void shareWx(int type) {
        Log.i(TAG, "getCodePath：" + postersMode.getCodePath());
        if (type == SHARE_WX) {
            mTargetScene = SendMessageToWX.Req.WXSceneSession;
            Log.i(TAG, "分享到微信好友");
        } else if (type == SHARE_PYQ) {
            mTargetScene = SendMessageToWX.Req.WXSceneTimeline;
            Log.i(TAG, "分享到朋友圈");
        } else {
            Log.i(TAG, "分享小程序");
            // This branch returns before the image code runs, so only one request goes out per
            // tap.
            WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
            miniProgramObj.webpageUrl = HttpConstants.HOME_ADDRESS; // 兼容低版本的网页链接
            miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
            miniProgramObj.userName = "YOUR_MINIPROGRAM_ID";     // 小程序原始id
            miniProgramObj.path = postersMode.getCodePath();            //小程序页面路径
            WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
            msg.title = postersMode.getAu_title();                    // 小程序消息title
            msg.description = postersMode.getAu_title();               // 小程序消息desc
            // The cover is scaled to a 250x250 thumbnail; the full cover is not sent, because the
            // card itself carries only the page path.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(postersMode.getAu_thumb(), 250, 250, true);
            // A cover already 250x250 comes back as the same bitmap, which is kept for the next share.
            msg.thumbData = Util.bmpToByteArray(thumbBmp, thumbBmp != postersMode.getAu_thumb());  // 小程序消息封面图片

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = Util.buildTransaction("miniProgram");
            Log.i(TAG, "transaction:" + req.transaction);
            req.message = msg;
            // Mini program cards always go to a chat session, whatever mTargetScene holds.
            req.scene = SendMessageToWX.Req.WXSceneSession;
            boolean sent = MyApp.getWxApi().sendReq(req);
            Log.i(TAG, "sendReq:" + sent);
            popupWindowShare.dismiss();
            return;
        }
        // A new poster is built on each tap, and viewType picks which block of the poster layout
        // is shown.
        ShareView shareView = new ShareView(context, viewType);
        shareView.setInfo(postersMode);
        Bitmap image = shareView.createImage();

        WXImageObject imgObj = new WXImageObject(image);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        // The full poster travels in WXImageObject; the message also carries this smaller 150x150
        // preview.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(image, 150, 150, true);
        Log.i(TAG, "thumbBmp:" + thumbBmp);
        // The poster is 1125x1620, so it never matches 150x150, and the scaled bitmap is always a
        // new object, distinct from image.
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = Util.buildTransaction("img");
        req.message = msg;
        // Set by the branch above: a chat session for the friend row, the timeline for the moments
        // row.
        req.scene = mTargetScene;
        MyApp.getWxApi().sendReq(req);
        popupWindowShare.dismiss();
    }


}
