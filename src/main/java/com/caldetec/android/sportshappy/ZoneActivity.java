/*
 * Loads the signed-in user's zone posts and lists them in a ListView created in code. The adapter
 * gets no SignStateListener, which makes ListViewItemBuilder build zone rows. The same list
 * instance is shared with the adapter, so the delete handlers there can remove rows from it
 * directly. The request and its loading dialog share one tag, so cancelling the dialog cancels the
 * request.
 */
package com.caldetec.android.sportshappy;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ListView;

import com.caldetec.android.sportshappy.entry.BaseBean;
import com.caldetec.android.sportshappy.utils.HttpHelper;
import com.caldetec.android.sportshappy.utils.ListViewItemBuilder;
import com.caldetec.android.sportshappy.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The class zone screen: one row per album or video that a student posted.
 */
public class ZoneActivity extends BaseActivity {

    static class ZoneList extends BaseBean {
        List<Map> data;
    }

    final List<Map> list = new ArrayList<>();
    ListViewItemBuilder adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        setContentView(listView);
        // The null listener is what selects the item_zone layout and buildZoneItem.
        adapter = new ListViewItemBuilder(this, list, null);
        listView.setAdapter(adapter);
        HttpHelper.request(this, 1, "http://www.club-service.example/clientapi/getZoneList.php", "ZoneActivity", ZoneList.class,
                new String[]{"uid"}, new String[]{UserInfoUtils.getUid(this)}, new HttpHelper.HttpCallback<ZoneList>() {
                    Dialog dialog;

                    @Override
                    public void onStart() {
                        dialog = showLoadingDialog("ZoneActivity", true, false);
                    }

                    @Override
                    public void onSuccess(ZoneList response) {
                        if (!response.isOK()) {
                            showToast(response.getMsg().getText());
                            return;
                        }
                        // Appends rather than replaces; the list starts empty in each onCreate, so
                        // one load fills it once.
                        list.addAll(response.data);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        showToast("班级空间加载失败，请检查网络后重试");
                    }

                    @Override
                    public void onFinish() {
                        // HttpHelper calls onFinish after every outcome, including a cancel, so
                        // the dialog set in onStart gets dismissed.
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }
}
