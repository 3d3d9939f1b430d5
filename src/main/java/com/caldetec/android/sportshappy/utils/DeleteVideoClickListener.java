/*
 * On tap, asks the server to delete the video behind a row, sending the current user id and the
 * row's id. It holds the list and adapter so that DeleteVideoCallback can drop the row and redraw
 * once the server confirms.
 */
package com.caldetec.android.sportshappy.utils;

import android.app.Activity;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;
import java.util.Map;

final class DeleteVideoClickListener implements View.OnClickListener {
    final Activity activity;
    final Map item;
    final List list;
    final BaseAdapter adapter;

    DeleteVideoClickListener(Activity activity, Map item, List list, BaseAdapter adapter) {
        this.activity = activity;
        this.item = item;
        this.list = list;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The row map's id value is sent as videoID, so each row must carry a non-null id.
        HttpHelper.requestString(activity, "http://www.club-service.example/clientapi/delZoneVideo.php", "ListViewItemBuilder",
                new String[]{"uid", "videoID"}, new String[]{UserInfoUtils.getUid(activity), item.get("id").toString()},
                new DeleteVideoCallback(this));
    }
}
