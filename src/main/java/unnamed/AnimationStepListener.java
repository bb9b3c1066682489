/*
 * Forwards animation callbacks in one of two modes fixed by the constructor. Mode 0 drives a
 * ViewVisibilityController: its view is made visible when the animation starts and gets the stored
 * visibility when it ends, unless a cancel came first. Mode 1 serves a ViewAnimationSet: it
 * forwards the first start to the set's listener and counts ends, forwarding one end only once
 * every animator in the set has finished. It then resets its own state and the set's running flag
 * so the set can run again.
 */
package unnamed;

public final class AnimationStepListener extends AnimationCallbacks {
    public final Object target;
    public final int mode;
    /**
     * In mode 0 a cancel sets this, so the later end call leaves the visibility alone; in mode 1
     * the first start sets it, so repeated starts are forwarded once per run.
     */
    public boolean started;
    // Mode 0: the visibility applied when the animation ends; mode 1: the number of finished animations
    public int counter;

    public AnimationStepListener(ViewAnimationSet animationSet) {
        this.mode = 1;
        this.target = animationSet;
        this.started = false;
        this.counter = 0;
    }

    @Override
    public final void onAnimationEnd() {
        int i = mode;
        Object obj = target;
        switch (i) {
            case 0:
                if (!started) {
                    ((ViewVisibilityController) obj).view.setVisibility(counter);
                }
                break;

            default:
                int i2 = counter + 1;
                counter = i2;
                ViewAnimationSet animationSet = (ViewAnimationSet) obj;
                // With three animators, the third end makes counter 3, which equals the size. The
                // set listener is then told once, and counter, started and the set's running flag
                // are cleared for the next run.
                if (i2 == animationSet.animators.size()) {
                    ViewAnimationListener setListener = animationSet.listener;
                    if (setListener != null) {
                        setListener.onAnimationEnd();
                    }
                    counter = 0;
                    started = false;
                    animationSet.running = false;
                }
                break;
        }
    }

    @Override
    public void onAnimationCancel() {
        switch (mode) {
            case 0:
                started = true;
                break;
        }
    }

    @Override
    public final void onAnimationStart() {
        int i = mode;
        Object obj = target;
        switch (i) {
            case 0:
                ((ViewVisibilityController) obj).view.setVisibility(0);
                break;

            default:
                if (!started) {
                    started = true;
                    ViewAnimationListener setListener = ((ViewAnimationSet) obj).listener;
                    if (setListener != null) {
                        setListener.onAnimationStart();
                    }
                }
                break;
        }
    }

    public AnimationStepListener(ViewVisibilityController controller, int visibility) {
        this.mode = 0;
        this.target = controller;
        this.counter = visibility;
        this.started = false;
    }
}
