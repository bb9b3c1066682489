package com.lorletra.proptt.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import unnamed.BackClickListener;

/**
 * Open-source notices, opened from the About screen: one row per library the app ships
 * (group:artifact:version, read from the asset open_source_libraries.txt, which lists the
 * build's runtime dependencies).
 */
public class OpenSourceActivity extends RootActivity {
    public View actionBar;
    public ListView listView;
    public ArrayList<String> libraries;

    /** The shipped libraries, one per line of the asset; blank lines are skipped. */
    public static ArrayList<String> loadLibraries(android.content.Context context) {
        ArrayList<String> libraries = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("open_source_libraries.txt"), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().isEmpty()) {
                    libraries.add(line.trim());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return libraries;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_source);
        setEdgeToEdge(this, false);
        actionBar = findViewById(R.id.open_source_action_bar);
        ((TextView) actionBar.findViewById(R.id.action_bar_title)).setText(getString(R.string.OpenSourceLicense));
        actionBar.findViewById(R.id.back_button).setOnClickListener(new BackClickListener(this, 19));
        libraries = loadLibraries(this);
        listView = (ListView) findViewById(R.id.open_source_list_view);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, libraries));
    }
}
