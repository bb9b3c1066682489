/*
 * Reads string values from the app-private shared preferences file
 * "com.google.android.gms.signin", holding the instance's own reentrant lock for each read. A
 * missing key returns null.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.locks.ReentrantLock;

public final class SignInPreferences {
    public static final ReentrantLock LOCK = new ReentrantLock();
    public final ReentrantLock lock = new ReentrantLock();

    public final SharedPreferences preferences;
    public static SignInPreferences instance;

    public SignInPreferences(Context context) {
        this.preferences = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
    }

    public final String readString(String key) {
        // The lock is released in finally, so it is freed even if getString throws.
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            return this.preferences.getString(key, null);
        } finally {
            lock.unlock();
        }
    }
}
