/*
 * Guards the sign checkbox of one attendance row stored as a map. Checking is undone with a toast
 * when the row is flagged on leave or absent. Unchecking an already signed row asks for
 * confirmation: accepting runs CancelSignClickListener2, and declining re-checks the box. For
 * unsigned rows the checked state is copied into select, and outside the two refused cases
 * SignStateListener is notified.
 */
package com.caldetec.android.sportshappy.utils;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.caldetec.android.sportshappy.SignActivity;

import java.util.Map;

final class SignCheckedChangeListener2 implements CompoundButton.OnCheckedChangeListener {

	final Map item;

	final Activity activity;

	final CheckBox checkBox;

	final TextView statusView;

	final SignActivity.SignStateListener listener;

	SignCheckedChangeListener2(Map item, Activity activity,
			CheckBox checkBox, TextView statusView,
			SignActivity.SignStateListener listener) {
		this.item = item;
		this.activity = activity;
		this.checkBox = checkBox;
		this.statusView = statusView;
		this.listener = listener;
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
		// Flags are read by toString, so every row map needs isAskForLeave, isAbsence and isSign.
		// parseBoolean is false for any text but "true", ignoring case.
		if (isChecked && Boolean.parseBoolean(item.get("isAskForLeave").toString())) {
			ToastUtils.show(activity, "该学员已请假，不能进行签到");
			// setChecked(false) re-enters with isChecked false, which falls to the else branch and
			// stores select false.
			checkBox.setChecked(false);
		} else if (isChecked && Boolean.parseBoolean(item.get("isAbsence").toString())) {
			ToastUtils.show(activity, "该学员已缺勤，不能进行签到");
			checkBox.setChecked(false);
		} else {
			if (Boolean.parseBoolean(item.get("isSign").toString())) {
				// Checking a row that is already signed only reaches the notification below.
				if (!isChecked) {
					AlertUtils.confirmDialog(
							activity, "确认取消签到吗？",
							new CancelSignClickListener2(this, buttonView),
							new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									buttonView.setChecked(true);
								}
							}).show();
				}
			} else {
				item.put("select", isChecked);
			}

			listener.onSignStateChanged();
		}
	}
}
