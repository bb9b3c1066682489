/*
 * Holds one int constant, set to zero during class initialization.
 */
package unnamed;

public abstract class Constants {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        Constants.class.getClassLoader();
    }
}
