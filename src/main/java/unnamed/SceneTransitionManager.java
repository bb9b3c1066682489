/*
 * Starts a delayed transition on a view hierarchy. beginDelayedTransition marks the root as
 * pending, clones the given or default transition, and pauses transitions already running on that
 * root. It then captures start values and hooks a SceneAttachListener to the root's attach state
 * and pre-draw events. Running transitions live in a per-thread map that is held only weakly.
 */
package unnamed;

import android.view.ViewGroup;

import com.lorletra.proptt.embedded.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

@SuppressWarnings({"ThreadLocalNotStaticFinal", "WeakerAccess"})
public abstract class SceneTransitionManager {
	public static final CompositeTransition defaultTransition;
	public static final ThreadLocal<WeakReference<TransitionMap>> transitionsByThread;
	public static final ArrayList<ViewGroup> pendingScenes;

	static {
		CompositeTransition set = new CompositeTransition();
		set.playTogether = false;

		set.addTransition(new FadeTransition(2));
		set.addTransition(new ChangeBoundsTransition());
		set.addTransition(new FadeTransition(1));
		defaultTransition = set;
		transitionsByThread = new ThreadLocal<>();
		pendingScenes = new ArrayList<>();
	}

	public static void beginDelayedTransition(final ViewGroup sceneRoot,
											  SceneTransition transition) {
		// A root that is already pending, or not yet laid out, is ignored, so repeated calls while
		// it stays in pendingScenes do nothing.
		if (!pendingScenes.contains(sceneRoot) && sceneRoot.isLaidOut()) {
			pendingScenes.add(sceneRoot);
			if (transition == null) {
				transition = defaultTransition;
			}

			// Cloning puts the captured values into a copy, so the shared default or the caller's
			// instance is left untouched.
			transition = transition.clone();
			ArrayList<SceneTransition> pendingTransitions =
					(ArrayList<SceneTransition>) getRunningTransitions().get(sceneRoot);
			if (pendingTransitions != null && pendingTransitions.size() > 0) {
				for (SceneTransition pendingTransition : pendingTransitions) {
					pendingTransition.pause(sceneRoot);
				}
			}

			transition.captureValues(sceneRoot, true);
			if (sceneRoot.getTag(R.id.transition_current_scene) == null) {
				sceneRoot.setTag(R.id.transition_current_scene, null);
				SceneAttachListener listener = new SceneAttachListener();
				listener.transition = transition;
				listener.sceneRoot = sceneRoot;
				sceneRoot.addOnAttachStateChangeListener(listener);
				sceneRoot.getViewTreeObserver().addOnPreDrawListener(listener);
				return;
			}
			// A scene is already set on this root
			ErrorHelper.fail();
		}
	}

	// Returns this thread's map, or creates an empty one when none exists or the weak reference
	// has been cleared; after garbage collection the map can therefore come back empty.
	public static TransitionMap getRunningTransitions() {
		WeakReference<TransitionMap> runningTransitions = transitionsByThread.get();
		TransitionMap transitionMap;
		if (runningTransitions != null) {
			transitionMap = runningTransitions.get();
			if (transitionMap != null) {
				return transitionMap;
			}
		}

		transitionMap = new TransitionMap(0);
		transitionsByThread.set(new WeakReference<>(transitionMap));
		return transitionMap;
	}
}
