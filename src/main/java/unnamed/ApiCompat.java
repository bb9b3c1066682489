/*
 * Static one-line wrappers around newer platform APIs and two DropDownListView accessors. None of
 * them checks Build.VERSION, so a caller may only reach a wrapper on a platform level that has the
 * wrapped method. Parameters typed as Object are cast straight to LocaleManager or
 * OnBackInvokedDispatcher, so passing any other type throws ClassCastException.
 */
package unnamed;

import android.app.LocaleManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.LocaleList;
import android.view.accessibility.AccessibilityNodeInfo;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.appcompat.widget.Toolbar;

public abstract class ApiCompat {

    /**
     * Returns the dispatcher that serves back gestures for the toolbar's window; this method
     * exists only from API 33.
     */
    public static OnBackInvokedDispatcher findBackInvokedDispatcher(Toolbar view) {
        return view.findOnBackInvokedDispatcher();
    }

    /**
     * Looks up the app's own package with no extra info flags, using the PackageInfoFlags overload
     * that exists only from API 33. If the package is not found, NameNotFoundException reaches the
     * caller.
     */
    public static PackageInfo getPackageInfoCompat(PackageManager pm, Context context) throws PackageManager.NameNotFoundException {
        return pm.getPackageInfo(context.getPackageName(), PackageManager.PackageInfoFlags.of(0L));
    }

    /**
     * Uses the class-checked getParcelable overload from API 33, which returns null when the key
     * is absent.
     */
    public static Object getParcelableCompat(Bundle bundle, String key, Class type) {
        return bundle.getParcelable(key, type);
    }

    public static String getUniqueIdCompat(AccessibilityNodeInfo info) {
        return info.getUniqueId();
    }

    public static boolean isSelectedChildViewEnabledCompat(DropDownListView view) {
        return view.isSelectedChildViewEnabled();
    }

    public static boolean isTextSelectableCompat(AccessibilityNodeInfo info) {
        return info.isTextSelectable();
    }

    /**
     * localeManager must be a LocaleManager; the same cast is made when setting locales.
     */
    public static LocaleList getApplicationLocalesCompat(Object localeManager) {
        return ((LocaleManager)localeManager).getApplicationLocales();
    }

    public static void setApplicationLocalesCompat(Object localeManager, LocaleList locales) {
        ((LocaleManager)localeManager).setApplicationLocales(locales);
    }

    public static void setSelectedChildViewEnabledCompat(DropDownListView view, boolean enabled) {
        view.setSelectedChildViewEnabled(enabled);
    }

    /**
     * Registers at the fixed priority 1000000; the dispatcher tries higher priorities before lower
     * ones, and the default is 0.
     */
    public static void registerOnBackInvokedCallbackCompat(Object dispatcher, Object callback) {
        ((OnBackInvokedDispatcher)dispatcher).registerOnBackInvokedCallback(1000000, (OnBackInvokedCallback)callback);
    }

    /**
     * Removal only takes effect for the same wrapper instance that was registered earlier.
     */
    public static void unregisterOnBackInvokedCallbackCompat(Object dispatcher, BackInvokedCallbackWrapper callback) {
        ((OnBackInvokedDispatcher)dispatcher).unregisterOnBackInvokedCallback(callback);
    }
}
