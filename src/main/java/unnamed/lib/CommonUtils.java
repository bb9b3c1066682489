/*
 * Turns a bitmap, or no input at all, into a NonNullHolder by sending a parcel through the binder
 * proxy kept in the static bitmapDescriptorFactory field, and also holds preset FormatParams pairs
 * and CIE white point constants. Both methods take the same path: check the factory, get a request
 * parcel from it, write the arguments, transact with a method code, read a strong binder from the
 * reply, wrap it with BinderWrapperFactory, recycle the reply and return a holder. The factory
 * field must be set before either method is called.
 */
package unnamed.lib;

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

import unnamed.*;

/**
 * The library branches that R8 merged into unnamed.CommonUtils, split off unchanged from the first commit's
 * file: they use library internals that have no public counterpart (or absent library classes) and
 * nothing in the app builds them, so they stay out of the build (README). The app kinds are in
 * unnamed.CommonUtils.
 */
final class CommonUtils {
    /**
     * Shared by both methods, which cast it to FlagsProxy on each use, so whatever is stored here
     * must be a FlagsProxy at runtime.
     */
    public static FlagsContract bitmapDescriptorFactory;

    public static NonNullHolder bitmapDescriptorFromBitmap(Bitmap image) {
        // The image is checked before the factory, so a null image is reported even when the
        // factory is also unset.
        CapacityChecks.checkNotNull(image, "image must not be null");

        try {
            CapacityChecks.checkNotNull(CommonUtils.bitmapDescriptorFactory, "IBitmapDescriptorFactory is not initialized");
            Parcel data = ((FlagsProxy)CommonUtils.bitmapDescriptorFactory).obtainData();
            BitmapParcelWriter.writeParcelable(data, image);
            // Code 6 carries the written bitmap, while getDefaultBitmapDescriptor sends code 5
            // with a single float.
            Parcel reply = ((FlagsProxy)CommonUtils.bitmapDescriptorFactory).transact(data, 6);
            BinderWrapper binder = BinderWrapperFactory.asInterface(reply.readStrongBinder());
            // The binder is read out before recycling, because the reply parcel must not be
            // touched after recycle.
            reply.recycle();
            return new NonNullHolder(binder, 0);
        } catch (RemoteException e) {
            // A RemoteException is passed to ErrorReporter, and the null return is reached only if
            // that call returns normally.
            ErrorReporter.throwWrappedUnsupported(e);
            return null;
        }
}

    public static NonNullHolder getDefaultBitmapDescriptor() {
        try {
            CapacityChecks.checkNotNull(CommonUtils.bitmapDescriptorFactory, "IBitmapDescriptorFactory is not initialized");
            Parcel data = ((FlagsProxy)CommonUtils.bitmapDescriptorFactory).obtainData();
            // This float is the only argument, and it is written before the transaction so the
            // remote side receives it.
            data.writeFloat(0.0F);
            Parcel reply = ((FlagsProxy)CommonUtils.bitmapDescriptorFactory).transact(data, 5);
            BinderWrapper binder = BinderWrapperFactory.asInterface(reply.readStrongBinder());
            reply.recycle();
            return new NonNullHolder(binder, 0);
        } catch (RemoteException e) {
            ErrorReporter.throwWrappedUnsupported(e);
            return null;
        }
}

    public static final FormatParams[] presetPairs = new FormatParams[] {

            new FormatParams(0x4348, 0x5513),

            new FormatParams(0x1A7E, 0x7523),

            new FormatParams(0x1A7E, 0x5513),

            new FormatParams(0x1A7E, 0x0445)
    };


    /**
     * CIE xy chromaticity coordinates of standard illuminants C, D50, D60 and D65.
     */
    public static final ChromaticityPoint whitePointC = new ChromaticityPoint(0.31006f, 0.31616f);

    public static final ChromaticityPoint whitePointD50 = new ChromaticityPoint(0.34567f, 0.35850f);

    public static final ChromaticityPoint whitePointD60 = new ChromaticityPoint(0.32168f, 0.33767f);

    public static final ChromaticityPoint whitePointD65 = new ChromaticityPoint(0.31271f, 0.32902f);


}
