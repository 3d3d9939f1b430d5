/*
 * Checks that the helper trims the title and shows it, lists the items, and passes a tap to the
 * listener; a blank title hides the header.
 */
package com.caldetec.android.sportshappy.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldetec.android.sportshappy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListSelectDialogHelperTest {

    @Test
    public void showsTheTrimmedTitleOrNoHeaderAndHandsOnTheTap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous listener record the tapped position.
        final int[] tapped = {-1};
        Dialog dialog = ListSelectDialogHelper.createTitledListSelectDialog(activity, "  选择条件 ", new String[]{"甲", "乙"},
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        tapped[0] = position;
                    }
                });
        dialog.show();
        TextView title = (TextView) dialog.findViewById(R.id.list_select_dialog_titleView);
        assertEquals("选择条件", title.getText().toString());
        assertEquals(View.VISIBLE, title.getVisibility());
        ListView list = (ListView) dialog.findViewById(R.id.list_select_dialog_listView);
        assertEquals("乙", list.getAdapter().getItem(1));
        // A null view still reaches the listener with position 1.
        list.performItemClick(null, 1, 1);
        assertEquals(1, tapped[0]);

        // A title of only a space trims to empty, so the header is GONE; a null listener is
        // accepted here.
        Dialog untitled = ListSelectDialogHelper.createTitledListSelectDialog(activity, " ", new String[]{"甲"}, null);
        assertEquals(View.GONE, untitled.findViewById(R.id.list_select_dialog_titleView).getVisibility());
    }
}
