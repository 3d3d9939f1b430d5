/*
 * Robolectric tests that drive the sign-in screen against a ClubApiServer created in @Before and
 * stopped in @After. Each test saves uid 1001 and launches SignActivity, which waits until the
 * roll's loading dialog is gone. The tests then bind rows through the screen's adapter, tap the
 * row views and settle until no loading dialog shows. The assertions check a row's visible text,
 * the latest toast or dialog message, the attendance counts and the flags stored on the server.
 */
package com.caldetec.android.sportshappy;

import static com.caldetec.android.sportshappy.Screens.confirm;
import static com.caldetec.android.sportshappy.Screens.describe;
import static com.caldetec.android.sportshappy.Screens.message;
import static com.caldetec.android.sportshappy.Screens.row;
import static com.caldetec.android.sportshappy.Screens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import clubserver.ClubApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the sign-in screen does, as launched, against the server replacement's seed. */
@RunWith(RobolectricTestRunner.class)
public class SignActivityTest {
    // Seed rows: 0 plain, 1 signed, 2 on leave, 3 absent, 4 no leave left.
    ClubApiServer server;
    /**
     * adapter and selectedView are package-visible fields on SignActivity, so the tests read them
     * directly.
     */
    SignActivity screen;

    @Before
    public void launch() throws Exception {
        server = new ClubApiServer();
        // Status 0 is saved with the uid; the screen itself reads only the uid.
        Screens.signIn("1001", 0);
        screen = Screens.launch(SignActivity.class);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * The attendance text, e.g. 已签到 1 人    已请假 1 人 once seed rows 1 and 2 are loaded.
     */
    String counts() {
        return ((TextView) screen.findViewById(R.id.sign_attendance)).getText().toString();
    }

    /**
     * Reads the server's stored row rather than the app's Map, to show that the request was
     * applied.
     */
    boolean onServer(String student, String flag) {
        return server.find("students", student).get(flag).getAsBoolean();
    }

    @Test
    public void tickingCountsPlainStudentsAndRefusesThoseOnLeaveOrAbsent() {
        // Seed row 1 is signed and row 2 is on leave, so the load posts (1,1).
        assertEquals("已签到 1 人    已请假 1 人", counts());
        // row() binds a fresh view each time, so its handlers see the item as it is now stored in
        // the Map.
        CheckBox plain = (CheckBox) row(screen.adapter, 0).findViewById(R.id.item_sign_checkBox);
        plain.performClick();
        assertTrue(plain.isChecked());
        assertEquals("已勾选 1 人", screen.selectedView.getText().toString());

        // A row on leave refuses the tick with a toast and ends unticked.
        CheckBox onLeave = (CheckBox) row(screen.adapter, 2).findViewById(R.id.item_sign_checkBox);
        onLeave.performClick();
        assertEquals("该学员已请假，不能进行签到", ShadowToast.getTextOfLatestToast());
        assertFalse(onLeave.isChecked());
        CheckBox absent = (CheckBox) row(screen.adapter, 3).findViewById(R.id.item_sign_checkBox);
        absent.performClick();
        assertEquals("该学员已缺勤，不能进行签到", ShadowToast.getTextOfLatestToast());
        assertFalse(absent.isChecked());
        // Neither refused tick changed the count from the first tick.
        assertEquals("已勾选 1 人", screen.selectedView.getText().toString());
    }

    @Test
    public void cancellingASignInAsksAndReticksOnCancelRefusalOrFailure() {
        View row = row(screen.adapter, 1);
        CheckBox box = (CheckBox) row.findViewById(R.id.item_sign_checkBox);
        // Clearing a signed row's box asks first; answering 取消 leaves it ticked.
        box.performClick();
        assertEquals("确认取消签到吗？", message(ShadowAlertDialog.getLatestAlertDialog()));
        confirm(false);
        assertTrue(box.isChecked());

        // With s2 marked unsigned on the server, the cancel is refused, and CancelSignCallback2
        // re-ticks the box.
        server.find("students", "s2").addProperty("isSign", false);
        box.performClick();
        confirm(true);
        assertEquals("该学员未签到", ShadowToast.getTextOfLatestToast());
        assertTrue(box.isChecked());

        server.find("students", "s2").addProperty("isSign", true);
        String port = System.getProperty("http.proxyPort");
        // Proxy port 1 is relied on to make the connection fail, which leads to onFailure; the old
        // value is put back after the request settles.
        System.setProperty("http.proxyPort", "1");
        box.performClick();
        confirm(true);
        System.setProperty("http.proxyPort", port);
        assertEquals("由于网络原因，取消签到失败", ShadowToast.getTextOfLatestToast());
        assertTrue(box.isChecked());

        // With the server back to signed, the cancel goes through: the status is hidden, the
        // server flag turns false and the (-1,0) event lowers the count.
        box.performClick();
        confirm(true);
        // describe skips hidden views, so the row reads only the box, the name and the two action
        // labels.
        assertEquals("[ ] 李华 缺勤 代请假 ", describe(row));
        assertFalse(onServer("s2", "isSign"));
        assertEquals("已签到 0 人    已请假 1 人", counts());
    }

    @Test
    public void markingAndCancellingAnAbsence() {
        // A signed row refuses to be marked absent.
        row(screen.adapter, 1).findViewById(R.id.item_sign_absence).performClick();
        assertEquals("已签到，不能进行缺勤操作", ShadowToast.getTextOfLatestToast());
        View row = row(screen.adapter, 0);
        View box = row.findViewById(R.id.item_sign_checkBox);
        View absence = row.findViewById(R.id.item_sign_absence);
        // A ticked but unsigned row is refused as well; unticking it again clears select before
        // the real attempt.
        box.performClick();
        absence.performClick();
        assertEquals("已勾选签到，不能进行缺勤操作", ShadowToast.getTextOfLatestToast());
        box.performClick();

        // Marking an absence needs no confirm; settle waits for the reply.
        absence.performClick();
        settle();
        assertEquals("[ ] 张小明 已缺勤 取消缺勤 代请假 ", describe(row));
        assertTrue(onServer("s1", "isAbsence"));

        // Cancelling an absence asks first.
        absence.performClick();
        assertEquals("确定取消缺勤吗？", message(ShadowAlertDialog.getLatestAlertDialog()));
        confirm(true);
        assertEquals("[ ] 张小明 缺勤 代请假 ", describe(row));
        assertFalse(onServer("s1", "isAbsence"));
    }

    @Test
    public void askingAndCancellingLeaveMoveTheCounts() {
        // A signed row refuses leave with a toast.
        row(screen.adapter, 1).findViewById(R.id.item_sign_leave).performClick();
        assertEquals("已签到，不能进行请假操作", ShadowToast.getTextOfLatestToast());
        // Seed row 4 has no leave left, so an explaining dialog shows instead of a request.
        row(screen.adapter, 4).findViewById(R.id.item_sign_leave).performClick();
        assertEquals("该学员请假次数已使用完毕，暂不允许代请假", message(ShadowAlertDialog.getLatestAlertDialog()));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        View row = row(screen.adapter, 0);
        View leave = row.findViewById(R.id.item_sign_leave);
        // Asking leave for row 0 raises the leave total to 2 and the server's leaveCount to 2.
        leave.performClick();
        settle();
        assertEquals("[ ] 张小明 已请假 缺勤 取消请假 ", describe(row));
        assertEquals("已签到 1 人    已请假 2 人", counts());
        assertEquals(2, server.find("students", "s1").get("leaveCount").getAsInt());

        // Cancelling the leave asks first, then lowers the leave total back to 1.
        leave.performClick();
        assertEquals("确定取消请假吗？", message(ShadowAlertDialog.getLatestAlertDialog()));
        confirm(true);
        assertEquals("[ ] 张小明 缺勤 代请假 ", describe(row));
        assertEquals("已签到 1 人    已请假 1 人", counts());
        assertFalse(onServer("s1", "isAskForLeave"));
    }

    @Test
    public void cancellingTheLoadingDialogDropsTheReply() throws Exception {
        // Taps absence on row 0, then cancels the latest loading dialog while the request is still
        // pending.
        View row = row(screen.adapter, 0);
        row.findViewById(R.id.item_sign_absence).performClick();
        ShadowDialog.getLatestDialog().cancel();
        // The server still applies the request; the app must ignore its reply.
        for (int i = 0; i < 250 && !onServer("s1", "isAbsence"); i++)
            Thread.sleep(20);
        // The extra wait lets the reply be posted to the main looper; idle then runs it, and
        // Call.end ignores it because the call has already ended.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[ ] 张小明 缺勤 代请假 ", describe(row));
        // No toast at all shows that neither the success path nor the failure path ran.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
