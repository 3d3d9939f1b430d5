/*
 * Reacts to a row's sign-in check box. Checking a row that is on leave is refused with a toast and
 * undone. For a row that is already signed, unchecking opens a confirm dialog: OK sends the cancel
 * through CancelSignClickListener, and the other button re-checks the box. For an unsigned row the
 * box state is only stored as select in the row map. On every path except the leave refusal, the
 * SignStateListener is then notified.
 */
package com.caldetec.android.sportshappy.utils;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.caldetec.android.sportshappy.SignActivity;

import java.util.Map;

final class SignCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final SignActivity.SignStateListener listener;
    final Map item;
    final Activity activity;
    final CheckBox checkBox;
    final TextView statusView;

    SignCheckedChangeListener(Map item, Activity activity, CheckBox checkBox, TextView statusView, SignActivity.SignStateListener listener) {
        this.item = item;
        this.activity = activity;
        this.checkBox = checkBox;
        this.statusView = statusView;
        this.listener = listener;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
        // The leave check applies only when checking; unchecking a row that is on leave falls
        // through to the branch below.
        if (isChecked && Boolean.parseBoolean(item.get("isAskForLeave").toString())) {
            ToastUtils.show(activity, "该学员已请假，不能进行签到");
            // This re-enters the method with isChecked false on an unsigned row, so that pass
            // stores select as false and notifies the listener.
            checkBox.setChecked(false);
        } else {
            if (Boolean.parseBoolean(item.get("isSign").toString())) {
                // Checking a signed row does nothing here except notify the listener. That is the
                // path taken when a failed cancel re-checks the box.
                if (!isChecked)
                    AlertUtils.confirmDialog(activity,
                            "确认取消签到吗？",
                            new CancelSignClickListener(this, buttonView),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Cancelling the dialog restores the check, which re-enters
                                    // this method as a no-op check on a signed row.
                                    buttonView.setChecked(true);
                                }
                            }).show();
            } else
                item.put("select", isChecked);
            // Notifies even while the cancel-sign confirm is still open, before the server has
            // answered.
            listener.onSignStateChanged();
        }
    }
}
