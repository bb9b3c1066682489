/*
 * Shows the embedded build's open-source licence list under a custom action bar whose back button
 * is BackClickListener kind 20; the library names come from the shared OpenSourceActivity's loader
 * and fill a plain list with one line per entry.
 */
package com.lorletra.proptt.embedded.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.RootActivity;

import java.util.ArrayList;

import unnamed.BackClickListener;
import unnamed.EmBaseActivity;

/** The embedded build's open-source notices (see the phone screen of the same name). */
public class OpenSourceActivity extends EmBaseActivity {
    public View actionBar;
    public ListView listView;
    public ArrayList<String> libraries;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_open_source);
        RootActivity.setEdgeToEdge(this, false);
        actionBar = findViewById(R.id.open_source_action_bar);
        ((TextView) actionBar.findViewById(R.id.action_bar_title)).setText(getString(R.string.OpenSourceLicense));
        actionBar.findViewById(R.id.back_button).setOnClickListener(new BackClickListener(this, 20));
        // The list is loaded once per creation, and the adapter shows the strings in the order the
        // loader returns them.
        libraries = com.lorletra.proptt.ui.OpenSourceActivity.loadLibraries(this);
        listView = (ListView) findViewById(R.id.open_source_list_view);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, libraries));
    }
}
