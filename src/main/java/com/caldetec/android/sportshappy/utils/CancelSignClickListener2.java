/*
 * Runs when the cancel confirmation is accepted. It posts the user id and the row's courseID and
 * id, then passes the reply to a CancelSignCallback2 that reads this object's fields.
 */
package com.caldetec.android.sportshappy.utils;

import android.view.View;
import android.widget.CompoundButton;

import com.caldetec.android.sportshappy.entry.BaseBean;

class CancelSignClickListener2 implements View.OnClickListener {
	final SignCheckedChangeListener2 listener;

	final CompoundButton checkBox;

	CancelSignClickListener2(SignCheckedChangeListener2 listener,
			CompoundButton checkBox) {
		this.listener = listener;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(View view) {
		// Names and values match by position. A row without courseID or id throws
		// NullPointerException at toString.
		HttpHelper.request(listener.activity, 1,
				"http://www.attendance.example/clientapi/cancelTheRoll.php", "ListViewItemBuilder", BaseBean.class, new String[] {
						"uid", "kechengid", "stuid" },
				new String[] {
						UserInfoUtils.getUid(listener.activity),
						listener.item.get("courseID").toString(),
						listener.item.get("id").toString() },
				new CancelSignCallback2(this));
	}
}
