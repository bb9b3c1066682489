/*
 * Function type taking three arguments and returning one result.
 */
package unnamed;

public interface TripleArgFunction extends BaseFunction {
    Object invoke(Object first, Object second, Object third);
}
