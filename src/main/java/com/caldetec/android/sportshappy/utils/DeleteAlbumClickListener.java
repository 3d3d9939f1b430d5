/*
 * On tap, asks the server to delete the album behind a row, sending the current user id and the
 * row's id. It keeps the activity, row map, backing list and adapter together so that
 * DeleteAlbumCallback can reach all of them when the reply comes back.
 */
package com.caldetec.android.sportshappy.utils;

import android.app.Activity;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;
import java.util.Map;

final class DeleteAlbumClickListener implements View.OnClickListener {
    final Activity activity;
    final Map item;
    /**
     * The list that holds the row map; the callback can remove the row from it by identity.
     */
    final List list;
    final BaseAdapter adapter;

    DeleteAlbumClickListener(Activity activity, Map item, List list, BaseAdapter adapter) {
        this.activity = activity;
        this.item = item;
        this.list = list;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The same request pattern as DeleteVideoClickListener, with albumID in place of videoID.
        HttpHelper.requestString(activity, "http://www.club-service.example/clientapi/delZoneAlbum.php", "ListViewItemBuilder",
                new String[]{"uid", "albumID"}, new String[]{UserInfoUtils.getUid(activity), item.get("id").toString()},
                new DeleteAlbumCallback(this));
    }
}
