/*
 * Switches layout suppression on one ViewGroup through ColorMatrices.setSuppressLayout. refresh()
 * turns it on, while clear() and update() turn it off. update() also marks the listener canceled.
 * end() turns suppression off only when not canceled, then unregisters itself.
 */
package unnamed;

import android.view.ViewGroup;

public final class VisibilityTransitionListener extends EmptyCallbackAdapter {
  public boolean transitionCanceled = false;
  public final ViewGroup container;

  public VisibilityTransitionListener(ViewGroup container) {
    this.container = container;
  }

  @Override
  public final void clear() {
    ColorMatrices.setSuppressLayout(container, false);
  }

  @Override
  public final void refresh() {
    ColorMatrices.setSuppressLayout(container, true);
  }

  @Override
  public final void end(SceneTransition transition) {
    if (!transitionCanceled) {
      ColorMatrices.setSuppressLayout(container, false);
    }
    transition.removeListener(this);
  }

  @Override
  public final void update(SceneTransition transition) {
    ColorMatrices.setSuppressLayout(container, false);
    transitionCanceled = true;
  }
}
