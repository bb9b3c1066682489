package unnamed;

/**
 * Only two modes; ordinals follow declaration order, AUTO then CUSTOM.
 */
public enum RecordMode {

    // region Enum Constants

    AUTO,
    CUSTOM;

    // endregion

    // region Constructors

    RecordMode() {
    }

    // endregion

}
