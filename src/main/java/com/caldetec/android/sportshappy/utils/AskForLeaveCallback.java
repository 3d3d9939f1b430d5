/*
 * Handles the reply to requesting leave on a student's behalf. A loading dialog spans the request.
 * On a message code of 1 it shows the on-leave status, relabels and enables the action view so the
 * next tap can cancel, sets isAskForLeave in the row map, and posts an attendance change on the
 * default EventBus. Any other code, or a failed request, only shows a toast.
 */
package com.caldetec.android.sportshappy.utils;

import android.app.Dialog;
import android.view.View;

import com.google.gson.Gson;
import com.caldetec.android.sportshappy.BaseActivity;
import com.caldetec.android.sportshappy.entry.Response;
import com.caldetec.android.sportshappy.fragments.AttendanceFragment;

import org.greenrobot.eventbus.EventBus;

class AskForLeaveCallback implements HttpHelper.HttpStringCallback{
    final AskForLeaveClickListener owner;

    Dialog dialog = null;

    AskForLeaveCallback(AskForLeaveClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        dialog = ((BaseActivity) owner.activity).showLoadingDialog("ListViewItemBuilder", true, true);
    }

    @Override
    public void onSuccess(String response) {
        if (new Gson().fromJson(response, Response.class).getMsg().getCode() == 1) {
            owner.statusView.setVisibility(View.VISIBLE);
            owner.statusView.setText("已请假");
            owner.actionView.setText("取消请假");
            owner.actionView.setEnabled(true);
            owner.item.put("isAskForLeave", true);
            // Posts (0, 1) so any subscriber on the default bus can adjust its counts;
            // CancelLeaveCallback posts (0, -1) for the reverse change.
            EventBus.getDefault().post(new AttendanceFragment.AttendanceChangeEvent(0, 1));
        } else
            ToastUtils.show(owner.activity, "代请假失败，请检查网络后重试");
    }

    @Override
    public void onFailure(String errorMsg) {
        ToastUtils.show(owner.activity, "代请假失败，请检查网络后重试");
    }

    @Override
    public void onFinish() {
        // Relies on onStart having created the dialog for this request.
        dialog.dismiss();
    }
}
