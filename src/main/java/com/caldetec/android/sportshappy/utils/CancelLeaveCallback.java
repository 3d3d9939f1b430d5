/*
 * Handles the reply to cancelling a leave after the user confirms. A progress dialog covers the
 * request. On an OK reply it shows a success toast, hides the status view, relabels the action
 * view for requesting leave again, clears isAskForLeave, and posts an attendance change. A refused
 * reply shows the server's message text, and a failed request shows a failure toast.
 */
package com.caldetec.android.sportshappy.utils;

import android.app.Dialog;
import android.view.View;

import com.caldetec.android.sportshappy.BaseActivity;
import com.caldetec.android.sportshappy.entry.BaseBean;
import com.caldetec.android.sportshappy.fragments.AttendanceFragment;

import org.greenrobot.eventbus.EventBus;

class CancelLeaveCallback implements HttpHelper.HttpCallback<BaseBean> {
    Dialog dialog;
    final CancelLeaveConfirmListener owner;

    CancelLeaveCallback(CancelLeaveConfirmListener owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        // The activity is reached through the confirm listener's owner, the
        // AskForLeaveClickListener that holds the row.
        dialog = ((BaseActivity) owner.owner.activity).showProgressDialog("ListViewItemBuilder");
    }

    @Override
    public void onSuccess(BaseBean response) {
        if (response.isOK()) {
            ((BaseActivity) owner.owner.activity).showToast("取消请假成功");
            owner.owner.statusView.setVisibility(View.GONE);
            owner.owner.actionView.setText("代请假");
            owner.owner.actionView.setEnabled(true);
            owner.owner.item.put("isAskForLeave", false);
            // (0, -1) is the reverse of the (0, 1) that AskForLeaveCallback posts when a leave is
            // recorded, so subscribers can keep their counts balanced.
            EventBus.getDefault().post(new AttendanceFragment.AttendanceChangeEvent(0, -1));
        } else
            ((BaseActivity) owner.owner.activity).showToast(response.getMsg().getText());
    }

    @Override
    public void onFailure(String errorMsg) {
        ((BaseActivity) owner.owner.activity).showToast("取消请假失败");
    }

    @Override
    public void onFinish() {
        // Relies on onStart having created the dialog.
        dialog.dismiss();
    }

    @Override
    public void onCancel() {

    }
}
