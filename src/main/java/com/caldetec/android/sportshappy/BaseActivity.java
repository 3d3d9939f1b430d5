/*
 * Base screen that gives its subclasses a loading dialog tied to HttpHelper and a short toast.
 * showLoadingDialog builds and shows a ProgressDialog. When it gets a tag, cancelling the dialog
 * calls HttpHelper.cancel with that tag, so the pending requests under it end with onCancel and
 * onFinish and their replies are dropped. The two shortcuts only fix the flags.
 */
package com.caldetec.android.sportshappy;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.caldetec.android.sportshappy.utils.HttpHelper;
import com.caldetec.android.sportshappy.utils.ToastUtils;

public class BaseActivity extends Activity {

    /**
     * Shows a loading dialog; cancelling one shown with a tag cancels that tag's requests.
     */
    public Dialog showLoadingDialog(final String tag, boolean cancelable, boolean cancelOnTouchOutside) {
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("加载中...");
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        // With a null tag no listener is set, so cancelling only closes the dialog and the request
        // still delivers its reply.
        if (tag != null)
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    HttpHelper.cancel(tag);
                }
            });
        dialog.show();
        return dialog;
    }

    public Dialog showProgressDialog(String tag) {
        return showLoadingDialog(tag, true, false);
    }

    public Dialog showDefaultProgressDialog() {
        // Not cancelable by back or touch, so it stays until its owner dismisses it.
        return showLoadingDialog(null, false, false);
    }

    public void showToast(String text) {
        ToastUtils.show(this, text);
    }
}
