/*
 * Sends the cancel sign-in request when the confirm dialog's OK button is tapped. It keeps the
 * check box that triggered the dialog, so CancelSignCallback can re-check it if the cancel does
 * not succeed.
 */
package com.caldetec.android.sportshappy.utils;

import android.view.View;
import android.widget.CompoundButton;

import com.caldetec.android.sportshappy.entry.BaseBean;

class CancelSignClickListener implements View.OnClickListener {
    /**
     * The box the user unchecked; only the callback uses it, to undo the uncheck.
     */
    final CompoundButton button;
    final SignCheckedChangeListener owner;

    CancelSignClickListener(SignCheckedChangeListener owner, CompoundButton button) {
        this.owner = owner;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        // Names and values pair by position: current user id, course id, then student id.
        HttpHelper.request(owner.activity, 1, "http://www.club-service.example/clientapi/cancelTheRoll.php", "ListViewItemBuilder",
                BaseBean.class, new String[]{"uid", "kechengid", "stuid"}, new String[]{UserInfoUtils.getUid(owner.activity), owner.item.get("courseID").toString(), owner.item.get("id").toString()}, new CancelSignCallback(this));
    }
}
