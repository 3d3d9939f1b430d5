package com.caldetec.android.sportshappy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.caldetec.android.sportshappy.utils.ListViewItemBuilder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Uses the app as a teacher would, for the tests and the start: signs in, launches a screen, taps,
 * and waits for the server's replies.
 */
public final class Screens {

    /** Saves the user as the sign-in would. */
    public static void signIn(String uid, int status) {
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit()
                .putString("uid", uid).putInt("status", status).commit();
    }

    public static <T extends Activity> T launch(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        settle();
        return activity;
    }

    /** Runs the UI thread until no request's loading dialog shows (5 s at most). */
    public static void settle() {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (!(dialog instanceof ProgressDialog && dialog.isShowing()))
                return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no reply from the server");
    }

    /** The row at the position, as the list would show it. */
    public static View row(ListViewItemBuilder adapter, int position) {
        return adapter.getView(position, null, new FrameLayout(RuntimeEnvironment.getApplication()));
    }

    /** Answers the latest confirm dialog with 确定 (true) or 取消 (false), and waits for the replies. */
    public static void confirm(boolean ok) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(ok ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
    }

    public static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    /** The visible texts of a row, a box as [x] or [ ]. */
    public static String describe(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return "";
        if (view instanceof CompoundButton)
            return ((CompoundButton) view).isChecked() ? "[x] " : "[ ] ";
        if (view instanceof TextView)
            return ((TextView) view).getText() + " ";
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                text.append(describe(((ViewGroup) view).getChildAt(i)));
        return text.toString();
    }
}
