/*
 * Each test starts the server replacement, signs in teacher 1001 with status 0 and launches the
 * class zone screen, then taps a row's buttons and answers the dialogs through the Screens
 * helpers. Results are checked in two places: the screen's adapter rows and the post as the server
 * now holds it.
 */
package com.caldetec.android.sportshappy;

import static com.caldetec.android.sportshappy.Screens.confirm;
import static com.caldetec.android.sportshappy.Screens.describe;
import static com.caldetec.android.sportshappy.Screens.message;
import static com.caldetec.android.sportshappy.Screens.row;
import static com.caldetec.android.sportshappy.Screens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Dialog;
import android.widget.ListView;

import clubserver.ClubApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the class zone screen does, as launched, against the server replacement's seed. */
@RunWith(RobolectricTestRunner.class)
public class ZoneActivityTest {
    // Seed rows: 0 album p1 (no points), 1 video p2 (5 points), 2 video p3 (no points).
    ClubApiServer server;
    ZoneActivity screen;

    @Before
    public void launch() throws Exception {
        // The server goes first because its constructor points the JVM's HTTP proxy at itself,
        // which the screen's requests at launch need; it also reloads seed.json, so one test's
        // changes never reach the next.
        server = new ClubApiServer();
        Screens.signIn("1001", 0);
        screen = Screens.launch(ZoneActivity.class);
    }

    @After
    public void stop() {
        // Stopping also clears the proxy properties, so the next test's server can set its own
        // port.
        server.stop();
    }

    /**
     * Taps the row's delete button, checks the confirmation text, then accepts it.
     */
    void delete(int position) {
        row(screen.adapter, position).findViewById(R.id.item_zone_delete).performClick();
        assertEquals("确定删除吗？", message(ShadowAlertDialog.getLatestAlertDialog()));
        confirm(true);
    }

    @Test
    public void deletingAnAlbumRemovesItsRow() {
        delete(0);
        assertEquals(2, screen.adapter.getCount());
        assertNull(server.find("posts", "p1"));
    }

    @Test
    public void deletingAVideoRemovesItsRowUnlessTheServerRefuses() {
        // The server now holds p3 as an album while the screen still lists it as a video, so the
        // video delete is refused, a toast shows and all three rows stay.
        server.find("posts", "p3").addProperty("type", "album");
        delete(2);
        assertEquals("删除失败", ShadowToast.getTextOfLatestToast());
        assertEquals(3, screen.adapter.getCount());

        // p2 is still a video on both sides, so this delete succeeds.
        delete(1);
        assertEquals(2, screen.adapter.getCount());
        assertNull(server.find("posts", "p2"));
    }

    @Test
    public void awardingPointsOffersTheConditionsAndKeepsTheChosenOne() {
        row(screen.adapter, 0).findViewById(R.id.item_zone_pointsButton).performClick();
        settle();
        ListView conditions = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_select_dialog_listView);
        assertEquals("动作标准+5", conditions.getAdapter().getItem(0));
        assertEquals("进步明显+3", conditions.getAdapter().getItem(1));
        // Picking item 1 makes the server copy that condition's points (3) and id (k2) onto p1.
        conditions.performItemClick(null, 1, 1);
        settle();
        assertEquals("运动会相册 +3 积分 删除 取消积分 ", describe(row(screen.adapter, 0)));
        assertEquals("3", server.find("posts", "p1").get("points").getAsString());
        assertEquals("k2", server.find("posts", "p1").get("category_id").getAsString());
    }

    @Test
    public void takingPointsBackUnlessTheStatusForbidsIt() {
        Dialog before = ShadowDialog.getLatestDialog();
        // Changing the status after launch still changes what the taps do, so the status is read
        // at tap time; with 1, neither button opens a dialog.
        Screens.signIn("1001", 1);
        row(screen.adapter, 1).findViewById(R.id.item_zone_pointsButton).performClick();
        row(screen.adapter, 0).findViewById(R.id.item_zone_pointsButton).performClick();
        assertSame(before, ShadowDialog.getLatestDialog());

        Screens.signIn("1001", 0);
        row(screen.adapter, 1).findViewById(R.id.item_zone_pointsButton).performClick();
        assertEquals("确定取消增加的积分吗？", message(ShadowAlertDialog.getLatestAlertDialog()));
        confirm(true);
        // p2 had 5 points; once they are taken back its row offers 加积分 again.
        assertEquals("跳绳视频 删除 加积分 ", describe(row(screen.adapter, 1)));
        assertEquals("0", server.find("posts", "p2").get("points").getAsString());
    }
}
