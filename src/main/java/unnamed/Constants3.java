/*
 * Declares an abstract holder for one int constant equal to zero; its static initializer only
 * reads the class's loader.
 */
package unnamed;

public abstract class Constants3 {
    public static final int DEFAULT_VALUE = 0;

    static {
        Constants3.class.getClassLoader();
    }
}
