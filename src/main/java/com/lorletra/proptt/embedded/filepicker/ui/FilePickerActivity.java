package com.lorletra.proptt.embedded.filepicker.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;

import com.lorletra.proptt.embedded.R;

import java.io.File;

import unnamed.DirectoryFragment;
import unnamed.EmBaseActivity;
import unnamed.ExcludingFileFilter;

/**
 * File picker for the chat's file attach (opened by Bounds kind 3 with request 100). It browses
 * the device storage a folder at a time (DirectoryFragment; a folder tap is TaskRunner kind 24);
 * a file tap asks for confirmation, and ButtonClickListener kind 7 rejects an empty file or one
 * over AppSettings.fileLimitSize, or returns result_file_path and result_file_size.
 */
public class FilePickerActivity extends EmBaseActivity {
    public static int INITIAL_STATE;
    public String currentPath;
    public ExcludingFileFilter filter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_picker);
        currentPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (savedInstanceState != null && savedInstanceState.getString("state_current_path") != null) {
            currentPath = savedInstanceState.getString("state_current_path");
        }
        if (savedInstanceState == null) {
            Fragment fragment = new DirectoryFragment(0);
            Bundle args = new Bundle();
            args.putString("arg_file_path", currentPath);
            args.putSerializable("arg_filter", filter);
            fragment.setArguments(args);
            getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        refreshView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("state_current_path", currentPath);
    }

    /** The title shows the folder being browsed. */
    public final void refreshView() {
        setTitle(currentPath);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Goes up one folder, or closes the picker with no result from the first one. */
    @Override
    public void onBackPressed() {
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
            currentPath = new File(currentPath).getParent();
            refreshView();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
