/*
 * Collects static helpers plus a few abstract hooks for subclasses. The helpers block on a task
 * off the main thread and unpack its outcome, copy resource or stream bytes into a file under a
 * relaxed StrictMode policy, format strings without failing on bad arguments, lowercase ASCII,
 * bound a rotated rectangle, handle coroutine continuations and exceptions, cache one
 * SharedPreferences, and create or memory-map font files. The only mutable state the helpers share
 * is prefsCache. Both of awaitTask's result paths go through getTaskResult, so success,
 * cancellation and failure are reported the same way either way. Subclasses supply isAllowed, and
 * countMatching applies it to each character of a string.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.text.InputFilter;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class CompatUtils2 {

    /**
     * Each of these arrays lists framework attribute ids for one element kind, and the order
     * inside each array fixes the index of every attribute it holds.
     */
    public static final int[] VECTOR_ATTRS = {
            android.R.attr.name,
            android.R.attr.tint,
            android.R.attr.height,
            android.R.attr.width,
            android.R.attr.alpha,
            android.R.attr.autoMirrored,
            android.R.attr.tintMode,
            android.R.attr.viewportWidth,
            android.R.attr.viewportHeight
    };

    public static final int[] GROUP_ATTRS = {
            android.R.attr.name,
            android.R.attr.pivotX,
            android.R.attr.pivotY,
            android.R.attr.scaleX,
            android.R.attr.scaleY,
            android.R.attr.rotation,
            android.R.attr.translateX,
            android.R.attr.translateY
    };

    public static final int[] PATH_ATTRS = {
            android.R.attr.name,
            android.R.attr.fillColor,
            android.R.attr.pathData,
            android.R.attr.strokeColor,
            android.R.attr.strokeWidth,
            android.R.attr.trimPathStart,
            android.R.attr.trimPathEnd,
            android.R.attr.trimPathOffset,
            android.R.attr.strokeLineCap,
            android.R.attr.strokeLineJoin,
            android.R.attr.strokeMiterLimit,
            android.R.attr.strokeAlpha,
            android.R.attr.fillAlpha,
            android.R.attr.fillType
    };

    public static final int[] CLIP_PATH_ATTRS = {
            android.R.attr.name,
            android.R.attr.pathData,
            android.R.attr.fillType
    };

    public static final int[] DRAWABLE_ATTR = {
            android.R.attr.drawable
    };

    public static final int[] ANIMATOR_ATTRS = {
            android.R.attr.name,
            android.R.attr.animation
    };

    /**
     * Filled once by getPreferences under the lock on SharedPreferences.class and returned on
     * every later call, so it holds the preferences loaded with the first caller's context.
     */
    public static SharedPreferences prefsCache;


    public static final PropertyKey2 removedTask = new PropertyKey2("REMOVED_TASK", 6);
    public static final PropertyKey2 closedEmpty = new PropertyKey2("CLOSED_EMPTY", 6);
    public static final int NONE = 0;

    public abstract void setActive(boolean active);

    public abstract void setVisible(boolean visible);

    public abstract InputFilter[] getFilters(InputFilter[] filters);

    /**
     * Blocks the calling thread until the task finishes, then returns its result or throws as
     * getTaskResult decides. The caller must be off the main thread and off a looper thread
     * carrying the handler name checked below, and the task must be a CancelledTask because of the
     * casts further down.
     */
    public static Object awaitTask(AbstractTask abstractTask) throws InterruptedException, ExecutionException {
        // The main looper is compared by identity with this thread's looper, so any call on the
        // main thread goes to the else branch and is rejected there.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            Looper myLooper = Looper.myLooper();
            // A background thread that has no looper skips this name check and carries on to wait.
            if (myLooper != null && Objects.equals(myLooper.getThread().getName(), "GoogleApiHandler")) {
                Preconditions2.throwIllegalState("Must not be called on GoogleApiHandler thread.");
                return null;
            }

            CapacityChecks.requireNonNull(abstractTask, "Task must not be null");
            // An already finished task is unpacked at once, with no listeners registered and no
            // waiting.
            if (abstractTask.isComplete()) {
                return getTaskResult(abstractTask);
            }

            ContextExecutor contextExecutor = SharedLocks.lockSlots;
            // One listener object serves as the completion, failure and cancel callback, all run
            // on the shared SharedLocks.lockSlots executor, so whichever outcome arrives is what
            // releases the wait.
            ApiResultListener apiResultListener = new ApiResultListener(8);

            abstractTask.addOnCompleteListener(contextExecutor, apiResultListener);
            abstractTask.addOnFailureListener(contextExecutor, apiResultListener);

            // The third listener is queued directly on the task implementation.
            CancelledTask cancelledTask = (CancelledTask) abstractTask;

            TaskListenerWrapper taskListenerWrapper =
                    new TaskListenerWrapper((Executor) contextExecutor, (CancelCallback) apiResultListener);

            // The cancel callback is wrapped and queued on the task's own queue, and
            // notifyCompletion is then called on that same task.
            cancelledTask.queue.enqueue(taskListenerWrapper);
            cancelledTask.notifyCompletion();

            ((CountDownLatch) apiResultListener.target).await();
            return getTaskResult(abstractTask);
        } else {
            Preconditions2.throwIllegalState("Must not be called on the main application thread");
            return null;
        }
    }

    /**
     * Checked in this order: a successful task (complete, not canceled, no exception) returns
     * getResult(); otherwise a set canceled field
     * throws CancellationException; otherwise the stored exception is wrapped in
     * ExecutionException.
     */
    public static Object getTaskResult(AbstractTask abstractTask) throws ExecutionException {
        if (abstractTask.isComplete() && !((CancelledTask) abstractTask).canceled
                && abstractTask.getException() == null) {
            return abstractTask.getResult();
        }
        if (((CancelledTask) abstractTask).canceled) {
            throw new CancellationException("Task is already canceled");
        }
        throw new ExecutionException(abstractTask.getException());
    }

    /**
     * Opens raw resource id i, hands the stream to copyStreamToFile and returns its success flag.
     * The stream is closed in every case, and an error from close is ignored.
     */
    public static boolean copyResourceToFile(File file, Resources resources, int i) {
        InputStream inputStream = null;
        try {
            inputStream = resources.openRawResource(i);
            return copyStreamToFile(file, inputStream);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException unused) {
                }
            }
        }
    }

    public static boolean copyStreamToFile(File file, InputStream inputStream) {
        // Disk writes are allowed on this thread only for the copy. The previous policy is saved
        // here and restored on success, on IOException and on any other Throwable.
        StrictMode.ThreadPolicy allowThreadDiskWrites = StrictMode.allowThreadDiskWrites();
        FileOutputStream fileOutputStream = null;
        try {
            // Opening with append false truncates any existing file, so the file ends up holding
            // only the streamed bytes.
            fileOutputStream = new FileOutputStream(file, false);
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
            }
            try {
                fileOutputStream.close();
            } catch (IOException unused) {
            }
            StrictMode.setThreadPolicy(allowThreadDiskWrites);
            return true;
        } catch (IOException e) {
            Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: " + e.getMessage());
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException unused) {
                }
            }
            StrictMode.setThreadPolicy(allowThreadDiskWrites);
            return false;
        } catch (Throwable th) {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException unused) {
                }
            }
            StrictMode.setThreadPolicy(allowThreadDiskWrites);
            throw th;
        }
    }

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }

    /**
     * Maps both null and "" to null and returns any other string unchanged, including
     * whitespace-only strings.
     */
    public static String nullIfEmpty(String str) {
        if (isNullOrEmpty(str)) {
            return null;
        }
        return str;
    }

    /**
     * Returns a new CancelledTask carrying the given exception, for callers that need a task which
     * has already failed.
     */
    public static CancelledTask failedTask(Exception exception) {
        CancelledTask cancelledTask = new CancelledTask();
        cancelledTask.setException(exception);
        return cancelledTask;
    }

    // Bounding box of the rect's corners rotated around (centerX, centerY), written into rect2.
    public static final void rotateRectBounds(Rect rect, int centerX, int centerY, float degrees, Rect rect2) {
        if (rect2 == null) {
            rect2 = new Rect();
        }
        // Converts degrees to radians with the factor π/180, so 90 degrees becomes about 1.5708.
        double radians = degrees * 0.017453292519943295;
        double sin = Math.sin(radians);
        double cos = Math.cos(radians);
        double leftOffset = rect.left - centerX;
        double topOffset = rect.top - centerY;
        double originX = centerX;
        double leftX = originX - leftOffset * cos;
        double topSin = topOffset * sin;
        double topLeftX = topSin + leftX;
        double originY = centerY;
        double leftY = originY - leftOffset * sin;
        double topCos = topOffset * cos;
        double topLeftY = leftY - topCos;
        double rightOffset = rect.right - centerX;
        double rightX = originX - rightOffset * cos;
        double topRightX = topSin + rightX;
        double rightY = originY - rightOffset * sin;
        double topRightY = rightY - topCos;
        double bottomOffset = rect.bottom - centerY;
        double bottomSin = sin * bottomOffset;
        double bottomLeftX = bottomSin + leftX;
        double bottomCos = bottomOffset * cos;
        double bottomRightX = bottomSin + rightX;
        // Each edge takes the extreme of the four transformed corners, flooring the minimum for
        // left and top and ceiling the maximum for right and bottom, so the integer rect fully
        // covers the fractional bounds.
        rect2.left = MathUtils.toInt(Math.floor(Math.min(Math.min(topLeftX, topRightX), Math.min(bottomLeftX, bottomRightX))));
        double minTopY = Math.min(topLeftY, topRightY);
        double bottomLeftY = leftY - bottomCos;
        double bottomRightY = rightY - bottomCos;
        rect2.top = MathUtils.toInt(Math.floor(Math.min(minTopY, Math.min(bottomLeftY, bottomRightY))));
        rect2.right = MathUtils.toInt(Math.ceil(Math.max(Math.max(topLeftX, topRightX), Math.max(bottomLeftX, bottomRightX))));
        rect2.bottom = MathUtils.toInt(Math.ceil(Math.max(Math.max(topLeftY, topRightY), Math.max(bottomLeftY, bottomRightY))));
    }

    /**
     * Replaces each "%s" in order with an argument. Surplus "%s" markers stay in the text, and
     * surplus arguments are appended in brackets. Example: template "x=%s" with args 1, 2, 3 gives
     * "x=1" after the loop, because no second "%s" is found. The leftover args then produce "x=1
     * [2, 3]". Template "a%sb%s" with the single arg 7 gives "a7b%s".
     */
    public static String lenientFormat(String template, Object... args) {
        int length = args.length;
        // Presizes the builder by guessing about 16 characters per argument; this only affects how
        // many times the builder grows, not the output.
        StringBuilder sb = new StringBuilder(template.length() + (length * 16));
        int argIndex = 0;
        int templateStart = 0;
        while (true) {
            if (argIndex >= args.length) {
                break;
            }
            int indexOf = template.indexOf("%s", templateStart);
            if (indexOf == -1) {
                break;
            }
            sb.append(template, templateStart, indexOf);
            sb.append(lenientToString(args[argIndex]));
            // Skips past the two characters of "%s" so the next search starts after the replaced
            // marker.
            templateStart = indexOf + 2;
            argIndex++;
        }
        sb.append(template, templateStart, template.length());
        // Only the first leftover argument gets " [" in front; each later one gets ", ".
        if (argIndex < args.length) {
            String separator = " [";
            while (argIndex < args.length) {
                sb.append(separator);
                sb.append(lenientToString(args[argIndex]));
                argIndex++;
                separator = ", ";
            }
            sb.append(']');
        }
        return sb.toString();
    }

    /**
     * Never throws from toString. Null becomes "null", and an object whose toString throws is
     * logged at WARNING level and rendered as "<class@identityHash threw exceptionClass>" instead.
     */
    public static String lenientToString(Object obj) {
        if (obj == null) {
            return "null";
        }
        try {
            return obj.toString();
        } catch (Exception e) {
            String name = obj.getClass().getName();
            String hexString = Integer.toHexString(System.identityHashCode(obj));
            StringBuilder sb = new StringBuilder(name.length() + 1 + String.valueOf(hexString).length());
            sb.append(name);
            sb.append("@");
            sb.append(hexString);
            String objectId = sb.toString();
            Logger.getLogger("com.google.common.base.Strings").logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString", "Exception during lenientFormat for ".concat(objectId), e);
            String exceptionName = e.getClass().getName();
            StringBuilder result = new StringBuilder(objectId.length() + 8 + exceptionName.length() + 1);
            result.append("<");
            result.append(objectId);
            result.append(" threw ");
            result.append(exceptionName);
            result.append(">");
            return result.toString();
        }
    }

    // Lower-cases ASCII letters only; returns the same instance when nothing changes.
    public static String toLowerCaseAscii(String string) {
        int length = string.length();
        for (int i = 0; i < length; i++) {
            char current = string.charAt(i);
            if (current >= 'A' && current <= 'Z') {
                // Copies only once the first uppercase letter is found, starting the rewrite from
                // that index, since every earlier character is already known not to be uppercase.
                char[] chars = string.toCharArray();
                for (; i < length; i++) {
                    char c = chars[i];
                    if (c >= 'A' && c <= 'Z') {
                        // Flipping bit 0x20 maps 'A' (0x41) to 'a' (0x61); the range check keeps
                        // non-letters and non-ASCII characters unchanged.
                        chars[i] = (char) (c ^ 0x20);
                    }
                }
                return String.valueOf(chars);
            }
        }
        return string;
    }

    public static final String identityHex(Object obj) {
        return Integer.toHexString(System.identityHashCode(obj));
    }

    /**
     * NamedCoroutine instances use their own toString. Any other continuation becomes its toString
     * plus "@" and its identity hash in hex. If building that string throws, the failure is caught
     * and the class name is used in place of toString.
     */
    public static final String continuationToString(Continuation continuation) {
        Object result;
        if (continuation instanceof NamedCoroutine) {
            return continuation.toString();
        }
        try {
            result = continuation + "@" + identityHex(continuation);
        } catch (Throwable th) {
            result = new FailureHolder2(th);
        }
        if (FailureChecker.getFailure(result) != null) {
            result = continuation.getClass().getName() + '@' + identityHex(continuation);
        }
        return (String) result;
    }

    /**
     * Loads the preferences through CallableRunner with a PrefsLoader on first use and caches
     * them. The class-level lock means concurrent first calls load only once, and later calls
     * ignore their context.
     */
    public static SharedPreferences getPreferences(Context context) throws Exception {
        synchronized (SharedPreferences.class) {
            SharedPreferences sharedPreferences = prefsCache;
            if (sharedPreferences == null) {
                sharedPreferences =
                        (SharedPreferences) CallableRunner.runCallable(new PrefsLoader(context, 1));
                prefsCache = sharedPreferences;
            }
            return sharedPreferences;
        }
    }

    /**
     * Returns the nested bundle stored under key. When it is absent or not a bundle, the failure
     * is raised through Preconditions2.throwIllegalArgument with a message naming the key.
     */
    public static final Bundle getRequiredBundle(String key, Bundle bundle) {
        Bundle result = bundle.getBundle(key);

        if (result != null) {
            return result;
        }

        Preconditions2.throwIllegalArgument(
                MiscUtils.concat3("No valid saved state was found for the key '",
                        key,
                        "'. It may be missing, null, or not of the expected type. " +
                                "This can occur if the value was saved with a different type " +
                                "or if the saved state was modified unexpectedly."));

        return null;
    }

    /**
     * Passes an uncaught coroutine error to the context's handler if one is present. It falls back
     * to ArrayBase.handleUncaughtException when there is no handler or the handler itself throws.
     */
    public static final void handleCoroutineException(CoroutineContext coroutineContext,
            Throwable exception) {

        Throwable error;
        // A DispatcherException is unwrapped so handlers see its cause rather than the wrapper.
        if (exception instanceof DispatcherException) {
            error = ((DispatcherException) exception).cause;
        } else {
            error = exception;
        }
        try {
            CoroutineExceptionHandler coroutineExceptionHandler = (CoroutineExceptionHandler)
                    coroutineContext.get(ExceptionHandlerKey.KEY);
            if (coroutineExceptionHandler != null) {
                coroutineExceptionHandler.handleException(coroutineContext, error);
                return;
            }
        } catch (Throwable handlerError) {
            // When the handler throws something other than the error it was given, both are kept:
            // the handler's exception becomes the cause of a new RuntimeException and the original
            // is added as suppressed. If it rethrows the same error, that error goes on unchanged.
            if (error != handlerError) {
                RuntimeException runtimeException = new RuntimeException("Exception while trying to handle coroutine exception", handlerError);
                CommonUtils.addSuppressedSafely(runtimeException, error);
                error = runtimeException;
            }
        }
        ArrayBase.handleUncaughtException(coroutineContext, error);
    }

    public static Continuation interceptContinuation(Continuation continuation) {
        Continuation intercepted;
        // Dereferences the argument so a null continuation fails here with NullPointerException.
        continuation.getClass();
        InterceptedContinuation interceptedContinuation =
                continuation instanceof InterceptedContinuation ? (InterceptedContinuation) continuation : null;
        // Returns the intercepted form only when the continuation is an InterceptedContinuation
        // whose intercepted() is non-null; otherwise the argument itself comes back.
        return (interceptedContinuation == null || (intercepted =
                interceptedContinuation.intercepted()) == null) ? continuation : intercepted;
    }

    /**
     * Maps the whole content at uri into memory read-only. It returns null when the resolver gives
     * no descriptor or any IOException occurs, including failure to open.
     */
    public static MappedByteBuffer mapUriToBuffer(Context context, Uri uri) {
        ContentResolver contentResolver = context.getContentResolver();
        try (ParcelFileDescriptor fd = contentResolver.openFileDescriptor(uri, "r", null)) {
            if (fd == null) {
                return null;
            }
            try (FileInputStream fis = new FileInputStream(fd.getFileDescriptor())) {
                FileChannel channel = fis.getChannel();
                long size = channel.size();
                // The mapping stays valid after try-with-resources closes the channel and the
                // descriptor, because a mapped buffer does not depend on its channel once created.
                return channel.map(FileChannel.MapMode.READ_ONLY, 0L, size);
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Creates a new empty file in the cache directory, named from a prefix with this process and
     * thread id plus an index from LogUtil.formatName. Up to 100 indices are tried, and null is
     * returned when there is no cache dir or all attempts fail.
     */
    public static File createTempFontFile(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        String prefix = ".font" + android.os.Process.myPid() + "-" + android.os.Process.myTid() + "-";
        for (int i = 0; i < 100; i++) {
            File file = new File(cacheDir, LogUtil.formatName(i, prefix));
            try {
                // createNewFile reports false when the name already exists, so the loop moves on
                // to the next index; an IOException is ignored the same way.
                if (file.createNewFile()) {
                    return file;
                }
            } catch (IOException e) {
            }
        }
        return null;
    }

    /**
     * Character predicate supplied by subclasses; countMatching calls it once per character.
     */
    public abstract boolean isAllowed(char c);

    /**
     * Counts the characters isAllowed accepts; for example, with a predicate accepting digits,
     * "a1b2" gives 2 and an empty string gives 0.
     */
    public int countMatching(String str) {
        int count = 0;
        for (int index = 0; index < str.length(); index++) {
            if (isAllowed(str.charAt(index))) {
                count++;
            }
        }
        return count;
    }

    public static final byte[] sigBytes1 = {48, 49, 53, 0};
    public static final byte[] sigBytes2 = {48, 49, 48, 0};
    public static final byte[] sigBytes3 = {48, 48, 57, 0};
    public static final byte[] sigBytes4 = {48, 48, 53, 0};
    public static final byte[] sigBytes5 = {48, 48, 49, 0};
    public static final byte[] sigBytes6 = {48, 48, 49, 0};
    public static final byte[] sigBytes7 = {48, 48, 50, 0};
    public static final ErrorListener bufferPool = new ErrorListener(28);


}
