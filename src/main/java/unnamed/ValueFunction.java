/*
 * Takes an int and a double and returns a double; with one method it can be a lambda.
 */
package unnamed;

public interface ValueFunction {
    double apply(int x, double y);
}
