/*
 * Function contract that combines two argument objects into one result through invoke.
 */
package unnamed;

public interface BinaryOperation extends BaseFunction {
    Object invoke(Object first, Object second);
}
