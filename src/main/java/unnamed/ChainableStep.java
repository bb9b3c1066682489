/*
 * Defines a step applied to a value with a BinaryOperation, and chains steps while skipping the
 * identity step.
 */
package unnamed;

public interface ChainableStep {
    Object execute(Object obj, BinaryOperation binaryOperation);

    default ChainableStep then(ChainableStep chainableStep) {
        if (chainableStep == StepDefaults.IDENTITY) {
            return this;
        }
        return new ComposedStep(this, chainableStep);
    }
}
