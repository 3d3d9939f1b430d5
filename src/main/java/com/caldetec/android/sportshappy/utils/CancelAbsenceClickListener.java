/*
 * On tap, sends the cancel-absence request for the owner's row, and CancelAbsenceCallback updates
 * that same row when the reply arrives.
 */
package com.caldetec.android.sportshappy.utils;

import android.view.View;

import com.caldetec.android.sportshappy.entry.BaseBean;

class CancelAbsenceClickListener implements View.OnClickListener {
    final SignItemClickListener owner;

    CancelAbsenceClickListener(SignItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Parameter names and values are paired by position: student id, current user id, then
        // course id from the row map.
        HttpHelper.request(owner.activity, 1, "http://www.club-service.example/clientapi/postCanceltqueqin.php", "ListViewItemBuilder",
                BaseBean.class, new String[]{"stuid", "uid", "courseid"}, new String[]{owner.item.get("id").toString(), UserInfoUtils.getUid(owner.activity), owner.item.get("courseID").toString()}, new CancelAbsenceCallback(this));
    }
}
