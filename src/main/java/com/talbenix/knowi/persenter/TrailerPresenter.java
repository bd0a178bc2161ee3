/*
 * Drives the trailer screen for a live room. It loads room details, a room code image and a delete
 * request through the live API, and loads images into bitmaps. It also runs a countdown that ticks
 * once per second. Network results arrive in ApiSubscriber callbacks and go to the attached
 * TrailerActivity through getV(). The countdown shares leftTime: startTime sets it, each tick of
 * update_thread lowers and shows it, and onDestroy or the stop message resets it to zero.
 */
package com.talbenix.knowi.persenter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.talbenix.knowi.base.BaseModel;
import com.talbenix.knowi.live.xiaozhibo.login.TCUserMgr;
import com.talbenix.knowi.model.LimitCodeModel;
import com.talbenix.knowi.model.LiveRommModel;
import com.talbenix.knowi.net.Api;
import com.talbenix.knowi.ui.activity.TrailerActivity;
import com.talbenix.knowi.utils.ToastUtil;
import com.talbenix.knowi.utils.constant.HttpConstants;

public class TrailerPresenter extends XPresent<TrailerActivity> {
    /**
     * Built without a Looper argument, so ticks run on the thread that creates the presenter.
     * Removing a tick must go through this same instance.
     */
    Handler handler = new Handler();
    //总倒计时
    private long leftTime = 0L;
    //开始倒计时
    Runnable update_thread = new Runnable() {
        // The count is lowered before it is tested. So startTime(3) shows 2 and then 1, and the
        // third tick reaches 0 and sends the stop message instead of posting again.
        public void run() {

            //总倒计时
            leftTime--;
            Log.e(TCUserMgr.TAG, "leftTime=" + leftTime);
            //判断倒计时是否已经结束
            if (leftTime > 0) {
                //格式化剩余时间为 天/时/分/秒 格式
                String strLeftTime = formatLongToTimeStr(leftTime);
                //设置剩余时间
                getV().setTime(strLeftTime);
                //一秒后再次执行
                handler.postDelayed(this, 1000);
            } else {
                Message message = new Message();
                message.what = 1;
                handlerStop.sendMessage(message);
            }
        }

    };
    /**
     * Acts only on message code 1. It zeroes the count and removes any pending tick, the same
     * cleanup that onDestroy does.
     */
    final Handler handlerStop = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    leftTime = 0L;
                    handler.removeCallbacks(update_thread);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Fetches room details by id. When the error flag is clear, the view gets the room data and
     * the whole model for the poster; when it is set, nothing is shown. Transport failures are
     * logged and shown as the shared HTTP error toast.
     */
    public void getRomm(String id) {
        Api.liveService().room_info(id).compose(XApi.<LiveRommModel>getApiTransformer()).compose(XApi.<LiveRommModel>getScheduler()).subscribe(new ApiSubscriber<LiveRommModel>() {
            @Override
            protected void onFail(NetError error) {
                Log.i(TCUserMgr.TAG, error.toString());
                ToastUtil.showToast(HttpConstants.HTTP_ERROR);
            }

            @Override
            public void onNext(LiveRommModel liveRommModel) {
                if (!liveRommModel.isError()) {
                    getV().liveMsg(liveRommModel.getData());
                    getV().posterData(liveRommModel);

                }

            }
        });
    }

    /**
     * The first tick is scheduled one second later, so nothing is shown before then. The value is
     * in seconds, because each tick subtracts one and waits 1000 ms.
     */
    public void startTime(long t) {
        leftTime = t;
        handler.postDelayed(update_thread, 1000);
    }

    /**
     * Stops the ticks so update_thread no longer calls the view after the screen is gone.
     */
    public void onDestroy() {
        leftTime = 0L;
        handler.removeCallbacks(update_thread);
    }


    /**
     * On success the view gets the code image's file URL. A response flagged as an error shows the
     * server's message instead.
     */
    public void getwxacodeunlimit(String room_id) {
        Api.liveService().getwxacodeunlimit(room_id).compose(XApi.<LimitCodeModel>getApiTransformer())
                .compose(XApi.<LimitCodeModel>getScheduler()).subscribe(new ApiSubscriber<LimitCodeModel>() {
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

    /**
     * The caller's tag comes back with the bitmap, so the view can tell which requested image has
     * arrived.
     */
    public void GlideToBitmap(String url, String tag) {
        Glide.with(getV()).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                getV().resvoreBitmap(resource, tag);
            }
        });
    }

    /**
     * On success the view is told first and then a confirmation toast is shown.
     */
    public void delLive(String id) {
        Api.liveService().destory_room(id).compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler()).subscribe(new ApiSubscriber<BaseModel>() {
            @Override
            protected void onFail(NetError error) {
                Log.i("LoginPresenter-ERROR", error.toString());
                ToastUtil.showToast(HttpConstants.HTTP_ERROR);
            }

            @Override
            public void onNext(BaseModel baseModel) {
                if (!baseModel.isError()) {
                    getV().delSucces();
                    ToastUtil.showToast("删除预告成功");
                } else {
                    ToastUtil.showToast(baseModel.getMessage());
                }

            }
        });
    }

    /**
     * Splits seconds into days, hours, minutes and seconds, taking off the larger units at each
     * step, then pads any part below 10 with a zero. For 90061: day = 1, hour = 25 − 24 = 1,
     * minute = 1501 − 1440 − 60 = 1, second = 1, which gives "01 天 01 时 01 分 01 秒 ".
     */
    public String formatLongToTimeStr(Long l) {
        long hour = 0;
        long minute = 0;
        long second = 0;

        long day = 0;


        long temp = 0;

        day = l / (24 * 60 * 60);

        temp = l / 3600;
        hour = temp - 24 * day;

        temp = l / 60;
        minute = temp - 24 * day * 60 - hour * 60;

        second = l - day * 24 * 60 * 60 - hour * 60 * 60 - minute * 60;


        String dayString = "";
        String hourString = "";
        String minuteString = "";
        String secondString = "";

        // These four checks cover every case of day and hour being below 10 or not, so exactly one
        // of them sets both strings. A day count of 100 or more is printed in full.
        if (day < 10 && hour >= 10) {
            dayString = "0" + day;
            hourString = "" + hour;
        }

        if (day < 10 && hour < 10) {
            dayString = "0" + day;
            hourString = "0" + hour;
        }

        if (day >= 10 && hour >= 10) {
            dayString = "" + day;
            hourString = "" + hour;
        }

        if (day >= 10 && hour < 10) {
            dayString = "" + day;
            hourString = "0" + hour;
        }

        if (minute < 10 && second >= 10) {
            minuteString = "0" + minute;
            secondString = "" + second;
        }

        if (minute < 10 && second < 10) {
            minuteString = "0" + minute;
            secondString = "0" + second;
        }

        if (minute >= 10 && second >= 10) {
            minuteString = "" + minute;
            secondString = "" + second;
        }

        if (minute >= 10 && second < 10) {
            minuteString = "" + minute;
            secondString = "0" + second;
        }

        return dayString + " 天 " + hourString + " 时 " + minuteString + " 分 " + secondString + " 秒 ";
    }
}
