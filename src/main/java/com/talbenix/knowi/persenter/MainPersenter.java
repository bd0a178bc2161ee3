/*
 * Presenter for the main screen, which is mostly a WebView. It configures that WebView, exposes a
 * JavaScript bridge that the page calls into, and decides which links stay inside the WebView and
 * which go to other apps. The page learns the login token and page type from a JSON suffix on the
 * user agent. It calls back through JsInterface to open live, playback, trailer and share screens,
 * save images, log out or close the page. File requests from the page are parked in the upload
 * callback fields while a chooser runs on the view, and getters expose them for the result.
 * Smaller helpers fetch user info and a shop code image, load bitmaps with Glide, handle
 * double-press exit and format a share timestamp.
 */
package com.talbenix.knowi.persenter;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.talbenix.knowi.LoginActivity;
import com.talbenix.knowi.MainActivity;
import com.talbenix.knowi.live.xiaozhibo.audience.TCAudienceActivity;
import com.talbenix.knowi.live.xiaozhibo.login.TCUserMgr;
import com.talbenix.knowi.live.xiaozhibo.playback.TCPlaybackActivity;
import com.talbenix.knowi.model.LimitCodeModel;
import com.talbenix.knowi.model.LiveRommModel;
import com.talbenix.knowi.model.UaModel;
import com.talbenix.knowi.model.UserInfoModel;
import com.talbenix.knowi.net.Api;
import com.talbenix.knowi.ui.activity.LiveActivity;
import com.talbenix.knowi.ui.activity.LiveStartedSettingActivity;
import com.talbenix.knowi.ui.activity.PlaybackActivity;
import com.talbenix.knowi.ui.activity.TrailerActivity;
import com.talbenix.knowi.utils.DialogUtil;
import com.talbenix.knowi.utils.DownPicUtil;
import com.talbenix.knowi.utils.ToastUtil;
import com.talbenix.knowi.utils.XPermissionUtils;
import com.talbenix.knowi.utils.constant.HttpConstants;
import com.talbenix.knowi.utils.constant.IntentConstants;
import com.talbenix.knowi.utils.constant.PreferenceConstant;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Every callback here reaches the screen through getV(), so each assumes the presenter is still
 * attached to a MainActivity; only onProgressChanged checks it for null.
 */
public class MainPersenter extends XPresent<MainActivity> {

    //文件上传回调
    private ValueCallback<Uri> uploadMessage;// 表单的数据信息
    /**
     * Holds the multi-Uri callback from onShowFileChooser until the chooser returns; uploadMessage
     * above holds the single-Uri form from the openFileChooser hooks, and each hook sets only its
     * own field.
     */
    public ValueCallback<Uri[]> uploadMessageAboveL;// 表单的数据信息（多文件）
    /**
     * Written only by the request-based shouldOverrideUrlLoading; the String overload works on its
     * own parameter and leaves this field alone.
     */
    private String url;
    private static final String TAG = "MainPersenter";
    public ValueCallback<Uri[]> getUploadMessageAboveL() {
        return uploadMessageAboveL;
    }
    public ValueCallback<Uri> getUploadMessage() {
        return uploadMessage;
    }


    /**
     * 获取用户信息
     */
    public void getUserInfo(){
        // Only this request is composed with bindToLifecycle, which ties its subscription to the
        // activity's lifecycle; the other requests in this class are not bound.
        Api.loginService().get_user_info()
                .compose(XApi.<UserInfoModel>getApiTransformer())
                .compose(XApi.<UserInfoModel>getScheduler())
                .compose(getV().<UserInfoModel>bindToLifecycle())
                .subscribe(new ApiSubscriber<UserInfoModel>() {
                    // Transport failures log and show the generic HTTP error, while a reply that
                    // arrives but has isError() set goes to onNext and shows the server's own
                    // message.
                    @Override
                    protected void onFail(NetError error) {
                        Log.i("LoginPresenter-ERROR",error.toString());
                        ToastUtil.showToast(HttpConstants.HTTP_ERROR);
                    }

                    @Override
                    public void onNext(UserInfoModel userInfoModel) {

                        if (!userInfoModel.isError()){
                            getV().getUserInfoSucc(userInfoModel);
                        }else {
                            ToastUtil.showToast(userInfoModel.getMessage());
                        }
                    }
                });
    }

    /**
     * 初始化WebView
     * @param webView
     */
    public void setWebView(WebView webView,int webType){
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        //开启混合模式加载
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webSettings.setBlockNetworkImage(false);//这里设置是否关闭图片显示

        webSettings.setJavaScriptEnabled(true);

        String originUa = webSettings.getUserAgentString();

        // When no token is stored this yields the empty string, so the page still gets a
        // user-agent suffix, only with an empty token.
        String token = getV().getSharedPreferences(PreferenceConstant.HTTP_TOKEN, Context.MODE_PRIVATE)
                .getString("token","");
        Log.i(TAG,"取出token");
        UaModel uaModel = new UaModel();
        uaModel.setToken(token);
        uaModel.setWebType(webType);
        Gson gson = new Gson();
        // Gson turns UaModel's fields into JSON keys, so renaming a field there changes what the
        // page receives.
        String newUa = gson.toJson(uaModel);

        // The page reads its identity from the user agent: the original string, then the WEB_UA
        // marker, then the JSON, so the page side has to split at WEB_UA to get the JSON back.
        webSettings.setUserAgentString(originUa+HttpConstants.WEB_UA+newUa);
        Log.i(TAG,"获取UA");
        //允许JS自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

    /*
         * 用WebView显示图片，可使用这个参数 设置网页布局类型：
         * 1、LayoutAlgorithm.NARROW_COLUMNS ：适应内容大小
         * 2、LayoutAlgorithm.SINGLE_COLUMN:适应屏幕，内容将自动缩放
         */
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true); // 设置显示缩放按钮
        webSettings.setSupportZoom(true); // 支持缩放
        webSettings.setLoadsImagesAutomatically(true);

        // NARROW_COLUMNS is the one picked from the two modes in the note above; with the wide
        // viewport and overview mode the page opens zoomed out to the screen width.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(false);
        // Page script reaches JsInterface under the name HttpConstants.JS_TYPE, and each method
        // marked @JavascriptInterface becomes callable from the page.
        webView.addJavascriptInterface(new JsInterface(), HttpConstants.JS_TYPE);

        // The navigation and chrome clients are installed last, after every setting above is in
        // place.
        setWebListener(webView);
    }

    /**
     * Methods called by page script. The platform runs them on a WebView background thread, not
     * the UI thread, which is why openShare posts its work through runOnUiThread.
     */
    public class JsInterface {

        //创建直播
        @JavascriptInterface
        public void createLive() {
            getV().openActivity(LiveStartedSettingActivity.class);
        }

        //绑定信用卡
        @JavascriptInterface
        public void creditCard() {
            ToastUtil.showToast("该功能暂未开放");
        }

        @JavascriptInterface
        public void openLive() {
            Log.i(TAG,"执行");
            // Unlike createLive this screen is started for a result, with request code 0, so the
            // view can receive LiveActivity's result under that code.
            getV().startActivityForResult(new Intent(getV(),LiveActivity.class),0);
        }


        //试听直播
        @JavascriptInterface
        public void myTrailer() {
            // PlaybackActivity serves two lists and picks one by the type extra: trailer here,
            // play in openPlayback.
            Intent intent = new Intent(getV(), PlaybackActivity.class);
            intent.putExtra("type","trailer");
            getV().startActivity(intent);
        }
        //打开分享
        @JavascriptInterface
        public void openShare(String shareJson) {
            Log.i(TAG,"分享:"+shareJson);
            getV().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // shareJson is passed on unparsed, and showShare is left to read it.
                    getV().showShare(shareJson);
                }
            });
        }
        //保存图片
        @JavascriptInterface
        public void saveImg(final String imgUrl) {
            Log.i(TAG,"长按保存");
            // The dialog asks before saving: the positive button runs dowImg and the negative one
            // only dismisses. Back still cancels it because setCancelable is true, but touches
            // outside do not, because setCanceledOnTouchOutside(false) is applied after show().
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getV(),com.talbenix.knowi.R.style.ConfirmDialogStyle);
            builder.setCancelable(true);
            builder.setMessage("是否要保存的相册？");
            builder.setPositiveButton("保存",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dowImg(imgUrl);
                }
            });
            builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            android.app.AlertDialog alertDialog = builder.create();
            alertDialog.show();
            alertDialog.setCanceledOnTouchOutside(false);
        }
        //打开历史回放
        @JavascriptInterface
        public void openPlayback() {
            Log.i(TAG,"打开历史回放");
            Intent intent = new Intent(getV(), PlaybackActivity.class);
            intent.putExtra("type","play");
            getV().startActivity(intent);
        }
        //退出登录
        @JavascriptInterface
        public void outLogin() {
            // Both login flags are cleared with commit(), which writes synchronously, so they are
            // gone before the login screen is opened.
            getV().getSharedPreferences(PreferenceConstant.IS_LOGIN, Context.MODE_PRIVATE).edit().clear().commit();
            getV().getSharedPreferences(PreferenceConstant.IS_AUTH, Context.MODE_PRIVATE).edit().clear().commit();
            TCUserMgr.getInstance().logout();
            getV().openActivity(LoginActivity.class);
            getV().onBack();
        }

        /**
         * 支付完成回调，加载指定页面
         */
        @JavascriptInterface
        public void payToComplete(String url) {
            Log.i(TAG,"payToComplete url："+url);
            getV().load(url);
        }

        /**
         * 关闭当前窗口方法
         */
        @JavascriptInterface
        public void closeCurrentPage() {
            getV().onBack();
        }

        /**
         * 清除历史记录
         */
        @JavascriptInterface
        public void clearHistory() {
            getV().clearHistory();
        }
        /**
         * 观看直播 stauts 状态
         */
        @JavascriptInterface
        public void toViewAlive(String room_id,String stauts) {
            Log.i(TAG,"room_id:"+room_id);
            Log.i(TAG,"stauts:"+stauts);
            // Looks up the room by room_id, then picks the player from stauts: "3" opens
            // TCPlaybackActivity, "1" TCAudienceActivity, and "-1" TrailerActivity with tra_type
            // set to list. Any other value, such as "0" or null, shows a toast and starts nothing,
            // since equals on the constant is false for null.
            Api.liveService().room_info(room_id)
                    .compose(XApi.<LiveRommModel>getApiTransformer())
                    .compose(XApi.<LiveRommModel>getScheduler())
                    .subscribe(new ApiSubscriber<LiveRommModel>() {
                        @Override
                        protected void onFail(NetError error) {
                            Log.i("LoginPresenter-ERROR", error.toString());
                            ToastUtil.showToast(HttpConstants.HTTP_ERROR);
                        }

                        @Override
                        public void onNext(LiveRommModel roomModel) {
                            if (roomModel.isError()) {
                                ToastUtil.showToast(roomModel.getMessage());
                                return;
                            }
                            LiveRommModel.LiveData room = roomModel.getData();
                            Intent intent;
                            if ("3".equals(stauts)) {
                                intent = new Intent(getV(), TCPlaybackActivity.class);
                            } else if ("1".equals(stauts)) {
                                intent = new Intent(getV(), TCAudienceActivity.class);
                            } else if ("-1".equals(stauts)) {
                                intent = new Intent(getV(), TrailerActivity.class);
                                intent.putExtra("tra_type", "list");
                            } else {
                                ToastUtil.showToast("获取播放地址失败");
                                return;
                            }
                            // All three screens get the same extras from the reply, which must
                            // include anchor_user for the four anchor fields. The like and viewer
                            // counts go in as strings ("" + 12 gives "12"), while room_id is the
                            // one the page passed in.
                            intent.putExtra("play_url", room.getPlay_url());
                            intent.putExtra("pusher_id", room.getAnchor_user().getUser_id());
                            intent.putExtra("pusher_name", room.getAnchor_user().getNickname());
                            intent.putExtra("pusher_avatar", room.getAnchor_user().getAvatar());
                            intent.putExtra("heart_count", "" + room.getLike_count());
                            intent.putExtra("member_count", "" + room.getViewer_count());
                            intent.putExtra("group_id", room.getQcloud_room_id());
                            intent.putExtra("room_id", room_id);
                            // play_type and file_id are always sent empty from here.
                            intent.putExtra("play_type", "");
                            intent.putExtra("file_id", "");
                            intent.putExtra("cover_pic", room.getFront_cover());
                            intent.putExtra("timestamp", room.getStart_time());
                            intent.putExtra("room_title", room.getTitle());
                            intent.putExtra("zwid", room.getAnchor_user().getRoom_user_id());
                            getV().startActivity(intent);
                        }
                    });
        }

    }


    /**
     * 初始化WebView监听
     * @param webView
     */
    public void setWebListener(WebView webView) {

        // Link clicks reach shouldOverrideUrlLoading, and both overloads return true, so the
        // WebView never follows a link on its own; pages that should stay inside are loaded again
        // with view.loadUrl.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.i(TAG,"执行onPageStarted:"+url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Log.i(TAG,"执行requestURL--:"+request.getUrl());
                url = request.getUrl().toString();
                if (url.startsWith("weixin://wap/pay?")) { //微信支付
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    openOutside(intent);
                }else if( url.contains("https://wx.tenpay.com/cgi-bin")){
                    Log.i(TAG,"微信支付:"+url);
                    Map<String, String> webviewHead = new HashMap<String, String>();
                    webviewHead.put("Referer", "https://merchant.example");
                    // Only loadUrl with headers attaches the Referer, and returning true keeps the
                    // WebView from also loading the URL without it.
                    view.loadUrl(url, webviewHead);
                }else if (isShopPage(url)) {
                    view.loadUrl(url);
                }else {
                    openOutside(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i(TAG,"执行URL--:"+url);
                // Same routing as the request overload, kept for older WebViews, so a change to
                // either overload needs the same change in the other.
                if (url.startsWith("weixin://wap/pay?")) { //微信支付
                    //微信wap支付返回 intent
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    openOutside(intent);
                }else if( url.contains("https://wx.tenpay.com/cgi-bin")){
                    Log.i(TAG,"微信支付:"+url);
                    // 打开微信支付
                    Map<String, String> webviewHead = new HashMap<String, String>();
                    webviewHead.put("Referer", "https://merchant.example");
                    view.loadUrl(url, webviewHead);
                }else if (isShopPage(url)) {
                    view.loadUrl(url);
                }else {
                    openOutside(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i(TAG,"执行onPageFinished:"+url);
                super.onPageFinished(view, url);

            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

                // 默认处理会取消加载
                super.onReceivedSslError(view, handler, error);
                Log.i(TAG,"执行onReceivedSslError");
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress may arrive when no view is attached, hence the null check. The bar
                // shows for any value below 100 and hides at exactly 100, so 40 keeps it visible.
                if (getV() != null) {
                    if (newProgress == 100) {
                        getV().progressBarVG(View.GONE);
                    } else {
                        getV().progressBarVG(View.VISIBLE);
                    }
                }

            }

            /**
             * 打开本地文件
             * @param valueCallback
             */
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                // These carry no @Override because they match hooks that WebViews before Android
                // 5.0 call by name. Both only store the single-Uri callback and open the image
                // chooser.
                uploadMessage = valueCallback;
                openImageChooserActivity();
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                uploadMessage = valueCallback;
                openImageChooserActivity();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true tells the WebView that the app will deliver the result through
                // filePathCallback, and that callback must be answered, with null on cancel,
                // before the page can open another chooser.
                uploadMessageAboveL = filePathCallback;
                openFileChooserImplForAndroid5();
                return true;
            }
        });
    }

    /**
     * Only the shop's own https pages load in the WebView, which carries the token in its user agent
     * and the JS bridge; other links open outside.
     */
    private static boolean isShopPage(String url) {
        // The host must match exactly, so a subdomain of the home host fails, and so does a URI
        // with no host such as mailto:, since equals(null) is false. HOME_ADDRESS must parse to a
        // URI with a host, or getHost() returns null and this call throws.
        Uri uri = Uri.parse(url);
        return "https".equals(uri.getScheme()) && Uri.parse(HttpConstants.HOME_ADDRESS).getHost().equals(uri.getHost());
    }

    /**
     * Hands a link to the app that opens it; without one (WeChat not installed) the user is told.
     */
    private void openOutside(Intent intent) {
        try {
            getV().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast("未找到可以打开该链接的应用");
        }
    }

    /**
     * 选择图片上传
     */
    private void openImageChooserActivity() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        getV(). startActivityForResult(Intent.createChooser(i, "选择图片"
        ), IntentConstants.FILE_CHOOSER_RESULT_CODE);
    }

    private void openFileChooserImplForAndroid5() {
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");
        // Same filter wrapped in an explicit ACTION_CHOOSER. Both paths share
        // FILE_CHOOSER_RESULT_CODE, so the request code alone does not tell them apart.
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        getV().startActivityForResult(chooserIntent, IntentConstants.FILE_CHOOSER_RESULT_CODE);
    }

    /*********************退出**************************/
    private long exitTime = 0;

    /**
     * A second press within 2000 ms exits. Starting from exitTime 0, a press at 10000 ms gives a
     * difference of 10000, so it shows the toast and stores 10000; a press at 11500 ms gives 1500,
     * so it clears the activities and goes back.
     */
    public void exit() {
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            ToastUtil.showToast("再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            getV().clearAct();
            getV().onBack();
        }
    }

    /**
     * 下载保存图片
     *
     * @param imgUrl
     */
    public void dowImg(final String imgUrl) {
        // Request code 8 is also used by requestPermissionsAgain below, so both attempts report
        // under the same code.
        XPermissionUtils.requestPermissions(getV(), 8, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new XPermissionUtils.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                Log.i(TAG,"有权限");
                DownPicUtil.downPic(imgUrl, new DownPicUtil.DownFinishListener() {
                    @Override
                    public void getDownPath(String s) {
                        ToastUtil.showToast("已保存到相册");
                        getV().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.parse("file://" + s)));
                    }
                });
            }

            @Override
            public void onPermissionDenied(final String[] deniedPermissions, boolean alwaysDenied) {
                Log.i(TAG,"无权限");
                // When alwaysDenied is true, the dialog points the user to permission management
                // for storage. Otherwise an explanatory dialog offers a retry that requests only
                // the denied permissions again.
                if (alwaysDenied) {
                    DialogUtil.showPermissionManagerDialog(getV(),"存储");
                } else {
                    new AlertDialog.Builder(getV())
                            .setTitle("温馨提示")
                            .setMessage("我们需要必要的权限才能正常使用该功能")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("验证权限", new DialogInterface.OnClickListener() {
                                @RequiresApi(api = Build.VERSION_CODES.M)
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    XPermissionUtils.requestPermissionsAgain(getV(), deniedPermissions, 8);
                                }
                            })
                            .show();
                }
            }
        });
    }

    private int mTargetScene = -1;
    /**
     * 获取小程序码
     *
     * @param shop_id
     */
    public void getwxacodeunlimit(String shop_id) {
        // Passes only the code image's file URL to the view's limit(); nothing is downloaded here.
        Api.liveService().getShopcodeunlimit(shop_id)
                .compose(XApi.<LimitCodeModel>getApiTransformer())
                .compose(XApi.<LimitCodeModel>getScheduler())
                .subscribe(new ApiSubscriber<LimitCodeModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        Log.i("LoginPresenter-ERROR", error.toString());
                        ToastUtil.showToast(HttpConstants.HTTP_ERROR);
                    }

                    @Override
                    public void onNext(LimitCodeModel limitCodeModel) {
                        if (!limitCodeModel.isError()) {
                            getV().limit(limitCodeModel.getData().getCode_file_url());
                        } else {
                            ToastUtil.showToast(limitCodeModel.getMessage());
                        }
                    }
                });
    }

    //glide 将url转换为 bitmap
    public void GlideToBitmap(String url, final String tag) {
        // Loads url into memory as a Bitmap and hands it back with tag unchanged, so a caller
        // running several loads can tell the results apart. Only onResourceReady is overridden, so
        // a failed load produces no callback to the view.
        Glide.with(getV())
                .load(url)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        getV().resvoreBitmap(resource,tag);
                    }
                });
    }

    public String getShareTime(){
        // A new formatter is made on each call, using the default locale and time zone; the output
        // is year-month-day followed by hour:minute in 24-hour form.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String date = sdf.format(new Date(System.currentTimeMillis()));
        return date;
    }

}
