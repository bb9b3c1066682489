/*
 * Runs one of several unrelated tasks chosen by kind; extra, target and argument hold different
 * objects for each kind. Kind 1 completes a network request after its response, kind 5 steps a
 * header fling animation, and kind 6 runs a supplier and posts the result to a handler. Kind 7
 * reports a billing error, kinds 8 and 9 hand billing work to BillingTasks, and any other kind
 * passes two intents to an IntentHost. Kind 5 is the one that reposts this same object, once per
 * animation frame until its scroller stops.
 */
package unnamed.lib;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import unnamed.*;

/**
 * The library branches that R8 merged into unnamed.TaskRunnable3, split off unchanged from the first commit's
 * file: they use library internals that have no public counterpart (or absent library classes) and
 * nothing in the app builds them, so they stay out of the build (README). The app kinds (0, 2, 3
 * and 4) are in unnamed.TaskRunnable3.
 */
final class TaskRunnable3 implements Runnable {
    Object extra;
    int kind;
    Object target;
    Object argument;

    public void run() {
        switch (kind) {
            case 1: {
                // These empty blocks only take and release the request's locks, so this step waits
                // for any thread holding them; nothing is read or written inside.
                synchronized( ((NetworkRequest2)extra).cacheLock ) {
                }
                if( ((RequestResponse)argument).error == null ) {
                    synchronized( ((NetworkRequest2)extra).bodyLock ) {
                    }
                } else {
                    synchronized( ((NetworkRequest2)extra).cacheLock ) {
                    }
                }
                NetworkRequest2 request = (NetworkRequest2)extra;
                // An intermediate response only adds a marker and leaves the request open, while a
                // final one finishes it with "done". The runnable in target, when present, then
                // runs in either case.
                if( ((RequestResponse)argument).intermediate ) {
                    request.addMarker( "intermediate-response" );
                } else {
                    request.finish( "done" );
                }
                Runnable runnable = (Runnable)target;
                if( runnable != null ) {
                    runnable.run();
                    return;
                }
                return;
            }
            case 5: {
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout)this.extra;
                HeaderScrollBehavior behavior = (HeaderScrollBehavior)this.target;
                View view = (View)this.argument;
                if( view != null && behavior.scroller != null ) {
                    // While the scroller is still running, the header moves to its current y and
                    // this runnable reposts itself for the next animation frame. Once the scroller
                    // ends, the casts below require the behavior to be an
                    // AppBarLayout.BaseBehavior and the view an AppBarLayout.
                    if( behavior.scroller.computeScrollOffset() ) {
                        behavior.setHeaderOffset( coordinatorLayout, view, behavior.scroller.getCurrY() );
                        view.postOnAnimation( this );
                        return;
                    }

                    AppBarLayout.BaseBehavior baseBehavior = (AppBarLayout.BaseBehavior) behavior;
                    AppBarLayout appBarLayout = (AppBarLayout) view;
                    baseBehavior.j( coordinatorLayout, appBarLayout );
                    if( appBarLayout.m ) {
                        appBarLayout.e( appBarLayout.f( AppBarLayout.BaseBehavior.g( coordinatorLayout ) ) );
                        return;
                    }
                    return;
                }
                return;
            }
            case 6: {
                ResultConsumer consumer = (ResultConsumer)this.argument;
                Object rst = null;
                ResultSupplier supplier = ((ResultSupplier)this.extra);
                try {
                    // An exception from the supplier is swallowed, so the consumer then receives
                    // null on the handler's thread.
                    rst = supplier.call();
                } catch( Exception e ) {}
                Handler handler = ((Handler)this.target);

                handler.post( new TaskRunnable( consumer, rst ) );
                return;
            }
            case 7: {
                BillingReporter reporter = (BillingReporter)this.extra;
                Bounds listener = (Bounds)this.argument;
                PropertyKey2 property = (PropertyKey2)this.target;
                BillingOutcome outcome = BillingOutcomes.errorOutcome;

                // The same error outcome is reported with codes 24 and 4, then delivered to the
                // listener.
                reporter.report( 24, 4, outcome );
                String value = property.value;
                listener.deliver( outcome );
                return;
            }
            case 8: {
                BillingTasks tasks = (BillingTasks)extra;
                BillingTasks.runStoreTask( tasks, (TaskParameters)argument, (FileShareStore)target );
                return;
            }
            case 9: {
                BillingTasks tasks = (BillingTasks)extra;
                BillingTasks.runPropertyTask( tasks, (PropertyKey2)argument, (Bounds)target );
                return;
            }
            default: {
                // handleIntent gets extra before processIntent gets argument.
                IntentHost host = (IntentHost)this.target;
                host.handleIntent( (Intent)this.extra );
                host.processIntent( (Intent)this.argument );
            }
        }
    }

}
