/*
 * Collects the settings for a new live or trailer and hands them to the presenter. Goods come back
 * from ChooseShapActivity, the card from CreditCardActivity and the cover from the gallery, each
 * through onActivityResult into fields. The cover is then PUT to the COS bucket, and its URL is
 * saved once the upload ends. startLive sends every field, empty where nothing was chosen. The
 * presenter answers through joinTestLive or startPush.
 */
package com.talbenix.knowi.ui.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.talbenix.knowi.R;
import com.talbenix.knowi.base.BaseActivity;
import com.talbenix.knowi.iview.LiveViews;
import com.talbenix.knowi.live.liveroom.roomutil.commondef.LoginInfo;
import com.talbenix.knowi.live.xiaozhibo.audience.TCCustomSwitch;
import com.talbenix.knowi.live.xiaozhibo.login.TCUserMgr;
import com.talbenix.knowi.model.LiveStartModel;
import com.talbenix.knowi.net.ServerSetting;
import com.talbenix.knowi.persenter.LiveStartedPensenter;
import com.talbenix.knowi.utils.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 直播设置
 */
public class LiveStartedSettingActivity extends BaseActivity<LiveStartedPensenter> implements LiveViews {
    /**
     * Request codes told apart in onActivityResult; the card screen is matched by result code 2
     * instead of RESULT_OK.
     */
    private static final int REQ_TJ = 0, REQ_ADD = 1, REQ_CARD = 3, REQ_PIC = 4;

    @BindView(R.id.title_tv_base)
    TextView title;
    @BindView(R.id.add_thumb)
    ImageView mIvCover;
    @BindView(R.id.anchor_btn_location)
    TCCustomSwitch anchor_btn_location;
    @BindView(R.id.shap_id_on_tv)
    TextView shap_id_on_tv;
    @BindView(R.id.shap_id_num_tv)
    TextView shap_id_num_tv;
    @BindView(R.id.live_title_tv)
    EditText live_title_tv;
    @BindView(R.id.type_tv)
    TextView type_tv;
    @BindView(R.id.card_tv)
    TextView card_tv;
    @BindView(R.id.ck_text)
    CheckBox checkBox;
    @BindView(R.id.start_but)
    Button start_but;
    @BindView(R.id.time_tv)
    TextView time_tv;

    /**
     * Empty strings and zero ids mean nothing chosen yet; startLive sends them as they are.
     */
    private String picUrl = "", coverUrl = "", ids = "", startTime = "";
    private int shapID, typeID, cardID;

    @OnClick(R.id.add_thumb)
    void selPic() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQ_PIC);
    }

    @OnClick(R.id.anchor_btn_location)
    void pushOf() {
        // Turning the switch off clears the start time. Turning it on only opens the pickers, and
        // the switch is checked once a time is picked, so cancelling leaves it off.
        if (anchor_btn_location.isChecked()) {
            anchor_btn_location.setChecked(false, true);
            startTime = "";
            time_tv.setText("");
        } else {
            selTime();
        }
    }

    @OnClick(R.id.time_tv)
    void selTime() {
        final Calendar c = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, final int y, final int m, final int d) {
                new TimePickerDialog(LiveStartedSettingActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int h, int min) {
                        // DatePicker months start at 0 like Calendar's, so m goes in unchanged;
                        // seconds are fixed at 0.
                        c.set(y, m, d, h, min, 0);
                        // Year-month-day with 24-hour time and seconds; the same text is shown and
                        // later sent as startTime.
                        startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime());
                        time_tv.setText(startTime);
                        anchor_btn_location.setChecked(true, true);
                    }
                }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    @OnClick(R.id.start_but)
    void startLive() {
        // The agreement box must be checked before any request is made.
        if (!checkBox.isChecked()) {
            ToastUtil.showToast("请先阅读并同意直播协议");
            return;
        }
        // The title is trimmed. coverUrl is still empty if the cover upload has not finished or
        // has failed.
        getP().isLive(picUrl, shapID, ids, typeID, cardID, coverUrl, live_title_tv.getText().toString().trim(), startTime);
    }

    @OnClick(R.id.bac_rela)
    void bacView() {
        onBack();
    }

    @OnClick(R.id.cred_rela)
    void credCard() {
        startActivityForResult(new Intent(this, CreditCardActivity.class), REQ_CARD);
    }

    @OnClick(R.id.tj_rela)
    void goTj() {
        startActivityForResult(new Intent(this, ChooseShapActivity.class).putExtra("type", 0), REQ_TJ);
    }

    @OnClick(R.id.add_rela)
    void goAdd() {
        startActivityForResult(new Intent(this, ChooseShapActivity.class).putExtra("type", 1), REQ_ADD);
    }

    @OnClick(R.id.live_type_rela)
    void type() {
        // The first, featured category is left out of the choices, so the list starts at 个护.
        new AlertDialog.Builder(this).setItems(Arrays.copyOfRange(LiveActivity.TYPES, 1, LiveActivity.TYPES.length), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Adds 1 to undo the skipped entry, e.g. the third choice, which 2, gives typeID
                // 3, 美食.
                typeID = which + 1;
                type_tv.setText(LiveActivity.TYPES[typeID]);
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns no intent, so nothing changes.
        if (data == null) {
            return;
        }
        if (requestCode == REQ_CARD && resultCode == 2) {
            cardID = data.getIntExtra("CardID", 0);
            card_tv.setText(data.getStringExtra("CardName"));
        } else if (resultCode == RESULT_OK && requestCode == REQ_TJ) {
            shapID = data.getIntExtra("shapID", 0);
            // 0 is how ChooseShapActivity reports no pick, so the label is cleared.
            shap_id_on_tv.setText(shapID == 0 ? "" : "已选择1件");
        } else if (resultCode == RESULT_OK && requestCode == REQ_ADD) {
            ids = data.getStringExtra("ids");
            // num is the count ChooseShapActivity kept, and ids is its comma-joined id list.
            shap_id_num_tv.setText("已选择" + data.getIntExtra("num", 0) + "件");
        } else if (resultCode == RESULT_OK && requestCode == REQ_PIC) {
            upload(data.getData());
        }
    }

    /**
     * 封面PUT上传到COS，成功后保存地址
     */
    private void upload(Uri uri) {
        // picUrl takes the local URI at once and coverUrl is cleared, so a start pressed during
        // the upload sends no cover URL.
        picUrl = uri.toString();
        coverUrl = "";
        Glide.with(this).load(uri).into(mIvCover);
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Reads the whole image into memory in 8 KB chunks; read returns -1 at the end, which
            // stops the loop.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            LoginInfo.LoginInfoData.CosInfo cos = TCUserMgr.getInstance().getCosInfo();
            // The object key is built from the user id and the current milliseconds. The URL goes
            // through ServerSetting.apply, which swaps in the knowi.server scheme, host and port
            // when that property is set.
            final String url = ServerSetting.apply("https://" + cos.getBucket() + ".cos." + cos.getRegion() + ".myqcloud.com/live/cover/"
                    + TCUserMgr.getInstance().getUserId() + "_" + System.currentTimeMillis() + ".jpg");
            Request request = new Request.Builder().url(url).put(RequestBody.create(MediaType.parse("image/jpeg"), out.toByteArray())).build();
            // CLIENT's interceptor also adds the stored token header. The callbacks run off the UI
            // thread, so both outcomes go through uploaded.
            ServerSetting.CLIENT.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    uploaded(null);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // Only a 2xx reply keeps the URL; the response is closed after either outcome.
                    uploaded(response.isSuccessful() ? url : null);
                    response.close();
                }
            });
        } catch (IOException e) {
            // A failure to open or read the image counts as a failed upload.
            uploaded(null);
        }
    }

    private void uploaded(final String url) {
        // Switches to the UI thread before setting the field or showing a toast.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (url == null) {
                    ToastUtil.showToast("封面上传失败");
                } else {
                    coverUrl = url;
                }
            }
        });
    }

    @Override
    public void initView() {
        title.setText("直播设置");
    }

    @Override
    public void initAfter() {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_live_started_setting;
    }

    @Override
    public LiveStartedPensenter bindPresent() {
        return new LiveStartedPensenter();
    }

    @Override
    public void setListener() {

    }

    @Override
    public void joinTestLive(LiveStartModel model) {
        Intent intent = new Intent(this, TestLiveActivity.class);
        intent.putExtra("liveType", "live");
        intent.putExtra("model", model);
        startActivity(intent);
        // Finishing removes the settings screen, so back does not return to it.
        finish();
    }

    @Override
    public void startPush(String room_id) {
        ToastUtil.showToast("直播预告创建成功");
        // Opens the playback list in trailer mode, where the new trailer is listed.
        startActivity(new Intent(this, PlaybackActivity.class).putExtra("type", "trailer"));
        finish();
    }
}
