/*
 * Supplies a Session on each apply call, taking no input.
 */
package unnamed;

public interface ResultSupplier {
    Session apply();
}
