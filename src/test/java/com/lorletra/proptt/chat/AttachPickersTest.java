/*
 * Drives the chat's attach screens under Robolectric: a gallery flow in which an album grid opens
 * a picture grid for that album, and a file picker that browses external storage. The gallery test
 * fills the static rows of a content provider registered under the "media" authority, so both
 * grids list pictures that point at files written to fake external storage. The picked images
 * travel back from the picture grid to the album screen as a parcelable list. The file picker
 * tests find a row in the directory fragment's adapter by name, tap it and confirm its dialog.
 * Between steps, settle() drains the main looper so background loads and dialogs have appeared.
 */
package com.lorletra.proptt.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.filepicker.ui.FilePickerActivity;
import com.lorletra.proptt.multipleimageselect.activities.AlbumSelectActivity;
import com.lorletra.proptt.multipleimageselect.activities.ImageSelectActivity;
import com.lorletra.proptt.multipleimageselect.models.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.DirectoryFragment;

/** The chat's attach screens: the gallery picker (albums, then pictures) and the file picker. */
@RunWith(RobolectricTestRunner.class)
public class AttachPickersTest {

    /** The device's media index (the host's MediaStore, absent under Robolectric): one row a picture. */
    public static class MediaIndex extends ContentProvider {
        /**
         * Static, so the provider instance that Robolectric creates reads the rows the test added
         * before registering it; each map is one picture, keyed by column name.
         */
        static final List<Map<String, Object>> rows = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor has exactly the requested columns, in the requested order; a column that
            // a row lacks comes back null.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Map<String, Object> row : rows) {
                // Only a single equality filter of the form "column =?" is understood: the suffix
                // is stripped to get the column name, and the row's value as text is compared with
                // the first argument. For example "bucket_id =?" with args {"7"} matches rows
                // whose bucket_id is 7L, because String.valueOf(7L) is "7". A null selection
                // returns every row, and the sort order is ignored.
                if (selection == null || String.valueOf(row.get(selection.replace(" =?", ""))).equals(args[0])) {
                    Object[] values = new Object[projection.length];
                    for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
                    cursor.addRow(values);
                }
            }
            return cursor;
        }

        /**
         * Returning true reports the provider as loaded; the remaining operations do nothing,
         * since only query has behaviour.
         */
        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Creates the folder if needed and writes size zero bytes, so the file's length equals size; a
     * size of 0 gives an empty file.
     */
    private static File write(File dir, String name, int size) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /**
     * Advances the main looper's clock by 200 ms fifty times, 10 seconds of simulated time in all,
     * and sleeps 10 ms of real time between steps so background threads can post their results
     * before the next idle.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(10);
        }
    }

    @Test
    public void picturesPickedFromAnAlbumComeBackAsImagesUpToTheLimit() throws Exception {
        // Four pictures in one bucket (id 7, "Camera") should show as one album holding four
        // pictures.
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        for (int i = 1; i <= 4; i++) {
            File picture = write(camera, "p" + i + ".jpg", 10);
            Map<String, Object> row = new HashMap<>();
            row.put("_id", (long) i);
            row.put("_display_name", picture.getName());
            row.put("_data", picture.getPath());
            row.put("bucket_id", 7L);
            row.put("bucket_display_name", "Camera");
            MediaIndex.rows.add(row);
        }
        Robolectric.setupContentProvider(MediaIndex.class, "media");

        AlbumSelectActivity albums = Robolectric.buildActivity(AlbumSelectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AlbumSelectActivity.class).putExtra("limit", 3)).setup().get();
        settle();
        assertEquals(1, albums.adapter.getCount());
        // Tapping the only album must start the picture grid for result, with the album's name as
        // its extra.
        albums.gridView.performItemClick(null, 0, 0);
        Intent open = shadowOf(albums).getNextStartedActivityForResult().intent;
        assertEquals("Camera", open.getStringExtra("album"));

        // Robolectric does not launch started activities, so the recorded intent is replayed into
        // a fresh ImageSelectActivity.
        ImageSelectActivity pictures = Robolectric.buildActivity(ImageSelectActivity.class, open).setup().get();
        settle();
        assertEquals(4, pictures.adapter.getCount());
        // Tapping all four: the first three are selected and the fourth raises the limit toast.
        for (int i = 0; i < 4; i++) {
            pictures.gridView.performItemClick(null, i, i);
        }
        // the fourth is refused: the chat asked for three
        assertEquals(3, pictures.countSelected);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(pictures.getString(R.string.limit_exceeded)));

        // Calls the action-mode callback directly with the add item, the same path its menu item
        // takes.
        pictures.callback.onActionItemClicked(pictures.actionMode, new RoboMenuItem(R.id.menu_item_add_image));
        Intent picked = shadowOf(pictures).getResultIntent();
        ArrayList<Image> images = picked.getParcelableArrayListExtra("images");
        assertEquals(3, images.size());
        // The returned paths are the files written above, so each Image carries a path that
        // exists.
        assertTrue(new File(images.get(0).path).exists());

        // Feeding the picture grid's result back makes the album screen finish with the same three
        // images.
        shadowOf(albums).receiveResult(open, Activity.RESULT_OK, picked);
        assertTrue(albums.isFinishing());
        assertEquals(3, shadowOf(albums).getResultIntent().getParcelableArrayListExtra("images").size());
    }

    @Test
    public void theFilePickerRefusesAnEmptyFileAndReturnsAChosenOne() throws Exception {
        // Two files at the storage root: one of length zero and one of five bytes.
        File root = Environment.getExternalStorageDirectory();
        write(root, "empty.txt", 0);
        File notes = write(root, "notes.txt", 5);
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class).setup().get();
        settle();
        // The directory listing lives in the fragment placed in the activity's container.
        DirectoryFragment folder = (DirectoryFragment) picker.getFragmentManager().findFragmentById(R.id.container);

        // Confirming an empty file must leave the picker open and show a dialog titled with the
        // UploadZero string.
        choose(picker, folder, "empty.txt");
        assertFalse(picker.isFinishing());
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals(picker.getString(R.string.UploadZero), ((TextView) refused.findViewById(R.id.dialog_title)).getText().toString());

        choose(picker, folder, "notes.txt");
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        // A non-empty file ends the picker with its path and its byte size (5) as result extras.
        assertEquals(notes.getPath(), result.getStringExtra("result_file_path"));
        assertEquals(5L, result.getLongExtra("result_file_size", 0));
    }

    @Test
    public void aTurnedFilePickerStaysInItsFolder() throws Exception {
        // A subfolder holding one file, so tapping it opens a non-empty folder.
        File docs = new File(Environment.getExternalStorageDirectory(), "docs");
        docs.mkdirs();
        write(docs, "a.txt", 3);
        org.robolectric.android.controller.ActivityController<FilePickerActivity> turned = Robolectric.buildActivity(FilePickerActivity.class).setup();
        settle();
        DirectoryFragment folder = (DirectoryFragment) turned.get().getFragmentManager().findFragmentById(R.id.container);
        int row = 0;
        while (!((File) folder.adapter.files.get(row)).getName().equals("docs")) row++;
        // Scrolling first makes the RecyclerView bind a view holder for the row;
        // findViewHolderForAdapterPosition returns null for positions that are not laid out.
        folder.listView.scrollToPosition(row);
        settle();
        folder.listView.findViewHolderForAdapterPosition(row).itemView.performClick();
        settle();
        // recreate() destroys and rebuilds the activity as a configuration change would. The title
        // shows the current folder's path, so it must still be docs afterwards, and back must go
        // up one level to the storage root.
        turned.recreate();
        settle();
        assertEquals(docs.getPath(), turned.get().getTitle().toString());
        turned.get().onBackPressed();
        assertEquals(Environment.getExternalStorageDirectory().getPath(), turned.get().getTitle().toString());
    }

    /** Taps the file's row, then "Yes" in the confirmation. */
    private static void choose(FilePickerActivity picker, DirectoryFragment folder, String name) throws Exception {
        int row = 0;
        while (!((File) folder.adapter.files.get(row)).getName().equals(name)) row++;
        folder.listView.scrollToPosition(row);
        settle();
        folder.listView.findViewHolderForAdapterPosition(row).itemView.performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_cancel_button).performClick();
        settle();
    }
}
