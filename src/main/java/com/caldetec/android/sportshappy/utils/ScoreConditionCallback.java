/*
 * Receives the list of score conditions and turns it into a choice dialog. On an OK reply it
 * builds one label per condition and opens a list dialog whose item clicks go to
 * ScoreItemClickListener. A refused reply shows the server's text, and a failed request shows a
 * generic toast. The loading dialog spans the fetch only, not the choice.
 */
package com.caldetec.android.sportshappy.utils;

import android.app.Dialog;

import com.caldetec.android.sportshappy.BaseActivity;
import com.caldetec.android.sportshappy.entry.ScoreHandleCondition;

class ScoreConditionCallback implements HttpHelper.HttpCallback<ScoreHandleCondition> {
    /**
     * Kept in a field so ScoreItemClickListener can dismiss it after a pick.
     */
    Dialog choiceDialog;
    Dialog dialog;
    final PointsCancelClickListener owner;

    ScoreConditionCallback(PointsCancelClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        dialog=((BaseActivity)owner.activity).showLoadingDialog("ListViewItemBuilder",true,true);
    }

    @Override
    public void onSuccess(ScoreHandleCondition response) {
        if (response.isOK()) {
            // One label per condition, so an empty data list opens a dialog with no choices.
            String[] conditionList = new String[response.getData().size()];
            for (int i = 0; i < conditionList.length; i++)
                conditionList[i] = response.getData().get(i).getName() + "+" + response.getData().get(i).getAddpo();
            choiceDialog = ListSelectDialogHelper.createListSelectDialog(owner.activity,
                    conditionList,
                    new ScoreItemClickListener(this, response));
            choiceDialog.show();
        } else {
            ToastUtils.show(owner.activity, response.getMsg().getText());
        }
    }

    @Override
    public void onFailure(String errorMsg) {
        ToastUtils.show(owner.activity, "操作失败，请检查网络后重试");
    }

    @Override
    public void onFinish() {
        // Closes the loading dialog; the choice dialog opened above stays up.
        dialog.dismiss();
    }

    @Override
    public void onCancel() {

    }
}
