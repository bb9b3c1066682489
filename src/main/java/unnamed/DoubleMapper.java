/*
 * Maps one double to another through a single method, apply2.
 */
package unnamed;

public interface DoubleMapper {
    double apply2(double value);
}
