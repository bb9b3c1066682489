/*
 * Thread-local whose first read on each thread yields a value by type: a new Random for 0, FALSE
 * for 1, and Long 0 for any other value.
 */
package unnamed;

import java.util.Random;

public final class ThreadLocalDefault extends ThreadLocal<Object> {
    public final int type;

    public ThreadLocalDefault(int requestCode) {
        this.type = requestCode;
    }

    @Override
    public final Object initialValue() {
        switch (this.type) {
            case 0:
                return new Random();
            case 1:
                return Boolean.FALSE;
            default:
                return 0L;
        }
    }
}
