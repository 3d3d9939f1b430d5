package com.caldetec.android.sportshappy;

import android.widget.TextView;

import clubserver.ClubApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, not a test (mvn test -Dtest=Start): runs the app in Robolectric against the club API
 * server replacement, signed in as the seed's teacher, and prints both screens.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        ClubApiServer server = new ClubApiServer();
        try {
            Screens.signIn("1001", 0);
            SignActivity sign = Screens.launch(SignActivity.class);
            System.out.println("== 签到 (SignActivity): " + ((TextView) sign.findViewById(R.id.sign_attendance)).getText()
                    + "  " + sign.selectedView.getText());
            for (int i = 0; i < sign.adapter.getCount(); i++)
                System.out.println(Screens.describe(Screens.row(sign.adapter, i)));
            ZoneActivity zone = Screens.launch(ZoneActivity.class);
            System.out.println("== 班级空间 (ZoneActivity)");
            for (int i = 0; i < zone.adapter.getCount(); i++)
                System.out.println(Screens.describe(Screens.row(zone.adapter, i)));
        } finally {
            server.stop();
        }
    }
}
