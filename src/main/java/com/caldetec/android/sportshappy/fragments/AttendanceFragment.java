/*
 * Keeps running sign and leave totals and shows them in a TextView made in onCreateView. It is
 * registered on the default EventBus only between onStart and onStop, so events posted while it is
 * stopped are not received. Each event adds its deltas; e.g. a load posting (1,1) and then a
 * cancelled sign-in posting (-1,0) shows 0 signed and 1 on leave.
 */
package com.caldetec.android.sportshappy.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Shows how many students are signed and on leave; each AttendanceChangeEvent adds to the counts.
 */
public class AttendanceFragment extends Fragment {
    private int signCount;
    private int leaveCount;
    private TextView countView;

    public static class AttendanceChangeEvent {
        final int sign;
        final int leave;

        public AttendanceChangeEvent(int sign, int leave) {
            this.sign = sign;
            this.leave = leave;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        countView = new TextView(getActivity());
        // Shows the totals already held, so a recreated view keeps the counts.
        showCounts();
        return countView;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * With the default thread mode this runs on the posting thread; the posts shown come from UI
     * callbacks, so setText runs on the UI thread.
     */
    @Subscribe
    public void onAttendanceChange(AttendanceChangeEvent event) {
        signCount += event.sign;
        leaveCount += event.leave;
        showCounts();
    }

    private void showCounts() {
        countView.setText("已签到 " + signCount + " 人    已请假 " + leaveCount + " 人");
    }
}
