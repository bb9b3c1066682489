package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.ChannelDetailActivity;
import com.lorletra.proptt.service.FloatWindow;
import com.lorletra.proptt.ui.FullMapActivity;
import com.lorletra.proptt.ui.RootActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one of several tasks chosen by kind. What target, argument and extra hold, and their
 * required types, depend on kind.
 */
public final class TaskRunnable3 implements Runnable {
    public Object extra;
    public final int kind;
    public Object target;
    public Object argument;

    /**
     * Kind 3: the map activity, the channel and the user key shown on its marker.
     */
    public TaskRunnable3( FullMapActivity activity, ProPttChannelController channel, String userKey ) {
        this.kind = 3;
        this.target = activity;
        this.argument = channel;
        this.extra = userKey;
    }

    public TaskRunnable3( Object target, Object extra, Object argument, int kind ) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
        this.argument = argument;
    }

    /**
     * flag is ignored. Unlike the previous constructor, extra comes first here.
     */
    public TaskRunnable3( Object extra, Object argument, Object target, int kind, boolean flag ) {
        this.kind = kind;
        this.extra = extra;
        this.argument = argument;
        this.target = target;
    }

    /**
     * Kind 6 with every field null: target, argument and extra must be set before run, or the
     * casts or the post fail.
     */
    public TaskRunnable3() {
        this.kind = 6;
    }

    @Override
    public final void run() {
        int currentKind = this.kind;
        // Kind 0 is handled in the final else branch.
        if( currentKind != 0 ) {
            if( currentKind == 1 ) {
                // The empty blocks only wait until no other thread holds each lock.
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
                // Intermediate responses keep the request open. Only a final one finishes it with
                // "done".
                if( ((RequestResponse)argument).intermediate ) {
                    request.addMarker( "intermediate-response" );
                } else {
                    request.finish( "done" );
                }
                // target is an optional follow-up run after the request is marked.
                Runnable runnable = (Runnable)target;
                if( runnable != null ) {
                    runnable.run();
                    return;
                }
            } else {
                if( currentKind == 2 ) {
                    FloatWindow floatWindow2 = (FloatWindow)this.target;
                    ProPttChannelController proPttChannelController = (ProPttChannelController)this.argument;
                    try {
                        String string = String.valueOf( extra );
                        CallState callState = FloatWindow.channelManager.callState;
                        boolean speakerBelow = false;
                        boolean speakerAbove = false;
                        // An empty userId means nobody is speaking, so neither priority flag is
                        // set.
                        if( callState != null && !callState.userId.equals( "" ) ) {
                            // A speaker missing from userInfos throws here and is caught below,
                            // leaving the text unchanged.
                            int speakerPriority = ((UserRecord)FloatWindow.channelManager.userInfos.get( callState.userId )).priority;
                            int ownPriority = FloatWindow.channelManager.currentUser.priority;
                            if( speakerPriority < ownPriority ) {
                                speakerBelow = true;
                            } else if( speakerPriority > ownPriority ) {
                                speakerAbove = true;
                            }
                        }
                        // Shows the lock countdown in the SOS colour only while the lock timeout
                        // runs, for the owner, for a locked user not outranked, or when
                        // speakerBelow holds. The channel type must not be "1" and memberId must
                        // be set.
                        if( proPttChannelController.lockTimeoutActive && (FloatWindow.channelManager.currentUser.userId.equals( proPttChannelController.getOwnerId() ) || (proPttChannelController.lockedUsers.containsKey( FloatWindow.channelManager.currentUser.userId ) && !speakerAbove) || speakerBelow) && (!proPttChannelController.getType().equals( "1" ) && FloatWindow.prefs.memberId)) {
                            string = Integer.toString( proPttChannelController.lockCountdown );
                            floatWindow2.floatText.setTextColor( floatWindow2.getResources().getColor( R.color.sos_color ) );
                        } else {
                            floatWindow2.floatText.setTextColor( floatWindow2.getResources().getColor( R.color.white ) );
                        }
                        floatWindow2.floatText.setTextSize( 20.0f );
                        floatWindow2.floatText.setText( string );
                        return;
                    } catch( Exception e2 ) {
                        // Any failure ends the update without changing or logging anything.
                        e2.getStackTrace();
                        return;
                    }
                }
                // Kind 3 is handled in the last else branch of this chain.
                if( currentKind != 3 ) {
                    if( currentKind != 4 ) {
                        if( currentKind == 5 ) {
                            CoordinatorLayout coordinatorLayout = (CoordinatorLayout)this.extra;
                            HeaderScrollBehavior behavior = (HeaderScrollBehavior)this.target;
                            View view = (View)this.argument;
                            if( view != null && behavior.scroller != null ) {
                                // While the scroller runs, applies the current offset and repeats
                                // on the next animation frame.
                                if( behavior.scroller.computeScrollOffset() ) {
                                    behavior.setHeaderOffset( coordinatorLayout, view, behavior.scroller.getCurrY() );
                                    view.postOnAnimation( this );
                                    return;
                                }

                                // When scrolling ends, target must be an AppBarLayout.BaseBehavior
                                // and argument an AppBarLayout, and no further frame is posted.
                                AppBarLayout.BaseBehavior baseBehavior = (AppBarLayout.BaseBehavior) behavior;
                                AppBarLayout appBarLayout = (AppBarLayout) view;
                                baseBehavior.j( coordinatorLayout, appBarLayout );
                                if( appBarLayout.m ) {
                                    appBarLayout.e( appBarLayout.f( AppBarLayout.BaseBehavior.g( coordinatorLayout ) ) );
                                    return;
                                }
                                return;
                            }
                        } else if( currentKind != 6 ) {
                            if( currentKind == 7 ) {
                                BillingReporter reporter = (BillingReporter)this.extra;
                                Bounds listener = (Bounds)this.argument;
                                PropertyKey2 property = (PropertyKey2)this.target;
                                // Kind 7 always reports and delivers the shared error outcome.
                                BillingOutcome outcome = BillingOutcomes.errorOutcome;

                                reporter.report( 24, 4, outcome );
                                String value = property.value;
                                listener.deliver( outcome );
                            } else if( currentKind == 8 ) {
                                BillingTasks tasks = (BillingTasks)extra;
                                BillingTasks.runStoreTask( tasks, (TaskParameters)argument, (FileShareStore)target );
                            } else if( currentKind == 9 ) {
                                BillingTasks tasks = (BillingTasks)extra;
                                BillingTasks.runPropertyTask( tasks, (PropertyKey2)argument, (Bounds)target );
                            } else {
                                // Any kind outside 0 to 9 lands here. extra is handled first, then
                                // argument is processed.
                                IntentHost host = (IntentHost)this.target;
                                host.handleIntent( (Intent)this.extra );
                                host.processIntent( (Intent)this.argument );
                            }
                        } else {
                            ResultConsumer consumer = (ResultConsumer)this.argument;
                            Object rst = null;
                            ResultSupplier supplier = ((ResultSupplier)this.extra);
                            try {
                                rst = supplier.call();
                            } catch( Exception e ) {}
                            Handler handler = ((Handler)this.target);

                            // The result is delivered on the handler's thread.
                            handler.post( new TaskRunnable( consumer, rst ) );
                            return;
                        }
                    } else {
                        ProPttChannelController c = (ProPttChannelController)this.argument;
                        final FullMapActivity fullMapActivity3 = (FullMapActivity)this.target;
                        try {
                            // Re-enables only when the button is disabled and extra is the very
                            // same channel instance as argument.
                            if( !fullMapActivity3.pttButton.isEnabled() && ((ProPttChannelController)this.extra) != null && ((ProPttChannelController)this.extra) == c ) {
                                Toast.makeText( fullMapActivity3, R.string.OpenChannel, Toast.LENGTH_SHORT ).show();
                                fullMapActivity3.pttButton.setEnabled( true );
                                fullMapActivity3.pttButton.setImageResource( R.drawable.video_lock_un );
                                fullMapActivity3.refreshLayout.setEnabled( true );
                                c.rootActivity = fullMapActivity3;
                                return;
                            }
                            return;
                        } catch( Exception e3 ) {
                            e3.printStackTrace();
                            return;
                        }
                    }
                } else {
                    ProPttChannelController c = (ProPttChannelController)this.argument;
                    String str = (String)this.extra;
                    final FullMapActivity fullMapActivity2 = (FullMapActivity)this.target;
                    try {
                        // PTT stays disabled with the lock icon while the current user is listed
                        // in accountChannels.
                        boolean containsKey = c.accountChannels.containsKey( RootActivity.appState.currentUser.userId );
                        if( containsKey ) {
                            fullMapActivity2.pttButton.setImageResource( R.drawable.video_lock_disable );
                            fullMapActivity2.pttButton.setEnabled( false );
                        } else {
                            fullMapActivity2.pttButton.setEnabled( true );
                            fullMapActivity2.pttButton.setImageResource( R.drawable.video_lock_un );
                        }
                        boolean z5 = fullMapActivity2.osmMode;
                        String str4 = c.displayText;
                        if( !z5 ) {
                            // Markers change only when the channel's display text equals the user
                            // key.
                            if( str.equals( str4 ) ) {
                                final MarkerWrapper marker = (MarkerWrapper)fullMapActivity2.userGoogleMarkers.get( str );
                                if( marker != null ) {
                                    // The user must have a record in userInfos. A missing one
                                    // throws and is caught below.
                                    UserRecord record = (UserRecord)RootActivity.appState.userInfos.get( str );
                                    // SOS-tagged markers keep their SOS styling.
                                    if( marker.getTag() == null || !marker.getTag().toString().equals( "SOS" ) ) {
                                        marker.setIcon( CommonUtils.fromBitmap( fullMapActivity2.createMarkerBitmap( fullMapActivity2.getApplicationContext(), (String)extra, record.label, false, false ) ) );
                                        fullMapActivity2.prepareMarkerIcons( str, false, false );
                                    } else {
                                        marker.setIcon( CommonUtils.fromBitmap( fullMapActivity2.createMarkerBitmap( fullMapActivity2.getApplicationContext(), (String)extra, record.label, false, true ) ) );
                                        fullMapActivity2.prepareMarkerIcons( str, false, true );
                                    }
                                    marker.setRotation( 0.0f );
                                    marker.refresh();
                                    marker.setAlpha( 1.0f );
                                    return;
                                }
                                return;
                            }
                            return;
                        } else if( str.equals( str4 ) ) {
                            final OsmMarker osmMarker = (OsmMarker)fullMapActivity2.userOsmMarkers.get( str );
                            if( osmMarker != null ) {
                                Bitmap createMarkerBitmap;
                                UserRecord record = (UserRecord)RootActivity.appState.userInfos.get( str );
                                if( osmMarker.title == null || !osmMarker.title.toString().equals( "SOS" ) ) {
                                    createMarkerBitmap = fullMapActivity2.createMarkerBitmap( fullMapActivity2.getApplicationContext(), (String)extra, record.label, false, false );
                                    fullMapActivity2.prepareMarkerIcons( str, false, false );
                                } else {
                                    createMarkerBitmap = fullMapActivity2.createMarkerBitmap( fullMapActivity2.getApplicationContext(), (String)extra, record.label, false, true );
                                    fullMapActivity2.prepareMarkerIcons( str, false, true );
                                }
                                // Scaled to 100 by 120 density units. For example, density 2.0
                                // gives 200 by 240 px.
                                osmMarker.icon = new BitmapDrawable( fullMapActivity2.getResources(), Bitmap.createScaledBitmap( createMarkerBitmap, (int)(fullMapActivity2.getResources().getDisplayMetrics().density * 100.0f), (int)(fullMapActivity2.getResources().getDisplayMetrics().density * 120.0f), true ) );
                                osmMarker.anchorX = 0.5f;
                                osmMarker.anchorY = 0.0f;
                                osmMarker.infoAnchorX = 0.5f;
                                osmMarker.infoAnchorY = 0.7f;
                                osmMarker.alpha = 1.0f;
                                // The marker fields are set directly, so the map must be redrawn
                                // to show them.
                                fullMapActivity2.osmMapView.invalidate();
                                return;
                            }
                            return;
                        } else {
                            return;
                        }
                    } catch( Exception e4 ) {
                        e4.printStackTrace();
                        return;
                    }
                }
            }
        } else {
            ChannelDetailActivity channelDetailActivity = (ChannelDetailActivity)this.target;
            ProPttChannelController proPttChannelController2 = channelDetailActivity.activity.channel;
            // Nothing is done without a channel or for channels of type "S".
            if( proPttChannelController2 == null || proPttChannelController2.getType().equals( "S" ) ) {
                return;
            }

            // Only refreshes when the payload is valid JSON
            try {
                new JSONObject( (String) extra );
                // Refreshes only when argument names a user in this channel.
                if( channelDetailActivity.activity.channel.channelUsers.containsKey( (String) argument ) ) {
                    channelDetailActivity.refreshUsers();
                }
            } catch( JSONException e ) {
                e.printStackTrace();
            }

        }
    }
}
