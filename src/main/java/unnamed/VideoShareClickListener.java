/*
 * Click handler for a popup in the video share screen. The type chosen at construction selects a
 * branch. Types 0 and 1 dismiss the popup and stop video only when the controller held in
 * holder.target exists and its channel type is 2. Type 2 only dismisses. Any other type dismisses
 * and always stops video.
 */
package unnamed;

import android.view.View;

import com.lorletra.proptt.embedded.ui.VideoShareActivity;

public final class VideoShareClickListener implements View.OnClickListener
{



    /**
     * holder.payload must be a VideoShareActivity; holder.target is read as a
     * VideoChannelController and may be null.
     */
    public VideoShareClickListener( DispatchRunnable holder, int type ){
        this.holder = holder;
        this.type = type;
    }




    @Override
    public final void onClick(View view) {
        switch( this.type )
        {
            case 0:

                ((VideoShareActivity)( this.holder.payload )).dismissPopup();
                // The null check comes first, so a missing controller skips stopVideo instead of
                // failing on the channel lookup.
                if(((VideoChannelController)( this.holder.target )) != null && ((VideoChannelController)( this.holder.target )).channel.getChannelType() == (2))
                    ((VideoShareActivity)( this.holder.payload )).stopVideo();
                return;

            case 1:
                ((VideoShareActivity)( this.holder.payload )).dismissPopup();
                if(((VideoChannelController)( this.holder.target )) != null && ((VideoChannelController)( this.holder.target )).channel.getChannelType() == (2))
                    ((VideoShareActivity)( this.holder.payload )).stopVideo();
                return;

            case 2:
                ((VideoShareActivity)( this.holder.payload )).dismissPopup();
                return;

            default:
                ((VideoShareActivity)( this.holder.payload )).dismissPopup();
                ((VideoShareActivity)( this.holder.payload )).stopVideo();
                return;
        }

    }



    public final int type;
    public final DispatchRunnable holder;

}
