/*
 * Each method casts the single owner field to its own type and works on it: it commits content
 * from an input method to an editable view, posts a gzip-compressed JSON log batch over HTTP and
 * reads back the next-request delay, tracks combined window insets, and refreshes an end icon
 * button's description. No method shares data with another except through owner. A method can only
 * be called when owner holds the type that method casts it to; any other value throws
 * ClassCastException at the cast.
 */
package unnamed.lib;

import android.content.ClipData;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import com.bumptech.glide.Glide;
import com.bumptech.glide.util.GlideSuppliers;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.material.internal.CheckableImageButton;
import com.google.firebase.encoders.EncodingException;
import com.lorletra.proptt.ui.ChatActivity;
import com.lorletra.proptt.ui.SendLocationActivity;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import unnamed.*;

/**
 * The library branches that R8 merged into unnamed.CallbackAdapter, split off unchanged from the first commit's
 * file: they use library internals that have no public counterpart (or absent library classes) and
 * nothing in the app builds them, so they stay out of the build (README). The app kinds are in
 * unnamed.CallbackAdapter.
 */
final class CallbackAdapter {
    /**
     * The only state here; what it holds decides which of the methods below can run.
     */
    Object owner;

    /**
     * Returns true only when receiveContent gives back null, meaning the view took all of the
     * content. On API 25 and above with bit 1 of flags set, read permission on the content is
     * requested first, and a failure there logs a warning and returns false before anything is
     * built.
     */
    public boolean commitContent(InputContentHolder inputContent, int flags, Bundle opts) {
        EditableView editableView = (EditableView) this.owner;
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 25 && (flags & 1) != 0) {
            try {
                ((ContentInfoSource) inputContent.impl).requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            Parcelable inputContentInfo = (Parcelable) ((ContentInfoSource) inputContent.impl).getInfo();
            // The caller's bundle is copied rather than changed, and a null bundle becomes an
            // empty one, so the content info can always be added.
            opts = opts == null ? new Bundle() : new Bundle(opts);
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo);
        }
        ContentInfoSource source = (ContentInfoSource) inputContent.impl;
        ClipData clip = new ClipData(source.getDescription(), new ClipData.Item(source.getContentUri()));
        ContentBuilder contentInfoBuilder;
        // Both builder paths tag the clip with source 2, so the receiving view sees the same
        // source on every API level; API 31 and above uses the platform builder.
        if (sdkInt >= 31) {
            contentInfoBuilder = new PlatformContentBuilder(clip, 2);
        } else {
            CompatContentBuilder compatBuilder = new CompatContentBuilder(0);
            contentInfoBuilder = compatBuilder;
            compatBuilder.clip = clip;
            compatBuilder.source = 2;
        }
        contentInfoBuilder.setLinkUri(source.getLinkUri());
        contentInfoBuilder.setExtras(opts);
        return ViewCompatTransitionHolder.receiveContent(editableView, contentInfoBuilder.build()) == null;
    }

    /**
     * Returns a Frame of status code, redirect URL and next-request delay in milliseconds. Failing
     * to connect gives 500 and failing to encode or write gives 400, both with no URL and a delay
     * of 0. A 301, 302 or 307 carries the Location header. Any other non-200 code is returned
     * bare, and only a 200 body is parsed.
     */
    public Frame sendRequest(TransportRequest request) throws IOException {
        TransportBackend backend = (TransportBackend) this.owner;
        URL url = (URL) request.url;
        String tag = CacheEnv.tag("CctTransportBackend");
        if (Log.isLoggable(tag, 4)) {
            Log.i(tag, String.format("Making request to: %s", url));
        }
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        // The connect timeout is 30 seconds; the read timeout is 130 seconds.
        httpURLConnection.setConnectTimeout(30000);
        httpURLConnection.setReadTimeout(130000);
        boolean isGzip = true;
        httpURLConnection.setDoOutput(true);
        // Redirects are not followed here, so the Location URL reaches the caller in the Frame
        // instead.
        httpURLConnection.setInstanceFollowRedirects(false);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.2.0"));
        httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
        httpURLConnection.setRequestProperty("Content-Type", "application/json");
        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
        String apiKey = (String) request.apiKey;
        if (apiKey != null) {
            httpURLConnection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }
        try {
            OutputStream outputStream = httpURLConnection.getOutputStream();
            try {
                // The batch is encoded straight into the gzip stream. Closing that stream writes
                // the gzip trailer before the underlying output stream is closed. If encoding or
                // closing fails, each stream is still closed and any close error is attached to
                // the first error as suppressed.
                GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(outputStream);
                try {
                    backend.encoder.encode((LogBatch) request.body, new BufferedWriter(new OutputStreamWriter(gZIPOutputStream)));
                } catch (Throwable encodeError) {
                    try {
                        gZIPOutputStream.close();
                    } catch (Throwable closeError) {
                        encodeError.addSuppressed(closeError);
                    }
                    throw encodeError;
                }
                gZIPOutputStream.close();
            } catch (Throwable writeError) {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Throwable closeError) {
                        writeError.addSuppressed(closeError);
                    }
                }
                throw writeError;
            }
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (ConnectException | UnknownHostException e) {
            // Only errors raised while opening and writing the connection are turned into a status
            // here. An IOException from getResponseCode or from reading the response leaves the
            // method.
            CacheEnv.error("CctTransportBackend", "Couldn't open connection, returning with 500", e);
            return new Frame(500, null, 0L);
        } catch (EncodingException | IOException e) {
            CacheEnv.error("CctTransportBackend", "Couldn't encode request, returning with 400", e);
            return new Frame(400, null, 0L);
        }
        int responseCode = httpURLConnection.getResponseCode();
        tag = CacheEnv.tag("CctTransportBackend");
        if (Log.isLoggable(tag, 4)) {
            Log.i(tag, String.format("Status Code: %d", Integer.valueOf(responseCode)));
        }
        CacheEnv.debug("CctTransportBackend", "Content-Type: %s", httpURLConnection.getHeaderField("Content-Type"));
        CacheEnv.debug("CctTransportBackend", "Content-Encoding: %s", httpURLConnection.getHeaderField("Content-Encoding"));
        // For example, a 302 with a Location header produces Frame(302, that URL, 0).
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            return new Frame(responseCode, new URL(httpURLConnection.getHeaderField("Location")), 0L);
        } else if (responseCode != 200) {
            return new Frame(responseCode, null, 0L);
        } else {
            InputStream inputStream = httpURLConnection.getInputStream();
            try {
                String headerField = httpURLConnection.getHeaderField("Content-Encoding");
                // isGzip starts true and is cleared unless the response says Content-Encoding
                // gzip, so only a compressed body is wrapped in GZIPInputStream.
                if (!"gzip".equals(headerField)) {
                    isGzip = false;
                }
                if (isGzip) {
                    inputStream = new GZIPInputStream(inputStream);
                }
                try {
                    // The status stays 200 and the delay is the nextRequestMillis parsed from the
                    // JSON body; the stream is closed on success and on a parse failure.
                    Frame frame = new Frame(responseCode, null, LogResponse.parse(new BufferedReader(new InputStreamReader(inputStream))).nextRequestMillis);
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    return frame;
                } catch (Throwable parseError) {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Throwable closeError) {
                            parseError.addSuppressed(closeError);
                        }
                    }
                    throw parseError;
                }
            } catch (Throwable readError) {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Throwable closeError) {
                        readError.addSuppressed(closeError);
                    }
                }
                throw readError;
            }
        }
    }

    public Object get() {
        return Glide.a((Glide) this.owner);
    }

    public void onCancel() {
        ((androidx.fragment.app.z) this.owner).a();
    }

    /**
     * The merged visible insets and the merged insets ignoring visibility are compared with the
     * last values stored on the state. The holders are walked, last to first, only when either
     * value has changed. The insets passed in are returned unchanged either way.
     */
    public InsetsWrapper onApplyWindowInsets(View v, InsetsWrapper insets) {
        BackgroundState state = (BackgroundState) this.owner;
        ArrayList holders = state.holders;
        InsetsImpl impl = insets.impl;
        // 519 and 64 pick the inset types that are merged into one value
        InsetValues systemInsets = InsetValues.combine(impl.getInsets(519), impl.getInsets(64));
        InsetValues stableInsets = InsetValues.combine(impl.getInsetsIgnoringVisibility(519), impl.getInsetsIgnoringVisibility(64));
        if (!systemInsets.equals(state.lastInsets) || !stableInsets.equals(state.lastStableInsets)) {
            // Both values are stored before the walk, so a repeated call with the same insets
            // skips it.
            state.lastInsets = systemInsets;
            state.lastStableInsets = stableInsets;
            for (int size = holders.size() - 1; size >= 0; size--) {
                ArrayList items = ((ListHolder) holders.get(size)).items;
                int last = items.size() - 1;
                if (last >= 0) {
                    throw LogUtil.elementError(items, last);
                }
            }
        }
        return insets;
    }

    public void refreshButtonDescription() {
        EndIconLayout layout = (EndIconLayout) this.owner;
        CheckableImageButton checkableImageButton = layout.iconButton;
        // The description is rebuilt from the button, the layout's icon state and the button's
        // current content description.
        WindowFlags.refreshDescription(checkableImageButton, layout.iconState, checkableImageButton.getContentDescription());
    }

}
