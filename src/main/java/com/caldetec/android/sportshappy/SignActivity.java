/*
 * Loads the roll for the saved uid with a POST and lists it through ListViewItemBuilder; because
 * signStateListener is passed in, the adapter builds sign-in rows. Each student is a raw Map from
 * the JSON reply, and this class owns the list that the adapter and its row handlers share.
 * onSuccess adds select=false to each row, counts isSign and isAskForLeave, and posts those counts
 * as an AttendanceChangeEvent. The request and its loading dialog use the same tag, which is what
 * lets cancelling the dialog drop the reply.
 */
package com.caldetec.android.sportshappy;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.caldetec.android.sportshappy.entry.BaseBean;
import com.caldetec.android.sportshappy.fragments.AttendanceFragment;
import com.caldetec.android.sportshappy.utils.HttpHelper;
import com.caldetec.android.sportshappy.utils.ListViewItemBuilder;
import com.caldetec.android.sportshappy.utils.UserInfoUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The sign-in screen: one row per student of the teacher's course.
 */
public class SignActivity extends BaseActivity {

    /**
     * Passed by the adapter to each row's checkbox handler; implementations recount from the
     * shared list.
     */
    public interface SignStateListener {
        void onSignStateChanged();
    }

    /**
     * Reply shape: the msg envelope plus data, one Map per student as Gson reads each JSON object
     * (booleans as Boolean, numbers as Double).
     */
    static class Roll extends BaseBean {
        List<Map> data;
    }

    final List<Map> list = new ArrayList<>();
    ListViewItemBuilder adapter;
    TextView selectedView;

    /** Shows how many students are ticked for sign-in. */
    final SignStateListener signStateListener = new SignStateListener() {
        @Override
        public void onSignStateChanged() {
            // Scans the whole list on every call instead of keeping a running total; e.g. 2 of 5
            // rows with select true gives 已勾选 2 人.
            int selected = 0;
            for (Map item : list)
                if (Boolean.TRUE.equals(item.get("select")))
                    selected++;
            selectedView.setText("已勾选 " + selected + " 人");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        selectedView = (TextView) findViewById(R.id.sign_selected);
        adapter = new ListViewItemBuilder(this, list, signStateListener);
        ((ListView) findViewById(R.id.sign_listView)).setAdapter(adapter);
        // POST (method 1) with the single form field uid; the tag must equal the dialog tag in
        // onStart for cancel to reach this request.
        HttpHelper.request(this, 1, "http://www.club-service.example/clientapi/getTheRoll.php", "SignActivity", Roll.class,
                new String[]{"uid"}, new String[]{UserInfoUtils.getUid(this)}, new HttpHelper.HttpCallback<Roll>() {
                    Dialog dialog;

                    @Override
                    public void onStart() {
                        dialog = showLoadingDialog("SignActivity", true, false);
                    }

                    @Override
                    public void onSuccess(Roll response) {
                        // When msg.code is not 1, its text is shown and no rows are added.
                        if (!response.isOK()) {
                            showToast(response.getMsg().getText());
                            return;
                        }
                        int signed = 0, onLeave = 0;
                        for (Map item : response.data) {
                            // Every row starts unticked; the adapter ticks a box when isSign or
                            // select is true.
                            item.put("select", false);
                            // Boolean.TRUE.equals treats an absent or non-boolean flag as false.
                            if (Boolean.TRUE.equals(item.get("isSign")))
                                signed++;
                            if (Boolean.TRUE.equals(item.get("isAskForLeave")))
                                onLeave++;
                            list.add(item);
                        }
                        // The fragment adds these numbers to its own totals, so they act as
                        // increments from zero.
                        EventBus.getDefault().post(new AttendanceFragment.AttendanceChangeEvent(signed, onLeave));
                        adapter.notifyDataSetChanged();
                        // After a fresh load this reads 已勾选 0 人, since every select was just set
                        // to false.
                        signStateListener.onSignStateChanged();
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        showToast("花名册加载失败，请检查网络后重试");
                    }

                    @Override
                    public void onFinish() {
                        // dialog was set in onStart, which HttpHelper calls before the worker
                        // thread starts.
                        dialog.dismiss();
                    }

                    // Nothing to do here, because HttpHelper still calls onFinish after onCancel,
                    // and onFinish dismisses the dialog.
                    @Override
                    public void onCancel() {
                    }
                });
    }
}
