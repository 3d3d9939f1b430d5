/*
 * Handles a tap on a row's points control. If the row's points value is "0", it fetches the score
 * conditions and hands them to ScoreConditionCallback, which opens a choice list; the item picked
 * there is sent as an add. Otherwise it asks for confirmation and then sends a request with isadd
 * 2 for the row's stored category, and on success resets points to "0" and clears category_id.
 * Both paths edit the same row map and redraw through the adapter, so each add is followed by a
 * cancel and the reverse.
 */
package com.caldetec.android.sportshappy.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.BaseAdapter;

import com.caldetec.android.sportshappy.BaseActivity;
import com.caldetec.android.sportshappy.entry.BaseBean;
import com.caldetec.android.sportshappy.entry.ScoreHandleCondition;

import java.util.Map;

final class PointsCancelClickListener implements View.OnClickListener {
    final BaseAdapter adapter;
    final Activity activity;
    final Map item;

    PointsCancelClickListener(Activity activity, Map item, BaseAdapter adapter) {
        this.activity = activity;
        this.item = item;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // When the status is 1, the tap does nothing at all and no message is shown.
        if (StatusUtils.getStatus(activity) == 1) return;
        // Only a value equal to the string "0" selects the add path; any other value, including a
        // zero held as a number, goes to the cancel confirmation.
        if (item.get("points").equals("0"))
            HttpHelper.request(activity, 1, "http://www.club-service.example/clientapi/posttypeaboutpoints.php", "ListViewItemBuilder",
                    ScoreHandleCondition.class,
                    new String[]{"uid", "panduan"}, new String[]{UserInfoUtils.getUid(activity), "1"}, new ScoreConditionCallback(this));
        else
            AlertUtils.confirmDialog(activity,
                    "确定取消增加的积分吗？",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // con is empty and isadd is 2 here, whereas ScoreItemClickListener
                            // sends the condition name with isadd 1. pointid is the category_id
                            // stored when the points were added, and pid is the row's id.
                            HttpHelper.request(activity, 1, "http://www.club-service.example/clientapi/postaddpoints.php", "ListViewItemBuilder",
                                    BaseBean.class,
                                    new String[]{"uid", "stuid", "pointid", "con", "isadd", "pid"},
                                    new String[]{UserInfoUtils.getUid(activity),
                                            item.get("uid").toString(),
                                            item.get("category_id").toString(),
                                            "", "2", item.get("id").toString()},
                                    new HttpHelper.HttpCallback<BaseBean>() {
                                        // Belongs to this one anonymous callback and is set in its
                                        // onStart.
                                        Dialog dialog;

                                        @Override
                                        public void onStart() {
                                            dialog = ((BaseActivity) activity).showLoadingDialog("ListViewItemBuilder", true, true);
                                        }

                                        @Override
                                        public void onSuccess(BaseBean response) {
                                            if (response.isOK()) {
                                                // Resetting points to "0" puts the row back on the
                                                // add path for its next tap.
                                                item.put("points", "0");
                                                // The empty category matches a row that has no
                                                // points added.
                                                item.put("category_id", "");
                                                adapter.notifyDataSetChanged();
                                            } else {
                                                ToastUtils.show(activity, response.getMsg().getText());
                                            }
                                        }

                                        @Override
                                        public void onFailure(String errorMsg) {
                                            ToastUtils.show(activity, "操作失败，请检查网络后重试");
                                        }

                                        @Override
                                        public void onFinish() {
                                            // Relies on onStart having shown the loading dialog.
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onCancel() {
                                        }

                                    });
                        }
                    },
                    null).show();
    }
}
