/*
 * Adapter over the caller's List<Map>, which it reads without copying, so the owning screen and
 * the row handlers change the same rows. getView picks both the layout and the builder by whether
 * a SignStateListener was given. Sign rows derive their labels from isSign, isAbsence and
 * isAskForLeave; zone rows show points and attach delete and points handlers. Handlers get the
 * item Map itself, so whatever they write into it shows on the next bind.
 */
package com.caldetec.android.sportshappy.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.caldetec.android.sportshappy.R;
import com.caldetec.android.sportshappy.SignActivity;

import java.util.List;
import java.util.Map;

/**
 * Builds the rows of the sign-in list (with a SignStateListener) or of the class zone list (without
 * one), and hands each row's views to its handlers.
 */
public class ListViewItemBuilder extends BaseAdapter {
    private final Activity activity;
    private final List<Map> list;
    private final SignActivity.SignStateListener listener;

    public ListViewItemBuilder(Activity activity, List<Map> list, SignActivity.SignStateListener listener) {
        this.activity = activity;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is, which works because one adapter only uses one
        // layout.
        View view = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(listener != null ? R.layout.item_sign : R.layout.item_zone, parent, false);
        if (listener != null)
            buildSignItem(view, list.get(position));
        else
            buildZoneItem(view, list.get(position));
        return view;
    }

    private void buildSignItem(View view, Map item) {
        boolean sign = flag(item, "isSign"), absence = flag(item, "isAbsence"), leave = flag(item, "isAskForLeave");
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.item_sign_checkBox);
        TextView statusView = (TextView) view.findViewById(R.id.item_sign_status);
        TextView absenceView = (TextView) view.findViewById(R.id.item_sign_absence);
        TextView leaveView = (TextView) view.findViewById(R.id.item_sign_leave);
        ((TextView) view.findViewById(R.id.item_sign_name)).setText(item.get("name").toString());
        // The status shows when any flag is set and names the first true one in the order sign,
        // absence, leave; e.g. isSign false and isAbsence true gives 已缺勤.
        statusView.setVisibility(sign || absence || leave ? View.VISIBLE : View.GONE);
        statusView.setText(sign ? "已签到" : absence ? "已缺勤" : "已请假");
        absenceView.setText(absence ? "取消缺勤" : "缺勤");
        leaveView.setText(leave ? "取消请假" : "代请假");
        // A recycled row must not tell its old listener about the new item's state.
        checkBox.setOnCheckedChangeListener(null);
        // A signed student is always ticked; otherwise the select flag decides.
        checkBox.setChecked(sign || flag(item, "select"));
        // New handlers on each bind capture this item, so a recycled row never acts on its
        // previous item.
        checkBox.setOnCheckedChangeListener(new SignCheckedChangeListener2(item, activity, checkBox, statusView, listener));
        absenceView.setOnClickListener(new SignItemClickListener(item, activity, statusView, absenceView));
        leaveView.setOnClickListener(new AskForLeaveClickListener(item, activity, statusView, leaveView,
                ((Number) item.get("leaveCount")).intValue()));
    }

    private void buildZoneItem(View view, Map item) {
        // Only the exact string "0" counts as unscored; any other value, or a missing one, shows
        // the points line.
        boolean scored = !"0".equals(item.get("points"));
        ((TextView) view.findViewById(R.id.item_zone_title)).setText(item.get("title").toString());
        TextView pointsView = (TextView) view.findViewById(R.id.item_zone_points);
        pointsView.setVisibility(scored ? View.VISIBLE : View.GONE);
        pointsView.setText("+" + item.get("points") + " 积分");
        // Only type video gets the video delete handler; every other type, or none, is deleted as
        // an album.
        final View.OnClickListener delete = "video".equals(item.get("type"))
                ? new DeleteVideoClickListener(activity, item, list, this)
                : new DeleteAlbumClickListener(activity, item, list, this);
        view.findViewById(R.id.item_zone_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete handler runs only on 确定; 取消 has no listener.
                AlertUtils.confirmDialog(activity, "确定删除吗？", delete, null).show();
            }
        });
        TextView pointsButton = (TextView) view.findViewById(R.id.item_zone_pointsButton);
        pointsButton.setText(scored ? "取消积分" : "加积分");
        pointsButton.setOnClickListener(new PointsCancelClickListener(activity, item, this));
    }

    /**
     * String.valueOf followed by parseBoolean turns null or any non-true value into false and
     * accepts both Boolean true and the string "true".
     */
    private static boolean flag(Map item, String key) {
        return Boolean.parseBoolean(String.valueOf(item.get(key)));
    }
}
