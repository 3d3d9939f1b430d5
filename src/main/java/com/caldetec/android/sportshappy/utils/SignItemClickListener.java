/*
 * Handles a tap on a row's absence control. It refuses with a toast when the row is signed, on
 * leave or ticked for signing, tested in that order. A row already marked absent gets a
 * confirmation that runs CancelAbsenceClickListener. Any other row posts student id, user id and
 * course id with an AbsenceCallback. statusView and actionView are only stored here.
 */
package com.caldetec.android.sportshappy.utils;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.util.Map;

final class SignItemClickListener implements View.OnClickListener {

	final Map item;

	final Activity activity;

	final TextView statusView;

	final TextView actionView;

	SignItemClickListener(Map item, Activity activity, TextView statusView,
			TextView actionView) {
		this.item = item;
		this.activity = activity;
		this.statusView = statusView;
		this.actionView = actionView;
	}

	@Override
	public void onClick(View view) {
		// Checks run in sequence, so a row both signed and on leave shows the signed message.
		if (Boolean.parseBoolean(item.get("isSign").toString())) {
			ToastUtils.show(activity, "已签到，不能进行缺勤操作");
		} else if (Boolean.parseBoolean(item.get("isAskForLeave").toString())) {
			ToastUtils.show(activity, "已请假，不能进行缺勤操作");
		} else if (Boolean.parseBoolean(item.get("select").toString())) {
			ToastUtils.show(activity, "已勾选签到，不能进行缺勤操作");
		} else if (Boolean.parseBoolean(item.get("isAbsence").toString())) {
			AlertUtils.confirmDialog(activity,
					"确定取消缺勤吗？", new CancelAbsenceClickListener(this), null).show();
		} else {
			// Names and values match by position; the order differs from the cancel-sign request.
			HttpHelper.requestString(
					activity,
					"http://www.attendance.example/clientapi/postClassStudentqueqin.php",
					"ListViewItemBuilder",
					new String[] { "stuid", "uid", "courseid" },
					new String[] { item.get("id").toString(),
							UserInfoUtils.getUid(activity),
							item.get("courseID").toString() },
					new AbsenceCallback(this));
		}
	}
}
