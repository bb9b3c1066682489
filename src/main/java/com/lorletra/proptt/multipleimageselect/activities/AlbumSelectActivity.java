package com.lorletra.proptt.multipleimageselect.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorletra.proptt.embedded.R;

import java.util.ArrayList;

import unnamed.GalleryObserver;
import unnamed.ImageGridAdapter;
import unnamed.ListItemClickListener;
import unnamed.MessageDispatcher;

/**
 * Gallery picker, first step: a grid of the albums (media buckets) on the device. Tapping an album
 * opens ImageSelectActivity for it (ListItemClickListener kind 5); the pictures picked there come
 * back under request 2000 and are handed on, as they are, to whoever opened this screen. The extra
 * "limit" caps how many pictures can be picked.
 */
public class AlbumSelectActivity extends AppCompatActivity {
    /** The albums, ChannelInfo2 rows (timestamp = bucket id, name, code = path of a picture). */
    public ArrayList images;
    public ImageGridAdapter adapter;
    public GridView gridView;
    public View loadingView;
    public TextView emptyView;
    public Thread loaderThread;
    public Handler handler;
    public GalleryObserver observer;
    public final String[] projection = new String[]{"bucket_id", "bucket_display_name", "_data"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_select);
        ImageSelectActivity.selectionLimit = getIntent().getIntExtra("limit", 10);
        loadingView = findViewById(R.id.loader);
        emptyView = (TextView) findViewById(R.id.text_view_error);
        gridView = (GridView) findViewById(R.id.grid_view_album_select);
        gridView.setOnItemClickListener(new ListItemClickListener(this, 5));
    }

    @Override
    public void onStart() {
        super.onStart();
        MessageDispatcher dispatcher = new MessageDispatcher(this, 0);
        handler = dispatcher;
        observer = new GalleryObserver(this, handler, 0);
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, observer);
        handler.sendEmptyMessage(1001);
    }

    @Override
    public void onStop() {
        super.onStop();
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2000 && resultCode == RESULT_OK && data != null) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    public final void stopLoaderThread() {
        Thread thread = loaderThread;
        if (thread != null && thread.isAlive()) {
            thread.interrupt();
            try {
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /** Two columns upright, four lying down; each cell is a square of the column width. */
    public final void applyOrientation(int orientation) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int columns = orientation == Configuration.ORIENTATION_PORTRAIT ? 2 : 4;
        if (adapter != null) {
            adapter.imageSize = metrics.widthPixels / columns;
        }
        gridView.setNumColumns(columns);
    }
}
