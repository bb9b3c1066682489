/*
 * Ties an OnBackPressedCallback to a Lifecycle by observing its events. On ON_START it appends the
 * callback to the dispatcher's queue and keeps the resulting OnBackPressedCancellable. ON_STOP
 * cancels that registration but keeps observing, so the next ON_START adds the callback again.
 * ON_DESTROY, or an explicit cancel, stops observing, detaches this object from the callback and
 * drops the current registration.
 */
package unnamed;

//! @class LifecycleBackCallback
//!
//! @brief Registers a back callback with the dispatcher while the lifecycle is started
//! and releases it when stopped or destroyed.
public final class LifecycleBackCallback implements ActionHandler, Cancellable
{


    public final OnBackPressedDispatcher dispatcher;

    public final Lifecycle lifecycle;

    public final OnBackPressedCallback callback;

    public OnBackPressedCancellable cancellable;

    public LifecycleBackCallback( final OnBackPressedDispatcher dispatcher,
                                  final Lifecycle lifecycle,
                                  final OnBackPressedCallback callback ){

        // getClass() dereferences callback, so a null callback throws NullPointerException before
        // any field is set or the observer is added.
        callback.getClass();
        this.dispatcher = dispatcher;
        this.lifecycle = lifecycle;
        this.callback = callback;
        // Registering last means that events only reach handle once all fields are set.
        lifecycle.addObserver( this );
    }


    @Override
    public final void handle( final LifecycleOwner source, final LifecycleEvent event )
    {

        if ( event == LifecycleEvent.ON_START )
        {

            final OnBackPressedDispatcher backDispatcher = this.dispatcher;
            final OnBackPressedCallback backCallback = this.callback;
            backDispatcher.getClass();
            backCallback.getClass();
            // Appended with addLast, so it is queued after the callbacks already present in the
            // dispatcher.
            backDispatcher.onBackPressedCallbacks.addLast( backCallback );
            final OnBackPressedCancellable added = new OnBackPressedCancellable( backDispatcher, backCallback );
            // The callback keeps the cancellable, so the registration can also be removed through
            // the callback.
            backCallback.addCancellable( added );
            backDispatcher.updateEnabledCallbacks();
            // Passes the callback a reference to the dispatcher's updateEnabledCallbacks method,
            // so the dispatcher can recompute its enabled state when the callback's enabled flag
            // changes.
            backCallback.setEnabledChangedCallback$activity_release(
                    new ReceiverCallback( 0, backDispatcher, OnBackPressedDispatcher.class, "updateEnabledCallbacks","updateEnabledCallbacks()V", 0, 1 ) );
            // Kept so that ON_STOP and cancel can undo exactly this registration.
            this.cancellable = added;
        }
        else if ( event == LifecycleEvent.ON_STOP )
        {
            // The field is not cleared here; a later ON_START overwrites it with the new
            // registration.
            final OnBackPressedCancellable current = this.cancellable;
            if ( current != null )
            {

                current.cancel();
            }

        }
        else if ( event == LifecycleEvent.ON_DESTROY )
        {

            this.cancel();
        }

    }

    @Override
    public final void cancel(){

        // Removing the observer first means that no further lifecycle event can re-register the
        // callback after cancellation.
        this.lifecycle.removeObserver( this );
        this.callback.removeCancellable( this );
        final OnBackPressedCancellable current = this.cancellable;
        if ( current != null)
        {

            current.cancel();
        }

        this.cancellable = null;

    }

}
