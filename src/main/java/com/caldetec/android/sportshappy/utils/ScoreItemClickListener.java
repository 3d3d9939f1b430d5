/*
 * Turns a pick in the score condition list into an add-points request for the row. It reads the
 * picked condition's name, id and points value, sends them with isadd 1, and hands the points and
 * id to PointsAddCallback so it can store them in the row on success. The choice dialog is then
 * closed.
 */
package com.caldetec.android.sportshappy.utils;

import android.view.View;
import android.widget.AdapterView;

import com.caldetec.android.sportshappy.entry.BaseBean;
import com.caldetec.android.sportshappy.entry.ScoreHandleCondition;

class ScoreItemClickListener implements AdapterView.OnItemClickListener {
    final ScoreConditionCallback owner;
    final ScoreHandleCondition condition;


    ScoreItemClickListener(ScoreConditionCallback owner, ScoreHandleCondition condition) {
        this.owner = owner;
        this.condition = condition;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes the response data directly, which relies on the labels having been
        // built in the same order.
        String name = condition.getData().get(i).getName();
        String id = condition.getData().get(i).getId();
        String addpo = condition.getData().get(i).getAddpo();
        // The condition name goes as con and its id as pointid; the row's uid is the student and
        // its id is pid.
        HttpHelper.request(owner.owner.activity, 1, "http://www.club-service.example/clientapi/postaddpoints.php", "ListViewItemBuilder",
                BaseBean.class,
                new String[]{"uid", "stuid", "pointid", "con", "isadd", "pid"},
                new String[]{UserInfoUtils.getUid(owner.owner.activity),
                        owner.owner.item.get("uid").toString(),
                        id, name, "1", owner.owner.item.get("id").toString()},
                new PointsAddCallback(this, addpo, id));
        // Dismissed right after the request is issued, without waiting for its reply.
        owner.choiceDialog.dismiss();
    }
}
