package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;

/**
 * Blur-behind state of DisableDialogFragment: the host activity, the running LoadTask, the
 * blurred background view it added and the blur radius. As the fade-out listener it detaches
 * that view once the animation ends or is cancelled.
 */
public final class TransitionHolder extends AnimatorListenerAdapter {
    public Activity activity;
    public AsyncTask<Void, Void, Void> task;
    public View view;
    public float blurRadius;

    @Override
    public void onAnimationCancel(Animator animator) {
        detach();
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        detach();
    }

    private void detach() {
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            view = null;
        }
    }
}
