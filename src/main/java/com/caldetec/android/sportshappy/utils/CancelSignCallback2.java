/*
 * Handles the server reply to a cancel-sign request, reaching the activity, row map and status
 * view through clickListener.listener. If the reply is OK, the row is marked unsigned and an
 * attendance change event is posted. If the reply is refused or the network fails, the checkbox is
 * re-checked. The dialog opened in onStart is closed in onFinish.
 */
package com.caldetec.android.sportshappy.utils;

import android.app.Dialog;
import android.view.View;

import com.caldetec.android.sportshappy.BaseActivity;
import com.caldetec.android.sportshappy.entry.BaseBean;
import com.caldetec.android.sportshappy.fragments.AttendanceFragment;

import org.greenrobot.eventbus.EventBus;

class CancelSignCallback2 implements HttpHelper.HttpCallback<BaseBean> {
	Dialog progressDialog;

	final CancelSignClickListener2 clickListener;

	CancelSignCallback2(CancelSignClickListener2 clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onStart() {
		// The activity is cast to BaseActivity, so any other Activity here throws
		// ClassCastException.
		progressDialog = ((BaseActivity) clickListener.listener.activity)
				.showProgressDialog("ListViewItemBuilder");
	}

	@Override
	public void onSuccess(BaseBean baseBean) {
		if (baseBean.isOK()) {
			((BaseActivity) clickListener.listener.activity)
					.showToast("取消签到成功");
			// Clearing isSign makes a later check of this row count as a new selection, not a
			// cancel.
			clickListener.listener.item.put("isSign", false);
			clickListener.listener.statusView.setVisibility(View.GONE);
			// Posted only on success, so subscribers never hear of a cancel the server refused.
			EventBus.getDefault().post(new AttendanceFragment.AttendanceChangeEvent(-1, 0));
		} else {
			((BaseActivity) clickListener.listener.activity)
					.showToast(baseBean.getMsg().getText());
			// This re-enters SignCheckedChangeListener2 with isChecked true. Unless the leave or
			// absence flag is set, that only triggers onSignStateChanged, because isSign is still
			// true.
			clickListener.checkBox.setChecked(true);
		}
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onFailure(String message) {
		((BaseActivity) clickListener.listener.activity)
				.showToast("由于网络原因，取消签到失败");
		clickListener.checkBox.setChecked(true);
	}

	@Override
	public void onFinish() {
		progressDialog.dismiss();
	}
}
