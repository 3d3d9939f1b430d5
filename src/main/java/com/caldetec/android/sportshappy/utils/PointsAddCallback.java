/*
 * Handles the reply to adding points with a chosen condition. On an OK reply it shows a success
 * toast, stores the chosen points value and condition id in the row map and redraws the list; a
 * refused reply shows the server's text and a failed request shows a generic toast. The points and
 * category id come from the pick made in ScoreItemClickListener.
 */
package com.caldetec.android.sportshappy.utils;

import android.app.Dialog;

import com.caldetec.android.sportshappy.BaseActivity;
import com.caldetec.android.sportshappy.entry.BaseBean;

class PointsAddCallback implements HttpHelper.HttpCallback<BaseBean> {
    final ScoreItemClickListener owner;
    final String points;
    final String categoryId;

    Dialog dialog;

    PointsAddCallback(ScoreItemClickListener owner, String points, String categoryId) {
        this.owner = owner;
        this.points = points;
        this.categoryId = categoryId;
    }

    @Override
    public void onStart() {
        // The activity and row are reached through three owners: the item click listener, the
        // condition callback, and the points listener that holds the row.
        dialog = ((BaseActivity) owner.owner.owner.activity).showLoadingDialog("ListViewItemBuilder", true, true);
    }

    @Override
    public void onSuccess(BaseBean response) {
        if (response.isOK()) {
            ToastUtils.show(owner.owner.owner.activity, "操作成功");
            // A points value other than "0" is what later makes PointsCancelClickListener offer to
            // cancel instead of add.
            owner.owner.owner.item.put("points", points);
            // category_id is sent back as pointid if these points are later cancelled.
            owner.owner.owner.item.put("category_id", categoryId);
            owner.owner.owner.adapter.notifyDataSetChanged();
        } else {
            ToastUtils.show(owner.owner.owner.activity, response.getMsg().getText());
        }
    }

    @Override
    public void onFailure(String errorMsg) {
        ToastUtils.show(owner.owner.owner.activity, "操作失败，请检查网络后重试");
    }

    @Override
    public void onFinish() {
        dialog.dismiss();
    }

    @Override
    public void onCancel() {

    }
}
