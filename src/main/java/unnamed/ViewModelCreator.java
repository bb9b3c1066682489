/*
 * Creates view models by kind. Kind 0, the shared DEFAULT instance, turns the requested model type
 * into a Java class and builds it through CommonUtils.createInstance. Any other kind ignores the
 * type and returns a DefaultViewModel. Neither branch reads the extras.
 */
package unnamed;

public final class ViewModelCreator implements ViewModelFactory {

    public static final ViewModelCreator DEFAULT = new ViewModelCreator(0);

    public final int kind;

    public ViewModelCreator(int kind) {
        this.kind = kind;
    }


    @Override
    public final CloseableViewModel create(ModelType modelType, CreationExtras extras) {

        switch (this.kind) {
            case 0 -> {
                return CommonUtils.createInstance(CapacityChecks.toJavaClass(modelType));
            }

            default -> {
                return new DefaultViewModel();
            }
        }

    }
}
