/*
 * Static helpers for an Android app: copying a content URI into the cache, decoding an image file
 * with a power-of-two downsample and EXIF rotation, resolving content and document URIs to file
 * paths, trimming and sizing directories, resolving styled drawables and color lists through
 * AppCompat, and checking overlay permission. It also holds Guava-style argument, state and index
 * checks that build their messages only on failure. resizeBitmap ties the image helpers together:
 * it measures bounds, calls calculateInSampleSize, copies content: sources through
 * copyUriToTempFile, then reads EXIF from the decoded file. Failures in the precondition helpers
 * are raised through Preconditions2, and throwables caught by reflection code are rethrown
 * unwrapped through sneakyThrow.
 */
package unnamed;

import android.app.AppOpsManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.Parcel;
import android.os.RemoteException;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.TintTypedArray;
import androidx.lifecycle.ViewModel;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.utils.DLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

public abstract class CommonUtils implements AppLogger {


    /**
     * Copies the whole content of uri into a file in the app cache directory and returns that
     * file, so callers that need a real path (BitmapFactory.decodeFile, ExifInterface) can read
     * it.
     */
    public static File copyUriToTempFile(Context context, Uri uri) throws IOException {
        ContentResolver cr = context.getContentResolver();

        String mimeType = cr.getType(uri);
        String extension = null;

        if (mimeType != null) {
            extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        }

        // The extension comes from the reported MIME type, e.g. image/png gives .png; with no type
        // or no known mapping it falls back to .jpg.
        if (extension == null) {
            extension = ".jpg";
        } else {
            extension = "." + extension;
        }

        // The name is fixed apart from the extension, so each call overwrites the copy made by an
        // earlier call with the same extension.
        File tempFile = new File(context.getCacheDir(), "resize_bitmap_temp" + extension);

        // Both streams are opened before the null check, so the temp file is created or truncated
        // even when the provider returns no stream; try-with-resources closes both on every path.
        try (InputStream in = cr.openInputStream(uri);
             OutputStream out = new FileOutputStream(tempFile)) {

            if (in == null) {
                throw new FileNotFoundException("openInputStream returned null: " + uri);
            }

            byte[] buffer = new byte[8192];
            int len;

            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }

        return tempFile;
    }

    /**
     * Builds a ViewModel through its no-argument constructor, which must exist and be public; a
     * missing constructor or a failing newInstance becomes a RuntimeException naming the class.
     */
    public static ViewModel createInstance(Class modelClass) {
        try {
            Constructor declaredConstructor;
            try {
                declaredConstructor = modelClass.getDeclaredConstructor();
            } catch (NoSuchMethodException e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            }

            if (Modifier.isPublic(declaredConstructor.getModifiers())) {
                try {
                    return (ViewModel) declaredConstructor.newInstance();
                } catch (InstantiationException e) {
                    throw new RuntimeException("Cannot create an instance of " + modelClass, e);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException("Cannot create an instance of " + modelClass, e);
                }
            }

            // Reached when the no-argument constructor exists but is not public.
            Preconditions2.throwRuntimeWithValue(modelClass, "Cannot create an instance of ");
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Deletes files directly inside dir, in listing order, until the sizes of the deleted files
     * add up to more than memory bytes; the file that crosses the limit is deleted too. Example
     * with memory 100 and files of 40, 50 and 30 bytes: the running total goes 40, 90, 120, so all
     * three go and the loop stops. Subdirectories are not entered.
     */
    public static void removeFilesToFreeSize(File dir, int memory) {
        long size = 0;

        if (dir.exists()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    // The length is added before delete is called, so a file that fails to delete
                    // still counts toward the total.
                    size += files[i].length();
                    DLog.log("Util", "removeFilesForStorageSize path : " + files[i].getAbsolutePath());
                    files[i].delete();
                    if (size > memory) {
                        break;
                    }
                }
            }
            DLog.log("Util", "removeFilesForStorageSize result : "+ size + " size : " + memory);
        }
    }

    /**
     * Sums file lengths recursively through subdirectories; a missing directory, or one whose
     * listing returns null, contributes 0.
     */
    public static long getDirectorySize(File dir) {
        long size = 0;
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    size += files[i].isDirectory() ? getDirectorySize(files[i]) : files[i].length();
                }
            }
        }
        return size;
    }

    /**
     * Marker icons through the Maps SDK's own factory.
     */
    public static BitmapDescriptor bitmapDescriptorFromBitmap(Bitmap image) {
        java.util.Objects.requireNonNull(image, "image must not be null");
        return BitmapDescriptorFactory.fromBitmap(image);
    }

    public static BitmapDescriptor getDefaultBitmapDescriptor() {
        return BitmapDescriptorFactory.defaultMarker();
    }

    /**
     * Prefers resolving the attribute's resource id through AppCompatResources, which can load
     * vector and compat drawables; if the attribute holds no resource reference (id 0, e.g. an
     * inline color) or resolution yields null, the TypedArray's own value is returned.
     */
    public static Drawable getDrawableFromArray(Context context, TypedArray typedArray, int cardBackground) {
        if (typedArray.hasValue(cardBackground)) {
            int drawableId = typedArray.getResourceId(cardBackground, 0);

            if (drawableId != 0) {
                Drawable resolvedDrawable = AppCompatResources.getDrawable(context, drawableId);
                if (resolvedDrawable != null) {
                    return resolvedDrawable;
                }
            }
        }

        return typedArray.getDrawable(cardBackground);
    }

    /**
     * Reads the display-name column from the first row; no cursor or no row gives an empty string,
     * and the cursor is closed in finally on both paths.
     */
    public static String getDisplayName(RootActivity activity, Uri documentUri) {
        String[] projection = {"_display_name"};
        Cursor cursor = activity.getContentResolver().query(documentUri, projection, null, null, null);

        try {
            if ((cursor != null) && (cursor.moveToFirst())) {
                return cursor.getString(0);
            } else {
                return "";
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Same order as getDrawableFromArray: an AppCompat-resolved color state list for a resource
     * reference, otherwise the TypedArray's own value for the index.
     */
    public static ColorStateList getColorStateListFromArray(Context context, TypedArray typedArray, int index) {
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);

            if (resourceId != 0) {
                ColorStateList resolved = AppCompatResources.getColorStateList(context, resourceId);

                if (resolved != null) {
                    return resolved;
                }
            }
        }

        return typedArray.getColorStateList(index);
    }

    /**
     * Attaches suppressed to primary; either argument being null throws NullPointerException from
     * the getClass calls.
     */
    public static void addSuppressedSafely(Throwable primary, Throwable suppressed)
    {
        primary.getClass();
        suppressed.getClass();

        // Throwable.addSuppressed rejects self-suppression with IllegalArgumentException, so that
        // case is skipped.
        if (primary == suppressed)
            return;

        Integer sdkVersion = Build.VERSION.SDK_INT;

        // addSuppressed is a public Throwable method from API 19 on; below that it is looked up by
        // reflection, and if it is absent the suppressed throwable is dropped without error.
        if ((sdkVersion == null || sdkVersion >= 19)) {
            primary.addSuppressed(suppressed);
        } else {
            Method method;
            try {
                method = Throwable.class.getMethod("addSuppressed", Throwable.class);
            } catch (NoSuchMethodException e) {
                method = null;
            }

            if (method != null) {
                try {
                    method.invoke(primary, suppressed);
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

        }
    }

    /**
     * Like getColorStateListFromArray, but reads through a TintTypedArray: the wrapped TypedArray
     * decides whether a resource reference exists, and the fallback goes through the
     * TintTypedArray itself.
     */
    public static ColorStateList getColorStateListAttr(Context context, TintTypedArray attributes, int cardBackgroundColor) {
        TypedArray typedArray = attributes.getWrappedTypeArray();
        if (typedArray.hasValue(cardBackgroundColor)) {
            int resourceId = typedArray.getResourceId(cardBackgroundColor, 0);
            if (resourceId != 0) {
                ColorStateList resolved = AppCompatResources.getColorStateList(context, resourceId);
                if (resolved != null) {
                    return resolved;
                }
            }
        }
        return attributes.getColorStateList(cardBackgroundColor);
    }

    public static boolean isLargeFontScale(Context context) {
        // True at a user font scale of 1.3 or more; e.g. 1.15 gives false and 1.3 gives true.
        return context.getResources().getConfiguration().fontScale >= 1.3f;
    }

    /**
     * Returns an immutable one-element list; the getClass call only forces a null check on the
     * result.
     */
    public static List singletonListOf(Object value) {
        List list = Collections.singletonList(value);
        list.getClass();

        return list;
    }

    /**
     * A non-empty argument array is returned as a fixed-size list backed by that array, so set
     * writes through to the array; with no arguments the shared immutable empty list is returned.
     */
    public static List listOfNonEmpty(Object... elements) {
        if (elements.length > 0) {
            List list = Arrays.asList(elements);
            list.getClass();

            return list;
        }

        return Collections.emptyList();
    }

    /**
     * Unlike listOfNonEmpty, returns a new resizable list holding a copy of the arguments in every
     * case.
     */
    public static ArrayList toArrayList(Object... elements) {
        if (elements.length == 0) {
            return new ArrayList();
        }

        return new ArrayList(Arrays.asList(elements));
    }

    // Murmur3-style bit mixing of a hash code.
    public static int smear(int hashCode) {
        // Each multiply runs in long and is cut back to int, giving the same bits as a 32-bit
        // wrapping multiply, with a 15-bit left rotation between the two.
        return (int) (Integer.rotateLeft((int) (hashCode * -862048943L), 15) * 461845907L);
    }

    public static void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }

    /**
     * Packs a dotted version as major*1000000 + minor*1000 + patch and compares the sum with
     * 900100. Missing or non-numeric parts count as 0 because their exceptions are swallowed.
     * Examples: "1.0" gives 1000000, true; "0.9.1" gives 9001, false; null or empty gives false
     * before parsing.
     */
    public static boolean isVersionAtLeast(String strVersion) {
        boolean isInRange = false;

        if (strVersion == null || strVersion.isEmpty()) return false;

        String[] version = strVersion.split("\\.");

        int versionInt = 0;
        try { int part1 = Integer.parseInt(version[0]); versionInt += part1 * 1000000; } catch (Exception ignored){}
        try { int part2 = Integer.parseInt(version[1]); versionInt += part2 * 1000; } catch (Exception ignored){}
        try { int part3 = Integer.parseInt(version[2]); versionInt += part3; } catch (Exception ignored){}

        if (versionInt >= 900100) {
            isInRange = true;
        }

        return isInRange;
    }

    /**
     * Picks a power-of-two sample size from bounds already in options (outWidth, outHeight). The
     * target is 720 high, and 720 wide for portrait or 1280 wide otherwise; the size doubles while
     * both halved dimensions divided by it stay at or above the target.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options) {
        final int requestedHeight = 720;
        final int requestedWidth;
        final int orgHeight = options.outHeight;
        final int orgWidth = options.outWidth;

        if(orgHeight > orgWidth) {
            requestedWidth = 720;
        } else {
            requestedWidth = 1280;
        }

        int inSampleSize = 1;

        DLog.log("Util", "calculateInSampleSize width : " + orgWidth + " height : " + orgHeight);

        // Example, landscape 4000x3000: halves are 2000 and 1500; at 1 both reach 1280 and 720, so
        // it becomes 2; at 2, 1000 is below 1280, so the result is 2. Portrait 3000x4000 with
        // target width 720 goes 1, 2, 4 and stops at 4. Images within the target stay at 1.
        if (orgHeight > requestedHeight || orgWidth > requestedWidth) {
            final int halfHeight = orgHeight / 2;
            final int halfWidth = orgWidth / 2;
            while ((halfHeight / inSampleSize) >= requestedHeight && (halfWidth / inSampleSize) >= requestedWidth) {
                inSampleSize *= 2;
            }
        }

        LogUtil.logWithTag(inSampleSize, "inSampleSize!!", "TAG");

        return inSampleSize;
    }

    /**
     * Answers whether the app may show overlay windows, trying three ways in turn: the Settings
     * check, then the app-op mode for the system-alert-window operation (0 is MODE_ALLOWED), then
     * actually adding and removing a zero-size window.
     */
    public static boolean canDrawOverlays(Context context) {
        if(Settings.canDrawOverlays(context)) {
            return true;
        }

        AppOpsManager appOpsManager = (AppOpsManager)context.getSystemService(Context.APP_OPS_SERVICE);
        if(appOpsManager != null) {
            try {
                // Binder.getCallingUid returns the app's own uid when not inside an incoming
                // binder call. Any exception from checkOp falls through to the window probe.
                int mode = appOpsManager.checkOp("android:system_alert_window", Binder.getCallingUid(), context.getPackageName());
                return mode == 0;
            } catch (Exception e) {
                // fall back to probing with a test overlay view
            }
        }

        try {
            WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            if(windowManager == null) {
                return false;
            }

            View view = new View(context);
            // The window type depends on whether the SDK is O or later; if addView throws because
            // overlays are not permitted, the catch returns false.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(0, 0,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? 2038 : 2003, 24, -2);
            view.setLayoutParams(params);
            windowManager.addView(view, params);
            windowManager.removeView(view);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Builds the message for an index already known to be out of range; it does not check the
     * upper bound itself. Examples: index -1 gives "index (-1) must not be negative"; index 5 with
     * size 3 gives "index (5) must not be greater than size (3)". A negative size goes to
     * Preconditions2.throwIllegalArgument instead.
     */
    public static String checkIndexMessage(int index, int size, String desc) {
        if (index < 0) {
            return String.format("%s (%s) must not be negative", new Object[]{desc, Integer.valueOf(index)});
        } else if (size >= 0) {
            return String.format("%s (%s) must not be greater than size (%s)", new Object[]{desc, Integer.valueOf(index), Integer.valueOf(size)});
        } else {
            String exceptionMessage = LogUtil.concat(size, "negative size: ");

            Preconditions2.throwIllegalArgument(exceptionMessage);
        }

        return null;
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgumentMessage(boolean expression, String errorMessage) {
        if (!expression) {
            Preconditions2.throwIllegalArgument(errorMessage);
        }
    }

    /**
     * The checkArgument and checkState variants format their message only when the condition
     * fails, so a passing check does no string work.
     */
    public static void checkArgumentIntFormat(String template, int arg, boolean expression) {
        if (!expression) {
            String message = String.format(template, new Object[]{Integer.valueOf(arg)});
            Preconditions2.throwIllegalArgument(message);
        }
    }

    public static void checkArgumentLongFormat(boolean expression, String template, long arg) {
        if (!expression) {
            String message = String.format(template, new Object[]{Long.valueOf(arg)});
            Preconditions2.throwIllegalArgument(message);
        }
    }

    public static void checkArgumentNumberFormat(boolean expression, String template, Number arg1, Number arg2, Number arg3) {
        if (!expression) {
            String message = String.format(template, new Object[]{arg1, arg2, arg3});
            Preconditions2.throwIllegalArgument(message);
        }
    }

    public static void checkArgumentObjectFormat(boolean expression, String template, Object arg) {
        if (!expression) {
            String message = String.format(template, new Object[]{arg});
            Preconditions2.throwIllegalArgument(message);
        }
    }

    public static void checkArgumentTwoObjectFormat(boolean expression, String template, Object arg1, Object arg2) {
        if (!expression) {
            String message = String.format(template, new Object[]{arg1, arg2});
            Preconditions2.throwIllegalArgument(message);
        }
    }

    /**
     * Valid element indexes are 0 through size-1; index 3 with size 3 fails with "index (3) must
     * be less than size (3)". A negative size is passed to Preconditions2.throwIllegalArgument
     * instead.
     */
    public static void checkElementIndex(int index, int size) {
        if (index < 0 || index >= size) {
            String exceptionMessage;

            if (index < 0) {
                exceptionMessage = String.format("%s (%s) must not be negative", new Object[]{"index", Integer.valueOf(index)});
            } else if (size < 0) {
                String errorMessage2 = LogUtil.concat(size, "negative size: ");
                Preconditions2.throwIllegalArgument(errorMessage2);
                return;
            } else {
                exceptionMessage = String.format("%s (%s) must be less than size (%s)", new Object[]{"index", Integer.valueOf(index), Integer.valueOf(size)});
            }

            throw new IndexOutOfBoundsException(exceptionMessage);
        }
    }

    /**
     * String.valueOf turns a null errorMessage into the text "null".
     */
    public static void checkNotNull(Object reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
    }

    /**
     * Position indexes may equal size, the slot just past the last element: index 3 with size 3
     * passes, index 4 fails.
     */
    public static void checkPositionIndex(int index, int size) {
        if (index < 0 || index > size) {
            String message = checkIndexMessage(index, size, "index");
            Preconditions2.throwIndexOutOfBounds(message);
        }
    }

    /**
     * Accepts 0 <= start <= end <= size. The message names the first problem found: start out of
     * range, then end out of range, then end before start; e.g. start 2, end 1, size 5 gives "end
     * index (1) must not be less than start index (2)".
     */
    public static void checkPositionIndexes(int start, int end, int size) {
        if (start < 0 || end < start || end > size) {
            String message;

            if (start < 0 || start > size) {
                message = checkIndexMessage(start, size, "start index");
            } else if (end < 0 || end > size) {
                message = checkIndexMessage(end, size, "end index");
            } else {
                message = String.format("end index (%s) must not be less than start index (%s)",
                        Integer.valueOf(end),
                        Integer.valueOf(start));
            }

            throw new IndexOutOfBoundsException(message);
        }
    }

    /**
     * stateValue goes straight into String.format's varargs, boxed; the message reaches
     * Preconditions2.throwIllegalState only on failure.
     */
    public static void checkStateIntFormat(String template, int stateValue, boolean condition) {
        if (!condition) {
            String stateMessage = String.format(template, stateValue);
            Preconditions2.throwIllegalState(stateMessage);
        }
    }

    public static void checkStateMessage(String errorMessageTemplate, boolean expression) {
        if (!expression) {
            Preconditions2.throwIllegalState(errorMessageTemplate);
        }
    }

    public static void checkStateObjectFormat(boolean expression, String template, Object arg) {
        if (!expression) {
            String message = String.format(template, new Object[]{arg});
            Preconditions2.throwIllegalState(message);
        }
    }

    /**
     * Same result as toArrayList: a fresh resizable copy of the arguments.
     */
    public static ArrayList newArrayList(Object... elements) {
        return (elements.length == 0) ? new ArrayList() : new ArrayList<>(Arrays.asList(elements));
    }

    /**
     * Tells every open screen that the app language changed, so each refreshes its texts (a copy
     * of the stack is walked, since a screen may finish itself on the way).
     */
    public static void onLocaleChanged() {
        for (Object activity : new ArrayList(ActivityStack.getInstance().activities)) {
            // Only RootActivity entries are notified; other objects on the stack are skipped.
            if (activity instanceof RootActivity) {
                ((RootActivity) activity).onLocaleChanged();
            }
        }
    }

    // The shared formats under the names the chat and history adapters use: KEY_DATE is stored with the
    // UTC timestamp format, rows show the time as "a h:mm".
    public static SimpleDateFormat getStoredDateFormat() { return DateFormats.getUtcTimestampFormat(); }

    public static SimpleDateFormat getDisplayTimeFormat() { return DateFormats.getAmPmTimeFormat(); }

    public static SimpleDateFormat getDisplayDateFormat() { return DateFormats.getAmPmTimeFormat(); }

    /**
     * Sets all nine cached format fields of DateFormats to null.
     */
    public static void resetDateFormats() {
        DateFormats.fileTimestampFormat = null;
        DateFormats.utcFileTimestampFormat = null;
        DateFormats.utcDateTimeFormat = null;
        DateFormats.amPmTimeFormat = null;
        DateFormats.dotDateFormat = null;
        DateFormats.underscoreDateFormat = null;
        DateFormats.timeFormat = null;
        DateFormats.compactDateTimeFormat = null;
        DateFormats.minuteDateFormat = null;
    }

    /**
     * Returns the _data column, a file-system path, from the first matching row, or null when the
     * query gives no cursor or no row; getColumnIndexOrThrow throws if the provider has no such
     * column. The cursor is closed in finally.
     */
    public static String getDataColumn(RootActivity activity, Uri contentUri, String selection, String[] selectionArgs) {
        String[] projection = {"_data"};
        Cursor cursor = null;
        String path = null;
        try {
            cursor = activity.getContentResolver().query(contentUri, projection, selection, selectionArgs, null);

            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow("_data");
                path = cursor.getString(columnIndex);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return path;
    }

    /**
     * Resolves a URI to a file path. Document URIs are handled by authority: external-storage ids,
     * downloads ids and media ids. Otherwise content URIs are queried for _data, file URIs give
     * their own path, and anything else yields null.
     */
    public static String getPathFromUri(RootActivity activity, Uri uri) {
        if (DocumentsContract.isDocumentUri(activity, uri)) {
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // A document id such as "primary:DCIM/a.jpg" splits into volume and relative path,
                // giving the external storage directory plus "/DCIM/a.jpg"; ids on other volumes
                // fall through to null.
                final String[] split = docId.split(":");
                final String type = split[0];

                if ("primary".equalsIgnoreCase(type)) { return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            }
            else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                try {
                    final String id = DocumentsContract.getDocumentId(uri);
                    // The id is parsed as a number and appended to the public downloads URI; a
                    // non-numeric id or any failed query returns null.
                    final Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));

                    return getDataColumn(activity, contentUri, null, null);
                }
                catch (Exception e) { return null; }
            }
            else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // An id like "image:42" selects the images table and queries _id = 42; a type
                // other than image, video or audio leaves contentUri as the document URI itself.
                final String[] split = docId.split(":");
                final String type = split[0];

                Uri contentUri = uri;

                if ("image".equals(type)){ contentUri = MediaStore.Images.Media. EXTERNAL_CONTENT_URI; }
                else if ("video".equals(type)){ contentUri = MediaStore.Video.Media. EXTERNAL_CONTENT_URI; }
                else if ("audio".equals(type)){ contentUri = MediaStore.Audio.Media. EXTERNAL_CONTENT_URI; }

                final String selection = "_id=?";
                final String[] selectionArgs = new String[] {split[1] };

                return getDataColumn(activity, contentUri, selection, selectionArgs);
            }
        }
        else if ("content".equalsIgnoreCase(uri.getScheme())) { return getDataColumn(activity, uri, null, null);
        }
        else if ("file".equalsIgnoreCase(uri.getScheme())) { return uri.getPath();
        }

        return null;
    }

    /**
     * Decodes the image at path downsampled by calculateInSampleSize, then rotates it by its EXIF
     * orientation. A content: path is first copied to the cache through copyUriToTempFile and
     * measured again there. Decode failures are caught, leaving decodedBitmap null.
     */
    public static Bitmap resizeBitmap(Context context, final String path) throws IOException {
        Bitmap decodedBitmap = null;

        DLog.log("Util", "resizeBitmap uriString : " + path);

        final BitmapFactory.Options options = new BitmapFactory.Options();
        BitmapFactory.Options options2 = options;

        options2.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated. A content: string is not a file path, so the content branch below measures
        // again from the temp copy.
        BitmapFactory.decodeFile(path, options);

        int inSampleSize = calculateInSampleSize(options);

        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        DLog.log("Util", "inSampleSize : " + options.inSampleSize);

        String realPath = path;

        if(path.startsWith("content:")) {
            try {
                File tempFile = copyUriToTempFile(context, Uri.parse(path));

                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(tempFile.getAbsolutePath(), options);
                options.inJustDecodeBounds = false;
                options.inSampleSize = calculateInSampleSize(options);

                decodedBitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath(), options);

                realPath = tempFile.getAbsolutePath();
            } catch (Exception e) {
                e.getStackTrace();
            }
        }
        else {
            try {
                decodedBitmap = BitmapFactory.decodeFile(path, options);
            } catch (OutOfMemoryError e) {
                e.getStackTrace();
            } catch (Exception e) {
                e.getStackTrace();
            }
        }

        Bitmap imgBitmap = null;
        // EXIF is read from realPath, which is the temp copy for content sources; an IOException
        // from the ExifInterface constructor propagates to the caller.
        ExifInterface exif = new ExifInterface(realPath);
        int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        int rotateDegree = 0;
        // Only the three pure rotations are handled; mirrored or transposed orientations, and
        // unknown values, leave the bitmap as decoded.
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotateDegree = 90;
                break;

            case ExifInterface.ORIENTATION_ROTATE_180:
                rotateDegree = 180;
                break;

            case ExifInterface.ORIENTATION_ROTATE_270:
                rotateDegree = 270;
                break;
        }

        Matrix matrix = new Matrix();
        Bitmap sourceBitmap = decodedBitmap;
        switch (rotateDegree){
            case 90:
                matrix.postRotate(90);
                // createBitmap with the rotation matrix and filtering on returns a new bitmap; for
                // 90 and 270 its width and height are swapped.
                imgBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
                break;
            case 180:
                matrix.postRotate(180);
                imgBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
                break;
            case 270:
                matrix.postRotate(270);
                imgBitmap =  Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
                break;

            default:
                imgBitmap = decodedBitmap;
        }

        return imgBitmap;
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates unchanged;
        // the RuntimeException return type lets callers write throw sneakyThrow(x) to end a path.
        throw (T) thrown;
    }
}
