/*
 * Wraps one private SharedPreferences file behind a lazily created static instance that reads and
 * writes strings, ints and a string set through the Context captured on first use.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public final class SdkPreferences{
    public Context context;
    public static SdkPreferences instance;

    /**
     * The first call's context is kept; later calls return the same instance and ignore their
     * context argument.
     */
    public static SdkPreferences getInstance(Context context) {
        SdkPreferences current = instance;
        if (current == null) {
            current = new SdkPreferences();
            current.context = context;
            instance = current;
        }
        return current;
    }

    /**
     * Returns a fresh HashSet copy because SharedPreferences forbids modifying the set it returns;
     * returns null when the key is absent.
     */
    public final Set getBluetoothDevices() {
        SharedPreferences sp = context.getSharedPreferences("ProPTTSDKPref", Context.MODE_PRIVATE);
        Set set = sp.getStringSet("KEY_BLUETOOTH_DEVICES", null);
        if (set != null) {
            return new HashSet<>(set);
        }
        return set;
    }

    public final String getString(String key, String defValue) {
        SharedPreferences sp = context.getSharedPreferences("ProPTTSDKPref", Context.MODE_PRIVATE);
        return sp.getString(key, defValue);
    }

    /**
     * The argument order is value then key; commit writes synchronously, and its boolean result is
     * not used.
     */
    public final void putInt(int value, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ProPTTSDKPref", Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public final void putString(String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ProPTTSDKPref", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }
}
