/*
 * Builds an Android dialog that lists the given strings under an optional title and passes row
 * clicks to the caller's listener; the untitled variant delegates with a null title.
 */
package com.caldetec.android.sportshappy.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caldetec.android.sportshappy.R;

public class ListSelectDialogHelper {

    @SuppressLint("InflateParams")
    public static Dialog createListSelectDialog(Activity ac, String[] items, AdapterView.OnItemClickListener listener){
        return createTitledListSelectDialog(ac, null, items, listener);
    }

    @SuppressLint("InflateParams")
    public static Dialog createTitledListSelectDialog(Activity ac, String title, String[] items, AdapterView.OnItemClickListener listener){
        Dialog dia = new Dialog(ac, R.style.custom_window_dialog);
        // Inflated with a null parent because setContentView attaches it, hence the lint
        // suppression.
        View v = ac.getLayoutInflater().inflate(R.layout.list_select_dialog, null);
        dia.setContentView(v);

        ListView listView = (ListView)v.findViewById(R.id.list_select_dialog_listView);
        // Each string is rendered in item_dialog_select's TextView.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(ac,
                R.layout.item_dialog_select,
                R.id.item_dialog_select_textView,
                items);
        listView.setAdapter(arrayAdapter);

        TextView titleTV = (TextView)v.findViewById(R.id.list_select_dialog_titleView);
        // A blank or whitespace-only title hides the header; otherwise " Sort " shows as "Sort".
        if(title == null || title.trim().equals("")){
            titleTV.setVisibility(View.GONE);
        }else{
            titleTV.setText(title.trim());
        }

        // With a null listener, clicks do nothing; this method never dismisses the dialog on a
        // pick.
        if(listener != null){
            listView.setOnItemClickListener(listener);
        }
        // Returned unshown; the caller must call show().
        return dia;
    }
}
