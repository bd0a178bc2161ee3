/*
 * Welcome screen that reads the stored login and consent flags and, unless both are set, shows an
 * agreement dialog that cannot be cancelled. Agreeing saves consent and continues as a tap on the
 * welcome image does: logged-in users open MainActivity, others open LoginActivity, and this
 * screen then calls onBack. Declining calls onBack without saving consent. Two ranges of the
 * agreement text are tinted and made clickable through TextClick.
 */
package com.talbenix.knowi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import cn.droidlover.xdroidmvp.mvp.XPresent;

import com.talbenix.knowi.base.BaseActivity;
import com.talbenix.knowi.utils.constant.PreferenceConstant;
import com.talbenix.knowi.utils.widet.TextClick;

public class WeclActivity extends BaseActivity {
    /**
     * Read from preferences in initView. goMain uses it to choose the next screen.
     */
    private boolean islogin;
    private boolean isauth;
    private int flag = 0;
    private SpannableStringBuilder style;

    @OnClick(R.id.wec_img)
    void goMain() {
        if (islogin) {
            openActivity(MainActivity.class);
        } else {
            openActivity(LoginActivity.class);
        }
        onBack();
    }


    @Override
    public void initView() {
        Intent intent = new Intent(WeclActivity.this, MainActivity.class);
        islogin = getSharedPreferences(PreferenceConstant.IS_LOGIN, MODE_PRIVATE)
                .getBoolean("islogin", false);
        isauth = getSharedPreferences(PreferenceConstant.IS_AUTH, MODE_PRIVATE)
                .getBoolean("isauth", false);
        // The dialog appears when either flag is false. A logged-in user who has already agreed
        // sees no dialog and moves on by tapping the image.
        if (!islogin) {
            showAuth();
        } else if (!isauth) {
            showAuth();
        }
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initAfter() {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_wecl;
    }

    @Override
    public XPresent bindPresent() {
        return null;
    }

    private void showAuth() {
        // The custom layout is set after show, so it replaces the content the AlertDialog creates
        // when shown.
        final Dialog dialog = new AlertDialog.Builder(WeclActivity.this).create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Reuses the update-dialog layout: the title, size and divider views are hidden, and the
        // buttons and heading are relabelled.
        View view = LayoutInflater.from(context).inflate(R.layout.version_update_dialog, null);
        dialog.setContentView(view);
        TextView btnUpdateOk = view.findViewById(R.id.btn_update_id_ok);
        TextView btnUpdateCancel = view.findViewById(R.id.btn_update_id_cancel);
        TextView tv_update_content = view.findViewById(R.id.tv_update_content);
        TextView top_tv = view.findViewById(R.id.top_tv);
        view.findViewById(R.id.tv_update_title).setVisibility(View.GONE);
        view.findViewById(R.id.tv_update_msg_size).setVisibility(View.GONE);
        view.findViewById(R.id.v_v).setVisibility(View.GONE);

        btnUpdateOk.setTextColor(getResources().getColor(R.color.colorgen2));
        btnUpdateOk.setText("同意");
        btnUpdateCancel.setText("暂不使用");
        top_tv.setText("服务协议和隐私政策");
        tv_update_content.setText(getResources().getString(R.string.auth_str));
        // Spans sit at fixed character offsets in the auth_str text and do not include their end
        // offset. 124 to 130 covers six characters, tinted colorgen2 and clickable with id 0. 131
        // to 137 covers six more, tinted red with id 1. Editing that string means updating these
        // offsets, and text shorter than 137 characters makes setSpan throw.
        style = new SpannableStringBuilder(tv_update_content.getText().toString());
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorgen2)), 124, 130, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.RED), 131, 137, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new TextClick(0, this), 124, 130, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new TextClick(1, this), 131, 137, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//当前1是此对象指定的标志
        // LinkMovementMethod lets the clickable spans receive taps.
        tv_update_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_update_content.setText(style);
        btnUpdateOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consent is committed synchronously before goMain, so the next launch skips the
                // dialog if the user is also logged in.
                WeclActivity.this.getSharedPreferences(PreferenceConstant.IS_AUTH, MODE_PRIVATE)
                        .edit()
                        .putBoolean("isauth", true)
                        .commit();
                dialog.dismiss();
                goMain();
            }
        });

        btnUpdateCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onBack();
            }
        });
    }
}
