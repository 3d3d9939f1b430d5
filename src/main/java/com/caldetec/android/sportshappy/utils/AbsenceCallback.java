/*
 * Handles the server reply to marking a student absent. A loading dialog opens when the request
 * starts and is dismissed when it finishes. A reply whose message code is 1 switches the owner's
 * status and action views to the absent state and sets isAbsence in the row map; any other code,
 * or a failed request, only shows a toast.
 */
package com.caldetec.android.sportshappy.utils;

import android.app.Dialog;
import android.view.View;

import com.google.gson.Gson;
import com.caldetec.android.sportshappy.BaseActivity;
import com.caldetec.android.sportshappy.entry.Response;

class AbsenceCallback implements HttpHelper.HttpStringCallback{
    final SignItemClickListener owner;

    Dialog dialog = null;

    AbsenceCallback(SignItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        dialog = ((BaseActivity) owner.activity).showLoadingDialog("ListViewItemBuilder", true, true);
    }

    @Override
    public void onSuccess(String response) {
        // Only a message code of exactly 1 counts as success; the raw string is parsed into
        // Response for this check.
        if (new Gson().fromJson(response, Response.class).getMsg().getCode() == 1) {
            owner.statusView.setVisibility(View.VISIBLE);
            owner.statusView.setText("已缺勤");
            owner.actionView.setText("取消缺勤");
            owner.actionView.setEnabled(true);
            // The flag is written back into the shared row map because click listeners such as
            // AskForLeaveClickListener read these flags to decide what a later tap may do.
            owner.item.put("isAbsence", true);
        } else
            ToastUtils.show(owner.activity, "缺勤记录失败，请检查网络后重试");
    }

    @Override
    public void onFailure(String errorMsg) {
        ToastUtils.show(owner.activity, "缺勤记录失败，请检查网络后重试");
    }

    @Override
    public void onFinish() {
        // The dialog is only assigned in onStart, so this relies on onStart having run for this
        // request.
        dialog.dismiss();
    }
}
