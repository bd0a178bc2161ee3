/*
 * Holds a BeautyParams that the dialog's checkbox and three seek bars edit. Each edit calls
 * onParamsChange, which subclasses override to apply the values. setParams swaps in a whole params
 * object and applies it at once. The controls are built from the current params each time the
 * dialog is created.
 */
package com.talbenix.knowi.live.xiaozhibo.common.widget.beauty;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.talbenix.knowi.R;

import java.io.Serializable;

/** Beauty settings: style (smooth / natural) and beauty, whitening and ruddiness levels 0-9. */
public class TCBeautyDialogFragment extends DialogFragment implements SeekBar.OnSeekBarChangeListener {

    /**
     * Serializable so it can be passed as an intent extra. The defaults are style 0 and levels 5,
     * 3 and 2.
     */
    public static class BeautyParams implements Serializable {
        public int mBeautyStyle = 0;
        public int mBeautyProgress = 5;
        public int mWhiteProgress = 3;
        public int mRuddyProgress = 2;
    }

    /**
     * The single params object that every control edits in place.
     */
    protected BeautyParams mParams = new BeautyParams();

    public BeautyParams getParams() {
        return mParams;
    }

    /** Starts the dialog from the given params and applies them. */
    public void setParams(BeautyParams params) {
        // Keeps the caller's object itself, so later edits in the dialog change that object too.
        mParams = params;
        onParamsChange();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.tc_beauty_dialog, null);
        CheckBox natural = (CheckBox) view.findViewById(R.id.tc_cb_beauty_natural);
        // Checked means style 1, unchecked means style 0.
        natural.setChecked(mParams.mBeautyStyle == 1);
        natural.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mParams.mBeautyStyle = isChecked ? 1 : 0;
                onParamsChange();
            }
        });
        // Each seek bar starts from the matching level in the current params.
        initSeekBar(view, R.id.tc_sb_beauty, mParams.mBeautyProgress);
        initSeekBar(view, R.id.tc_sb_white, mParams.mWhiteProgress);
        initSeekBar(view, R.id.tc_sb_ruddy, mParams.mRuddyProgress);
        return new AlertDialog.Builder(getActivity()).setView(view).create();
    }

    private void initSeekBar(View root, int id, int progress) {
        SeekBar seekBar = (SeekBar) root.findViewById(id);
        // The progress is set before the listener is attached, so the initial values do not call
        // onParamsChange.
        seekBar.setProgress(progress);
        seekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Any id other than beauty or white updates ruddiness.
        switch (seekBar.getId()) {
            case R.id.tc_sb_beauty:
                mParams.mBeautyProgress = progress;
                break;
            case R.id.tc_sb_white:
                mParams.mWhiteProgress = progress;
                break;
            default:
                mParams.mRuddyProgress = progress;
                break;
        }
        // This runs for every progress change, whether or not the user made it.
        onParamsChange();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /** Called after each change of mParams. */
    protected void onParamsChange() {
    }
}
