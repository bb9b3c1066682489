/*
 * Runnable whose kind picks one UI update, working on three untyped fields: target, argument and
 * extra. The constructors fill these fields in different orders, so each branch casts them
 * according to kind. Kind 0 refreshes ChannelDetailActivity's user list, and kind 2 sets
 * FloatWindow's floating text to either extra or a lock countdown. Kind 3 sets FullMapActivity's
 * PTT button state and redraws one user's map marker, and kind 4 re-enables that button. Any other
 * kind returns at once. Kinds 2 to 4 catch every exception and keep whatever changes were already
 * made.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.maps.model.Marker;
import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.ChannelDetailActivity;
import com.lorletra.proptt.service.FloatWindow;
import com.lorletra.proptt.ui.FullMapActivity;
import com.lorletra.proptt.ui.RootActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class TaskRunnable3 implements Runnable {
    public Object extra;
    public final int kind;
    public Object target;
    public Object argument;

    /**
     * Fixes kind 3, with the map activity as target, the channel controller as argument and the
     * user key as extra. Kind 3 both looks up that key and passes it to createMarkerBitmap.
     */
    public TaskRunnable3( FullMapActivity activity, ProPttChannelController channel, String userKey ) {
        this.kind = 3;
        this.target = activity;
        this.argument = channel;
        this.extra = userKey;
    }

    /**
     * Takes the fields in the order target, extra, argument. Kind 2 reads extra as the default
     * text, and kind 4 reads it as a controller.
     */
    public TaskRunnable3( Object target, Object extra, Object argument, int kind ) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
        this.argument = argument;
    }

    /**
     * Takes the same fields in the order extra, argument, target. The boolean only tells this
     * overload apart from the others.
     */
    public TaskRunnable3( Object extra, Object argument, Object target, int kind, boolean flag ) {
        this.kind = kind;
        this.extra = extra;
        this.argument = argument;
        this.target = target;
    }

    /**
     * Kind 6 with every field null: a library kind whose branch (the supplier's result posted to
     * a handler) is kept out of the build in unnamed.lib.TaskRunnable3; run does nothing for it.
     */
    public TaskRunnable3() {
        this.kind = 6;
    }

    @Override
    public final void run() {
        int currentKind = this.kind;
        if( currentKind != 0 ) {
            {
                if( currentKind == 2 ) {
                    FloatWindow floatWindow2 = (FloatWindow)this.target;
                    ProPttChannelController proPttChannelController = (ProPttChannelController)this.argument;
                    try {
                        String string = String.valueOf( extra );
                        // The pending call state names the current speaker. If there is none, or
                        // its key is empty, both flags stay false.
                        ActiveChannel callState = FloatWindow.channelManager.pendingState;
                        boolean speakerBelow = false;
                        boolean speakerAbove = false;
                        if( callState != null && !callState.key.equals( "" ) ) {
                            // Compares the speaker's flags with the user's own. For example,
                            // speaker 2 and own 5 sets speakerBelow, speaker 7 and own 5 sets
                            // speakerAbove, and equal values set neither. A missing speaker record
                            // throws here, and the catch ends the run before the text changes.
                            int speakerPriority = ((Record)FloatWindow.channelManager.channelSpeakers.get( callState.key )).flags;
                            int ownPriority = FloatWindow.channelManager.userAccount.flags;
                            if( speakerPriority < ownPriority ) {
                                speakerBelow = true;
                            } else if( speakerPriority > ownPriority ) {
                                speakerAbove = true;
                            }
                        }
                        // The countdown shows only while the lock timeout runs, the channel type
                        // is not "1" and interception is on. The user must also own the channel,
                        // be a locked user whose speaker's flags are not higher, or have a speaker
                        // with lower flags. Otherwise extra's text is shown in white, and that
                        // text is "null" when extra is null.
                        if( proPttChannelController.lockTimeoutActive && (FloatWindow.channelManager.userAccount.title.equals( proPttChannelController.getOwnerId() ) || (proPttChannelController.lockedUsers.containsKey( FloatWindow.channelManager.userAccount.title ) && !speakerAbove) || speakerBelow) && (!proPttChannelController.getType().equals( "1" ) && FloatWindow.setting.isUseInterception)) {
                            string = Integer.toString( proPttChannelController.lockCountdown );
                            floatWindow2.floatText.setTextColor( floatWindow2.getResources().getColor( R.color.sos_color ) );
                        } else {
                            floatWindow2.floatText.setTextColor( floatWindow2.getResources().getColor( R.color.white ) );
                        }
                        floatWindow2.floatText.setTextSize( 20.0f );
                        floatWindow2.floatText.setText( string );
                        return;
                    } catch( Exception e2 ) {
                        e2.getStackTrace();
                        return;
                    }
                }
                if( currentKind != 3 ) {
                    if( currentKind == 4 ) {
                        ProPttChannelController c = (ProPttChannelController)this.argument;
                        final FullMapActivity fullMapActivity3 = (FullMapActivity)this.target;
                        try {
                            // Acts only while the button is disabled and extra is the very same
                            // controller object as argument (a reference check). It then announces
                            // the open channel, unlocks the button and refresh layout, and points
                            // the controller's rootActivity at this activity.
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
                        // The button is locked when the signed-in account's title is a key of
                        // accountChannels, and unlocked otherwise. This happens before the marker
                        // work and stays even if that work throws.
                        boolean containsKey = c.accountChannels.containsKey( RootActivity.appState.userAccount.title );
                        if( containsKey ) {
                            fullMapActivity2.pttButton.setImageResource( R.drawable.video_lock_disable );
                            fullMapActivity2.pttButton.setEnabled( false );
                        } else {
                            fullMapActivity2.pttButton.setEnabled( true );
                            fullMapActivity2.pttButton.setImageResource( R.drawable.video_lock_un );
                        }
                        // osmMode picks the osmdroid map over the Google Maps one. On either map,
                        // a marker changes only when the user key equals the controller's
                        // displayText and a marker exists for that key.
                        boolean z5 = fullMapActivity2.osmMode;
                        String str4 = c.displayText;
                        if( !z5 ) {
                            if( str.equals( str4 ) ) {
                                final Marker marker = (Marker)fullMapActivity2.userGoogleMarkers.get( str );
                                if( marker != null ) {
                                    // A missing speaker record makes record.subtitle throw, and
                                    // the catch then prints it after the button change.
                                    Record record = (Record)RootActivity.appState.channelSpeakers.get( str );
                                    // A marker tagged "SOS" gets the SOS variant (last flag true)
                                    // of both the bitmap and prepareMarkerIcons. Any other or
                                    // missing tag gets the plain variant.
                                    if( marker.getTag() == null || !marker.getTag().toString().equals( "SOS" ) ) {
                                        marker.setIcon( CommonUtils.bitmapDescriptorFromBitmap( fullMapActivity2.createMarkerBitmap( fullMapActivity2.getApplicationContext(), (String)extra, record.subtitle, false, false ) ) );
                                        fullMapActivity2.prepareMarkerIcons( str, false, false );
                                    } else {
                                        marker.setIcon( CommonUtils.bitmapDescriptorFromBitmap( fullMapActivity2.createMarkerBitmap( fullMapActivity2.getApplicationContext(), (String)extra, record.subtitle, false, true ) ) );
                                        fullMapActivity2.prepareMarkerIcons( str, false, true );
                                    }
                                    marker.setRotation( 0.0f );
                                    marker.setAlpha( 1.0f );
                                    return;
                                }
                                return;
                            }
                            return;
                        } else if( str.equals( str4 ) ) {
                            final org.osmdroid.views.overlay.Marker osmMarker = (org.osmdroid.views.overlay.Marker)fullMapActivity2.userOsmMarkers.get( str );
                            if( osmMarker != null ) {
                                Bitmap createMarkerBitmap;
                                Record record = (Record)RootActivity.appState.channelSpeakers.get( str );
                                if( osmMarker.getTitle() == null || !osmMarker.getTitle().equals( "SOS" ) ) {
                                    createMarkerBitmap = fullMapActivity2.createMarkerBitmap( fullMapActivity2.getApplicationContext(), (String)extra, record.subtitle, false, false );
                                    fullMapActivity2.prepareMarkerIcons( str, false, false );
                                } else {
                                    createMarkerBitmap = fullMapActivity2.createMarkerBitmap( fullMapActivity2.getApplicationContext(), (String)extra, record.subtitle, false, true );
                                    fullMapActivity2.prepareMarkerIcons( str, false, true );
                                }
                                // Scales the icon to 100 by 120 density-independent pixels, so at
                                // density 2.0 the bitmap becomes 200 by 240 pixels.
                                osmMarker.setIcon( new BitmapDrawable( fullMapActivity2.getResources(), Bitmap.createScaledBitmap( createMarkerBitmap, (int)(fullMapActivity2.getResources().getDisplayMetrics().density * 100.0f), (int)(fullMapActivity2.getResources().getDisplayMetrics().density * 120.0f), true ) ) );
                                // Anchor 0.5, 0.0 puts the icon's top center on the point. The
                                // info window sits at 70 percent of the icon's height.
                                osmMarker.setAnchor( 0.5f, 0.0f );
                                osmMarker.setInfoWindowAnchor( 0.5f, 0.7f );
                                osmMarker.setAlpha( 1.0f );
                                // Invalidates the osmdroid view so it redraws with the new icon.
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
            // Uses the channel held by the activity field. Nothing happens when there is no
            // channel or the channel's type is "S".
            ChannelDetailActivity channelDetailActivity = (ChannelDetailActivity)this.target;
            ProPttChannelController proPttChannelController2 = channelDetailActivity.activity.channel;
            if( proPttChannelController2 == null || proPttChannelController2.getType().equals( "S" ) ) {
                return;
            }

            // Only refreshes when the payload is valid JSON
            try {
                new JSONObject( (String) extra );
                // The parsed object serves only as a check. The refresh happens only when
                // argument, read as a user key, is one of the channel's users.
                if( channelDetailActivity.activity.channel.channelUsers.containsKey( (String) argument ) ) {
                    channelDetailActivity.refreshUsers();
                }
            } catch( JSONException e ) {
                e.printStackTrace();
            }

        }
    }
}
