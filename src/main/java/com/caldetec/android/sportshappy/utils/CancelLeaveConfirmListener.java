/*
 * When clicked, sends the cancel-leave POST for the owner's row, with the owner's activity and
 * item.
 */
package com.caldetec.android.sportshappy.utils;

import android.view.View;

import com.caldetec.android.sportshappy.entry.BaseBean;

class CancelLeaveConfirmListener implements View.OnClickListener {
    final AskForLeaveClickListener owner;

    CancelLeaveConfirmListener(AskForLeaveClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The item must hold id and courseID, since toString on a missing key throws; teacherID is
        // the saved uid. The tag ListViewItemBuilder means HttpHelper.cancel with that tag also
        // ends this request.
        HttpHelper.request(owner.activity, 1, "http://www.club-service.example/clientapi/cancelAflByOther.php", "ListViewItemBuilder",
                BaseBean.class, new String[]{"studentID", "teacherID", "courseID"},
                new String[]{owner.item.get("id").toString(), UserInfoUtils.getUid(owner.activity), owner.item.get("courseID").toString()},
                new CancelLeaveCallback(this));
    }
}
