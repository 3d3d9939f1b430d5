/*
 * Handles the reply to cancelling a student's sign-in. An OK reply clears isSign, hides the status
 * view and posts a (-1, 0) attendance change. A refused or failed request shows a toast and
 * re-checks the check box, because the box was already unchecked when the user confirmed the
 * cancel. A progress dialog covers the whole request.
 */
package com.caldetec.android.sportshappy.utils;

import android.app.Dialog;
import android.view.View;

import com.caldetec.android.sportshappy.BaseActivity;
import com.caldetec.android.sportshappy.entry.BaseBean;
import com.caldetec.android.sportshappy.fragments.AttendanceFragment;

import org.greenrobot.eventbus.EventBus;

class CancelSignCallback implements HttpHelper.HttpCallback<BaseBean>{
    Dialog dialog;
    final CancelSignClickListener owner;

    CancelSignCallback(CancelSignClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        dialog = ((BaseActivity) owner.owner.activity).showProgressDialog("ListViewItemBuilder");
    }

    @Override
    public void onSuccess(BaseBean response) {
        if (response.isOK()) {
            ((BaseActivity) owner.owner.activity).showToast("取消签到成功");
            // Clearing isSign makes the next uncheck of this row store select instead of asking to
            // cancel again.
            owner.owner.item.put("isSign", false);
            owner.owner.statusView.setVisibility(View.GONE);
            // (-1, 0) moves the first counter, the one leave changes leave untouched.
            EventBus.getDefault().post(new AttendanceFragment.AttendanceChangeEvent(-1, 0));
        } else {
            ((BaseActivity) owner.owner.activity).showToast(response.getMsg().getText());
            // Re-checking re-enters SignCheckedChangeListener with isChecked true on a
            // still-signed row, which only notifies its state listener.
            owner.button.setChecked(true);
        }
    }

    @Override
    public void onFailure(String errorMsg) {
        ((BaseActivity) owner.owner.activity).showToast("由于网络原因，取消签到失败");
        // Restores the checked state so the box matches the row that is still signed.
        owner.button.setChecked(true);
    }

    @Override
    public void onFinish() {
        dialog.dismiss();
    }

    @Override
    public void onCancel() {

    }
}
