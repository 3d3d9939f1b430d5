/*
 * Handles the reply to cancelling a student's absence. A progress dialog covers the request. An OK
 * reply shows a success toast, hides the status view, relabels and enables the action view for
 * marking absence again, and clears isAbsence in the row map. A refused reply shows the server's
 * message text, and a failed request shows a generic failure toast.
 */
package com.caldetec.android.sportshappy.utils;

import android.app.Dialog;
import android.view.View;

import com.caldetec.android.sportshappy.BaseActivity;
import com.caldetec.android.sportshappy.entry.BaseBean;

class CancelAbsenceCallback implements HttpHelper.HttpCallback<BaseBean>{
    Dialog dialog;
    final CancelAbsenceClickListener owner;

    CancelAbsenceCallback(CancelAbsenceClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        dialog = ((BaseActivity) owner.owner.activity).showProgressDialog("ListViewItemBuilder");
    }

    @Override
    public void onSuccess(BaseBean response) {
        // The outer owner is the listener that holds the row's views and map, reached through
        // CancelAbsenceClickListener.
        if (response.isOK()) {
            ((BaseActivity) owner.owner.activity).showToast("取消缺勤成功");
            owner.owner.statusView.setVisibility(View.GONE);
            owner.owner.actionView.setEnabled(true);
            owner.owner.actionView.setText("缺勤");
            // Clearing the flag lets later taps on this row treat it as not absent again.
            owner.owner.item.put("isAbsence", false);
        } else
            ((BaseActivity) owner.owner.activity).showToast(response.getMsg().getText());
    }

    @Override
    public void onFailure(String errorMsg) {
        ((BaseActivity) owner.owner.activity).showToast("取消缺勤失败");
    }

    @Override
    public void onFinish() {
        dialog.dismiss();
    }

    @Override
    public void onCancel() {

    }
}
