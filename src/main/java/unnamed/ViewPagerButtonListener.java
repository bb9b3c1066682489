/*
 * Sink that pages a ViewPager2 one step forward for type 0, and one step back for any other type.
 */
package unnamed;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public final class ViewPagerButtonListener implements Sink
{



    // Moves the pager one page forward (type 0) or back, if user input is enabled.
    @Override
    public final boolean perform( View view ){

        switch( type )
        {
            case 0:
                // The target index comes from the view passed in, but the page change is applied
                // to the pager held in receiver.settings. The index is not clamped here, so going
                // back from page 0 requests -1.
                int m = ((ViewPager2)view).getCurrentItem() + 1;
                ViewPager2 nextPager = (ViewPager2) this.receiver.settings;
                if ( nextPager.mUserInputEnabled )
                {

                    nextPager.setCurrentItemInternal( m, true );
                }

                // Returns true whether or not the page changed, including when user input is
                // disabled.
                return true;

            default:
                int k = ((ViewPager2)view).getCurrentItem() - 1;
                ViewPager2 previousPager = (ViewPager2) this.receiver.settings;
                if ( previousPager.mUserInputEnabled )
                {

                    previousPager.setCurrentItemInternal( k, true );
                }

                return true;

        }


    }

    /**
     * receiver.settings must hold a ViewPager2 for perform to work.
     */
    public ViewPagerButtonListener( ProPttClient receiver, int type ){
        this.receiver = receiver;
        this.type = type;
    }



    public final ProPttClient receiver;
    public final int type;

}
