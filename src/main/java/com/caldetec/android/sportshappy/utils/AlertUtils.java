/*
 * Builds a two-button confirm dialog that the caller must show itself.
 */
package com.caldetec.android.sportshappy.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

public class AlertUtils {

    /**
     * An unshown dialog with the message and 确定/取消; each button runs its listener, if any, and dismisses.
     */
    public static Dialog confirmDialog(Activity activity, String message, final View.OnClickListener ok, final View.OnClickListener cancel) {
        // The dialog is final so that the shared listener can pass the pressed Button to the View
        // callbacks.
        final AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(message).create();
        DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Any button other than positive goes to cancel; e.g. 取消 (BUTTON_NEGATIVE) runs
                // cancel. A null listener is skipped, and the dialog still closes.
                View.OnClickListener listener = which == DialogInterface.BUTTON_POSITIVE ? ok : cancel;
                if (listener != null)
                    listener.onClick(dialog.getButton(which));
            }
        };
        // Both buttons share one listener, which picks the callback by which.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", buttonListener);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", buttonListener);
        return dialog;
    }
}
