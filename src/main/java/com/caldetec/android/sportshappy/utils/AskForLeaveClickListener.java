/*
 * Decides what a tap on a row's leave button does by checking the row map's flags in a fixed
 * order. A row that is signed, absent or ticked for signing only gets a toast. A row already on
 * leave gets a confirm dialog that cancels the leave through CancelLeaveConfirmListener. A row
 * with a leave count of 0 gets an information dialog. Otherwise it sends the leave request, and
 * AskForLeaveCallback updates the same views and map from the reply.
 */
package com.caldetec.android.sportshappy.utils;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.util.Map;

final class AskForLeaveClickListener implements View.OnClickListener {
    final Map item;
    final Activity activity;
    final TextView statusView;
    final TextView actionView;
    /**
     * Only a count of exactly 0 blocks the request; any other value lets it go through.
     */
    final int leaveCount;

    AskForLeaveClickListener(Map item, Activity activity, TextView statusView, TextView actionView, int leaveCount) {
        this.item = item;
        this.activity = activity;
        this.statusView = statusView;
        this.actionView = actionView;
        this.leaveCount = leaveCount;
    }

    @Override
    public void onClick(View v) {
        // Each flag is read through toString, so every row map must hold non-null values for
        // isSign, isAbsence, select and isAskForLeave. The order of checks means a signed row is
        // refused even if it is also marked on leave.
        if (Boolean.parseBoolean(item.get("isSign").toString()))
            ToastUtils.show(activity, "已签到，不能进行请假操作");
        else if (Boolean.parseBoolean(item.get("isAbsence").toString()))
            ToastUtils.show(activity, "已缺勤，不能进行请假操作");
        else if (Boolean.parseBoolean(item.get("select").toString()))
            ToastUtils.show(activity, "已勾选签到，不能进行请假操作");
        else if (Boolean.parseBoolean(item.get("isAskForLeave").toString()))
            AlertUtils.confirmDialog(activity, "确定取消请假吗？", new CancelLeaveConfirmListener(this), null).show();
        else if (leaveCount == 0)
            AlertUtils.confirmDialog(activity, "该学员请假次数已使用完毕，暂不允许代请假", null, null).show();
        else HttpHelper.requestString(activity, "http://www.club-service.example/clientapi/aflByOther.php", "ListViewItemBuilder",
                new String[]{"studentID", "teacherID", "courseID"},
                new String[]{item.get("id").toString(), UserInfoUtils.getUid(activity), item.get("courseID").toString()},
                new AskForLeaveCallback(this));
    }
}
