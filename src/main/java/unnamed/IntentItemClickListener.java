/*
 * Handles list item clicks by position. Position 0 builds a VIEW intent, position 1 builds a SEND
 * intent of type plain/text, and any other position returns at once.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

public final class IntentItemClickListener implements AdapterView.OnItemClickListener{


@Override
public final void onItemClick(AdapterView parent, View view, int position, long id){
    Intent intent;
    switch(position){
        case 0:
            // the intent is never started: this handler always ends in a NullPointerException
            try{
                intent = new Intent("android.intent.action.VIEW");
                throw null;
            }catch(Exception e){
                e.printStackTrace();
                throw null;
            }
        default:
            return;
        // Case 1 breaks out of the switch to reach the SEND block below it. The default label
        // comes earlier in the switch but still matches only positions other than 0 and 1.
        case 1:
            break;
    }
    try{
        intent = new Intent("android.intent.action.SEND");
        intent.setType("plain/text");
        throw null;
    }catch(Exception e){
        e.printStackTrace();
        throw null;
    }
}

}
