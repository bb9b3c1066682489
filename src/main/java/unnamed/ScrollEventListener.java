package unnamed;

/**
 * Every TabListener callback here only reads index and returns, so registering this listener
 * changes no state.
 */
public final class ScrollEventListener implements TabListener {
    public final int index;

    public ScrollEventListener(int i) {
        this.index = i;
    }

    private final void onIdle(int i) {
    }

    private final void onLongPress(int i) {
    }

    private final void onScrollStep(int i, float f) {
    }

    private final void onTouchDown(int i) {
    }

    private final void onTouchUp(int i) {
    }

    private final void onZoomStep(int i, float f) {
    }

    @Override
    public final void onTabSelected(int i) {
        int i2 = this.index;
    }

    @Override
    public final void onTabReselected(int i) {
        int i2 = this.index;
    }

    @Override
    public final void onTabScrolled(int i, float f) {
        int i2 = this.index;
    }
}
