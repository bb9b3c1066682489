/*
 * Shows the pictures of one album in a grid and lets the user pick several. onCreate reads the
 * album from the intent and wires the grid's click listener and the selection-mode callback.
 * onStart creates the message handler, registers a content observer on external images and posts
 * the first message (1001). onStop undoes this: it joins the loader thread, unregisters the
 * observer and drops the handler. postMessage is how messages reach that handler.
 */
package com.lorletra.proptt.multipleimageselect.activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorletra.proptt.embedded.R;

import java.util.ArrayList;

import unnamed.GalleryObserver;
import unnamed.ImageGridAdapter;
import unnamed.ImageSelectActionCallback;
import unnamed.ListItemClickListener;
import unnamed.MessageDispatcher;

/**
 * Gallery picker, second step: the pictures of one album ("album" = bucket name, or "albumID" =
 * bucket id when the album has no name). A tap starts the selection mode and toggles a picture
 * (ListItemClickListener kind 27, at most selectionLimit of them); the mode's add button returns
 * the picked ones as "images" (ImageSelectActionCallback).
 */
public class ImageSelectActivity extends AppCompatActivity {
    /**
     * Static, so a change holds for every instance of this screen.
     */
    public static int selectionLimit = 10;
    public ArrayList images;
    public ImageGridAdapter adapter;
    public GridView gridView;
    public View loadingView;
    public TextView emptyView;
    public Thread loaderThread;
    public Handler handler;
    public GalleryObserver observer;
    public ActionMode actionMode;
    public int countSelected;
    public ImageSelectActionCallback callback;
    public String bucketName;
    public long bucketId;
    /**
     * MediaStore column names for each picture's id, display name and file path.
     */
    public final String[] projection = new String[]{"_id", "_display_name", "_data"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_select);
        bucketName = getIntent().getStringExtra("album");
        // Stays 0 when the intent has no "albumID".
        bucketId = getIntent().getLongExtra("albumID", 0L);
        loadingView = findViewById(R.id.loader);
        emptyView = (TextView) findViewById(R.id.text_view_error);
        gridView = (GridView) findViewById(R.id.grid_view_image_select);
        gridView.setOnItemClickListener(new ListItemClickListener(this, 27));
        callback = new ImageSelectActionCallback(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Made anew on each start, because onStop sets it to null.
        handler = new MessageDispatcher(this, 8);
        observer = new GalleryObserver(this, handler, 1);
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, observer);
        // Sent only after the observer is registered.
        postMessage(1001, 0);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The loader is joined before the handler is dropped, so anything it posted before ending
        // is still cleared below.
        stopLoaderThread();
        getContentResolver().unregisterContentObserver(observer);
        observer = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyOrientation(newConfig.orientation);
    }

    /**
     * Does nothing while the handler is null, that is before onStart or after onStop.
     */
    public final void postMessage(int what, int arg1) {
        Handler target = handler;
        if (target != null) {
            Message message = target.obtainMessage();
            message.what = what;
            message.arg1 = arg1;
            message.sendToTarget();
        }
    }

    public final void stopLoaderThread() {
        Thread thread = loaderThread;
        // join blocks the calling thread until the loader ends; an interrupted join is printed and
        // stopLoaderThread returns.
        if (thread != null && thread.isAlive()) {
            thread.interrupt();
            try {
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /** Three columns upright, five lying down; each cell is a square of the column width. */
    public final void applyOrientation(int orientation) {
        // For example, a 1080 px wide portrait screen gets 3 columns of 360 px cells, and a 1920
        // px landscape one gets 5 columns of 384 px.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int columns = orientation == Configuration.ORIENTATION_PORTRAIT ? 3 : 5;
        // With no adapter yet, only the grid's column count changes.
        if (adapter != null) {
            adapter.imageSize = metrics.widthPixels / columns;
        }
        gridView.setNumColumns(columns);
    }
}
