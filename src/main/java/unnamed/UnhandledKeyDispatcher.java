package unnamed;

import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

import com.lorletra.proptt.embedded.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.WeakHashMap;

public final class UnhandledKeyDispatcher
{





    public SparseArray viewTags;
    public WeakHashMap listenerViews;
    public WeakReference focusedViewRef;

    public static final ArrayList registry = new ArrayList();


    /**
     * Returns null without descending when listenerViews is null or lacks this view. A child is
     * only searched if it is a key itself.
     */
    public final View findUnhandledTarget( View view, KeyEvent event ) {

        if ( this.listenerViews != null )
        {

            if ( this.listenerViews.containsKey( view ) )
            {

                if ( view instanceof ViewGroup )
                {

                final ViewGroup viewGroup = (ViewGroup) view;
                // Children are tried from last to first, so a later child wins over an earlier
                // one.
                for ( int n = viewGroup.getChildCount() - 1; n >= 0; --n )
                {

                    final View target = this.findUnhandledTarget( viewGroup.getChildAt( n ), event );
                    if ( target != null )
                    {
                        return target;
                    }
                }
                }
                // A missing or empty tag list, or one whose listeners all decline, means no target
                // at this view, and the method falls through to return null.
                final ArrayList  mKeyCodes = (ArrayList) view.getTag( R.id.tag_unhandled_key_listeners );
                if ( mKeyCodes != null )
                {
                    int last = mKeyCodes.size() - 1;
                    // the listeners are offered the event from last to first; the first that takes it
                    // makes this view the target
                    for ( ; last >= 0; --last )
                    {
                        if ( ( (ViewCompat.OnUnhandledKeyEventListenerCompat) mKeyCodes.get( last ) ).onUnhandledKeyEvent( view, event ) )
                        {
                            return view;
                        }
                    }
                }
            }
        }

        return null;
    }

}
