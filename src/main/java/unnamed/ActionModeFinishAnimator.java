/*
 * Completes an action-bar animation once it ends, with the action code choosing the cleanup. Code
 * 0 resets content offsets, hides the container, delivers any pending action-mode destroy callback
 * once and refreshes overlay insets. Every other code just clears the current animation and
 * relayouts the container.
 */
package unnamed;

import android.view.View;

import java.util.WeakHashMap;

public final class ActionModeFinishAnimator extends ViewAnimationListener {

	public final int action;

	public final DecorActionBar owner;

	public ActionModeFinishAnimator(DecorActionBar owner, int action) {
		super();
		this.action = action;
        this.owner = owner;
	}

	@Override
	public final void onEnd() {

		switch (action) {
			case 0 -> {
				// The translations are only reset when content animations are on, so the next
				// animation starts from rest.
				if (owner.contentAnimations) {
					View view = owner.contentView;
					if (view != null) {
						view.setTranslationY(0f);
						owner.containerView.setTranslationY(0f);
					}
				}

				// 8 is View.GONE, so the container is hidden and takes no layout space.
				owner.containerView.setVisibility(8);
				owner.containerView.setTransitioning(false);
				owner.currentAnimation = null;
				ActionModeCallback callback = owner.destroyCallback;
				if (callback != null) {
					callback.onDestroyActionMode2(owner.pendingActionMode);
					// Both fields are cleared after the call, so the destroy callback fires only
					// once per pending mode.
					owner.pendingActionMode = null;
					owner.destroyCallback = null;
				}

				View anchor = owner.overlayView;
				if (anchor != null) {
					WeakHashMap animatorMap = ViewHelper.animatorMap;
					// Insets are reapplied to the overlay because the container it sat beside is
					// now gone.
					anchor.requestApplyInsets();
				}
			}

			default -> {
				owner.currentAnimation = null;
				owner.containerView.requestLayout();
			}
		}
	}
}
