/*
 * When a transition reaches this callback, it removes the transition from the list stored for the
 * holder's scene root and unregisters itself. The list for that scene root must exist, otherwise
 * the remove call throws.
 */
package unnamed;

import android.view.ViewGroup;

import java.util.ArrayList;

public final class TransitionEndListener extends EmptyCallbackAdapter {
    public final SceneAttachListener holder;
    public final TransitionMap transitionMap;

    public TransitionEndListener(SceneAttachListener sceneAttachListener, TransitionMap transitionMap) {
        this.holder = sceneAttachListener;
        this.transitionMap = transitionMap;
    }

    @Override
    public final void remove2(Transition transition) {
        ViewGroup viewGroup = this.holder.sceneRoot;
        ((ArrayList) this.transitionMap.get(viewGroup)).remove(transition);
        transition.removeListener(this);
    }
}
