/*
 * Hosts the app's main WebView page and ties it to the presenter, the live-room login and a share
 * flow. initAfter loads either the URL from the launching intent or the home address, then asks
 * the presenter for user info. getUserInfoSucc keeps that user, saves the room user id to
 * preferences and logs into MLVBLiveRoom. showShare parses share JSON into wxShareModel. Type 0
 * asks the presenter for a code image, and limit and resvoreBitmap then gather the poster bitmaps
 * by tag into postersMode before a poster popup appears; other types open the link-share popup.
 * File-chooser results are handed back to the presenter's upload callbacks.
 */
package com.talbenix.knowi;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.talbenix.knowi.base.BaseActivity;
import com.talbenix.knowi.base.MyApp;
import com.talbenix.knowi.live.liveroom.IMLVBLiveRoomListener;
import com.talbenix.knowi.live.liveroom.MLVBLiveRoom;
import com.talbenix.knowi.live.liveroom.roomutil.commondef.LoginInfo;
import com.talbenix.knowi.live.xiaozhibo.login.TCUserMgr;
import com.talbenix.knowi.model.PostersMode;
import com.talbenix.knowi.model.UserInfoModel;
import com.talbenix.knowi.model.WxShareModel;
import com.talbenix.knowi.persenter.MainPersenter;
import com.talbenix.knowi.ui.activity.LiveStartedSettingActivity;
import com.talbenix.knowi.utils.ReadUtils;
import com.talbenix.knowi.utils.ToastUtil;
import com.talbenix.knowi.utils.Util;
import com.talbenix.knowi.utils.constant.HttpConstants;
import com.talbenix.knowi.utils.constant.IntentConstants;
import com.talbenix.knowi.utils.constant.PreferenceConstant;
import com.talbenix.knowi.utils.widet.SharePowindowUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

public class MainActivity extends BaseActivity<MainPersenter> {

    private static final String TAG = "MainActivity";
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.test_img)
    ImageView imageView;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    private WxShareModel wxShareModel;
    private PopupWindow popupWindowFv, popupWindow;
    private View contentView;
    /**
     * Scene for the next share request. It is -1 until shareWx sets it, and flags other than 0 or
     * 1 leave the previous value in place.
     */
    private int mTargetScene = -1;
    private int SHARE_WX = 0;//直接分享链接
    private int SHARE_PYQ = 1;//分享朋友圈
    private int SHARE_XCX = 2;//分享小程序

    private PostersMode postersMode;
    /**
     * Starts as an empty model and is replaced in getUserInfoSucc. loginMLVB and limit read its
     * data, so they expect that callback to have run first.
     */
    private UserInfoModel userInfoModel2 = new UserInfoModel();
    /**
     * Intent URL captured in initAfter. onKeyDown handles back navigation itself only when this is
     * null.
     */
    private String url;

    @OnClick(R.id.test)
    void start() {
        MainActivity.this.openActivity(LiveStartedSettingActivity.class);
    }

    @Override
    public void initView() {
        Log.i(TAG, "进入主页");
        initPopwindow();
        ReadUtils.checkVersionPer(MainActivity.this);
        postersMode = new PostersMode();
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initAfter() {
        url = getIntent().getStringExtra(IntentConstants.GO_MAINWEB);
        Log.i(TAG, "URl:" + url);
        // A non-empty extra selects mode 1 of setWebView and loads that page. A null or empty
        // extra uses mode 0 and the home address.
        if (url != null && !url.equals("")) {
            getP().setWebView(webView, 1);
            webView.loadUrl(url);
        } else {
            getP().setWebView(webView, 0);
            webView.loadUrl(HttpConstants.HOME_ADDRESS);
        }
        // The reply to this request arrives through getUserInfoSucc.
        getP().getUserInfo();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_main;
    }

    @Override
    public MainPersenter bindPresent() {
        return new MainPersenter();
    }

    /**
     * Keeps the fetched user and starts the avatar bitmap load under tag_user_img, which
     * resvoreBitmap completes. It copies the id, nickname, avatar and storage info into the
     * TCUserMgr singleton, and logs in only after userInfoModel2 is set, because loginMLVB reads
     * it.
     */
    public void getUserInfoSucc(UserInfoModel userInfoModel) {
        userInfoModel2 = userInfoModel;
        getP().GlideToBitmap(userInfoModel.getData().getAvatar(), "tag_user_img");
        LoginInfo.LoginInfoData.CosInfo cosInfo = userInfoModel.getData().getCos_info();
        TCUserMgr.getInstance().setmUserId(userInfoModel.getData().getUserid());
        TCUserMgr.getInstance().setNickName(userInfoModel.getData().getNickname());
        TCUserMgr.getInstance().setAvatar(userInfoModel.getData().getAvatar());

        Log.i(TAG, "zwid:" + userInfoModel.getData().getRoom_user_id());
        // commit writes the room user id synchronously under key zwid in the ZWID preferences
        // file.
        MainActivity.this.getSharedPreferences(PreferenceConstant.ZWID, MODE_PRIVATE)
                .edit()
                .putString("zwid", userInfoModel.getData().getRoom_user_id())
                .commit();
        Log.i(TAG, "cos_info:" + cosInfo.toString());
        TCUserMgr.getInstance().setCosInfo(cosInfo);

        // A login failure shows a dialog that cannot be cancelled. Its confirm button leaves this
        // screen through onBack, and its neutral button only closes the dialog.
        loginMLVB(new IMLVBLiveRoomListener.LoginCallback() {
            @Override
            public void onError(int errCode, final String errInfo) {
                Log.i(TAG, "onError: errorCode = " + errCode + " info = " + errInfo);

                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.ConfirmDialogStyle)
                        .setCancelable(false)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                MainActivity.this.onBack();
                            }
                        })
                        .setNeutralButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                String msg = "客户端登录IM失败，建议重新打开，否则会影响开播";
                builder.setMessage(msg + " errorCode:" + errCode + " errInfo:" + errInfo);
                AlertDialog alertDialog = builder.create();
                // These are set again on the built dialog, so neither back nor a tap outside can
                // dismiss it.
                alertDialog.setCancelable(false);
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
            }

            @Override
            public void onSuccess() {
                Log.i(TAG, "登录直播服务成功！: ");
            }
        });
    }

    /**
     * 登录SDK
     *
     * @param mlvbCb
     */
    private void loginMLVB(final IMLVBLiveRoomListener.LoginCallback mlvbCb) {
        // Builds the credentials from the stored user data. A null or empty nickname is replaced
        // by the user id, so a user with id u1 and no nickname logs in with the name u1.
        LoginInfo loginInfo = new LoginInfo();
        UserInfoModel.UserInfoData userInfoData = userInfoModel2.getData();
        loginInfo.sdkAppID = userInfoData.getSdkAppID();
        loginInfo.userID = userInfoData.getUserid();
        loginInfo.userSig = userInfoData.getUserSig();
        String userName = userInfoData.getNickname();
        Log.i(TAG, "userName：" + userName);
        if (TextUtils.isEmpty(userName)) userName = userInfoData.getUserid();
        loginInfo.userName = userName;
        loginInfo.userAvatar = userInfoData.getAvatar();

        MLVBLiveRoom liveRoom = MLVBLiveRoom.sharedInstance(this);
        // The login result comes back through mlvbCb.
        liveRoom.login(loginInfo, mlvbCb);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//返回
        // Back is intercepted only when the page was opened without an intent URL. It then steps
        // back through WebView history if it can, otherwise it asks the presenter to exit. With an
        // intent URL, back goes to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)&& url == null) {
            Log.i(TAG, "keyCode：" + webView.canGoBack());
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                getP().exit();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    //分享链接的弹框
    public void showShare(String str) {
        // The progress bar is hidden here for link shares, or in resvoreBitmap once the poster is
        // ready.
        progressBarVG(View.VISIBLE);
        // str must be JSON matching WxShareModel. The parsed model stays in wxShareModel for
        // shareWx, limit and resvoreBitmap.
        wxShareModel = new Gson().fromJson(str, WxShareModel.class);
        if (wxShareModel.getShareType() == 0) {
            getP().getwxacodeunlimit(wxShareModel.getShop_id());
        } else {
            // contentView gives the window token that places the popup at the screen bottom. The
            // page behind is dimmed to half alpha.
            popupWindowFv.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    backgroundAlpha(0.5f);
                }
            });
            progressBarVG(View.GONE);
        }
    }

    /**
     * Builds the link-share popup once from layout_live_pop_share. The two visible rows call
     * shareWx with 0 (chat session) or 1 (timeline), and the third row is hidden.
     */
    private void initPopwindow() {
        contentView = LayoutInflater.from(this).inflate(R.layout.layout_live_pop_share, null);

        contentView.findViewById(R.id.wx_rela).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWx(SHARE_WX);
            }
        });
        contentView.findViewById(R.id.pyq_rela).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWx(SHARE_PYQ);
            }
        });
        contentView.findViewById(R.id.xcx_rela).setVisibility(View.GONE);
        popupWindowFv = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindowFv.setFocusable(true);
        // A non-null background together with outside-touchable lets taps outside the popup
        // dismiss it.
        popupWindowFv.setBackgroundDrawable(new BitmapDrawable());
        //设置点击外部消失
        popupWindowFv.setOutsideTouchable(true);
        popupWindowFv.setTouchable(true);

        //设置PopupWindow进入和退出动画
        popupWindowFv.setAnimationStyle(R.style.mypopwindow_anim_style);

        //添加pop窗口关闭事件
        popupWindowFv.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        backgroundAlpha(1f);
                    }
                });
            }
        });
    }

    /**
     * Dims or restores the whole activity window through its attributes: 0.5 while a popup is
     * shown, 1 otherwise. Callers post it with runOnUiThread because it changes the window.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only file-chooser results are handled. If the presenter holds neither upload callback,
        // the result is dropped. The array callback takes precedence. The single-Uri callback gets
        // the intent data only for RESULT_OK, otherwise null.
        if (requestCode == IntentConstants.FILE_CHOOSER_RESULT_CODE) {
            ValueCallback<Uri> mUploadMessage = getP().getUploadMessage();
            ValueCallback<Uri[]> uploadMessageAboveL = getP().getUploadMessageAboveL();
            if (mUploadMessage == null && uploadMessageAboveL == null) {
                return;
            }
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(result);
            }
        }
    }

    public void shareWx(int flag) {
        // flag 0 targets a chat session and 1 the timeline. Any other value keeps the previous
        // mTargetScene, which starts at -1.
        if (flag == 0) {
            mTargetScene = SendMessageToWX.Req.WXSceneSession;
        } else if (flag == 1) {
            mTargetScene = SendMessageToWX.Req.WXSceneTimeline;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = wxShareModel.getShare_url();

        Log.i(TAG, "分享网页的URL:" + webpage.webpageUrl);
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = wxShareModel.getTitle();
        msg.description = wxShareModel.getDiscription();
        // Glide loads the share picture asynchronously. The request is built and sent in
        // onResourceReady, so it goes out after the popup is dismissed below.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Glide.with(MainActivity.this).load(wxShareModel.getPicture()).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // Scaled to 150x150 for the message thumbnail. A picture already that size comes
                        // back as the same bitmap, which Glide keeps, so only a new copy is recycled.
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(resource, 150, 150, true);
                        msg.thumbData = Util.bmpToByteArray(thumbBmp, thumbBmp != resource);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = Util.buildTransaction("webpage");
                        req.message = msg;
                        req.scene = mTargetScene;
                        MyApp.getWxApi().sendReq(req);
                    }
                });
            }
        });
        // Dismissing runs the popup's listener, which restores window alpha.
        popupWindowFv.dismiss();
    }

    /**
     * Receives bitmaps loaded by the presenter, routed by tag. tag_xcx stores the code image, then
     * requests the article thumbnail. When that arrives as tag_au_thumb, postersMode is complete
     * and the poster popup is shown. tag_user_img only stores the avatar, and unknown tags are
     * ignored.
     */
    public void resvoreBitmap(Bitmap bitmap, String tag) {
        switch (tag) {
            case "tag_xcx":
                postersMode.setXcx_img(bitmap);//保存小程序码
                // wxShareModel must already hold the share data parsed in showShare.
                getP().GlideToBitmap(wxShareModel.getPicture(), "tag_au_thumb");
                break;
            case "tag_user_img":
                postersMode.setUser_img(bitmap);//保存用户头像
                break;
            case "tag_au_thumb":
                postersMode.setAu_thumb(bitmap);
                Log.i(TAG, "postersMode:" + postersMode);
                SharePowindowUtils sharePowindowUtils = new SharePowindowUtils();
                // A new poster popup is built from postersMode each time. Its dismiss listener
                // restores alpha, while the page is dimmed to 0.5 below.
                popupWindow = sharePowindowUtils.initPopwindow(MainActivity.this, postersMode, 1);
                popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
                // Ends the progress shown by showShare for the poster path.
                progressBarVG(View.GONE);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        MainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                backgroundAlpha(1f);
                            }
                        });
                    }
                });
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        backgroundAlpha(0.5f);
                    }
                });
                break;
        }
    }

    /**
     * Called with the code image URL. It fills the text fields of postersMode from the share model
     * and the current user, builds the page path, then starts the tag_xcx load that continues in
     * resvoreBitmap. For example, shop id 42 and user id 7 give
     * pages/items/detail/index?item_id=42&share_user_id=7.
     */
    public void limit(String url) {
        postersMode.setAu_title(wxShareModel.getTitle());//文章标题
        postersMode.setPrice(wxShareModel.getPrice());//现价
        postersMode.setMarketPrice(wxShareModel.getMarketPrice());//原价
        postersMode.setUser_name(userInfoModel2.getData().getNickname());//作者
        postersMode.setAu_time(getP().getShareTime());//发文时间
        postersMode.setCodePath("pages/items/detail/index?item_id=" + wxShareModel.getShop_id() + "&share_user_id=" + userInfoModel2.getData().getUserid());
        getP().GlideToBitmap(url, "tag_xcx");//转图片

    }

    /**
     * The history clear and the load are posted to the UI thread, because WebView calls must be
     * made there and callers may be on other threads.
     */
    public void load(final String loadUrl) {
        Log.i(TAG, "loadRefresh:" + loadUrl);
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.clearHistory();
                webView.loadUrl(loadUrl);
            }
        });

    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void progressBarVG(int flag) {
        progressbar.setVisibility(flag);
    }

    /**
     * Answers the array-style chooser callback. With RESULT_OK but no intent, it shows a toast and
     * answers null. Otherwise it fills results from ClipData for multiple picks, then replaces
     * them with the single data URI when one is present; a cancelled pick leaves results null. For
     * example, two picked images with no data string give a two-element array.
     */
    @TargetApi(21)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != IntentConstants.FILE_CHOOSER_RESULT_CODE || getP().uploadMessageAboveL == null) {
            Log.e("MainPersenter", "IntentConstants.FILE_CHOOSER_RESULT_CODE:" + IntentConstants.FILE_CHOOSER_RESULT_CODE);
            Log.e("MainPersenter", "getP().uploadMessageAboveL:" + getP().uploadMessageAboveL);
            return;
        }
        if (intent == null && resultCode == RESULT_OK) {
            ToastUtil.showToast("获取图片异常,请稍后重试！");
            // The page waits for an answer before it can open the chooser again.
            getP().getUploadMessageAboveL().onReceiveValue(null);
            return;
        }
        ValueCallback<Uri[]> uploadMessageAboveL = getP().getUploadMessageAboveL();
        Uri[] results = null;
        // Check that the response is a good one
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        Log.e("MainPersenter", "results:" + results);
        uploadMessageAboveL.onReceiveValue(results);
    }

    /**
     * Posted to the UI thread, like load, because it touches the WebView.
     */
    public void clearHistory() {
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.clearHistory();
            }
        });
    }
}
