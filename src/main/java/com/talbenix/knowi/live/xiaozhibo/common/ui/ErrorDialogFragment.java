/*
 * Builds an alert that shows the "errorMsg" argument; its button dismisses the dialog and then
 * finishes the host activity.
 */
package com.talbenix.knowi.live.xiaozhibo.common.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.talbenix.knowi.R;

/** Shows the "errorMsg" argument; its button closes the activity. */
public class ErrorDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getArguments() must be set before the dialog is shown, or this call fails.
        return new AlertDialog.Builder(getActivity(), R.style.ConfirmDialogStyle)
                .setMessage(getArguments().getString("errorMsg"))
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                        // Closes the whole host activity, not only the dialog.
                        getActivity().finish();
                    }
                })
                .create();
    }
}
