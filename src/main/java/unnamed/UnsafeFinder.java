/*
 * A PrivilegedExceptionAction that returns a sun.misc.Unsafe instance. Mode 0 returns the one from
 * UnsafeHolder. Any other mode scans Unsafe's declared fields reflectively.
 */
package unnamed;

import java.lang.reflect.Field;
import java.security.PrivilegedExceptionAction;

import sun.misc.Unsafe;

public final class UnsafeFinder implements PrivilegedExceptionAction {

    public final int mode;

    public UnsafeFinder(final int mode) {
        this.mode = mode;
    }

    @Override
    public Object run() throws IllegalAccessException {
        switch (this.mode) {
            case 0:
                return UnsafeHolder.getUnsafe();
            default:
                Field[] fields = Unsafe.class.getDeclaredFields();
                Field entry;

                // Returns the first static field of Unsafe that holds an Unsafe instance
                for (int counter = 0, length = fields.length; counter < length; ++counter) {
                    entry = fields[counter];
                    entry.setAccessible(true);
                    // get(null) reads a static field's value. Values that are not Unsafe instances
                    // are skipped by the isInstance check, and null is returned when no field
                    // matches.
                    Object value = entry.get(null);
                    if (Unsafe.class.isInstance(value)) {
                        return Unsafe.class.cast(value);
                    }
                }
                return null;
        }
    }
}
