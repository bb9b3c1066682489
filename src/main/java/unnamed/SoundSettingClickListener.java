/*
 * Handles the two buttons of the sound setting screen. Mode 0 closes the screen without saving.
 * Any other mode saves the tone picked in the adapter to the adapter's config for its tone type,
 * then closes. The last row of the list means a custom file, saved with the activity's file path
 * and name; any other row is a built-in tone saved with an empty path and name.
 */
package unnamed;

import android.view.View;

import com.lorletra.proptt.ui.PTTSoundSettingActivity;

public final class SoundSettingClickListener implements View.OnClickListener {
   public final PTTSoundSettingActivity activity;
   public final int mode;
   public SoundSettingClickListener(PTTSoundSettingActivity activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      switch(this.mode){
         case 0:
            this.activity.finish();
            break;
         default:
            // The selection, tone type and config are all read from the adapter, while the file
            // path and name come from the activity.
            SoundChoiceAdapter adapter = this.activity.soundAdapter;
            String path = this.activity.soundFilePath;
            String name = this.activity.soundFileName;
            PttRepository config = adapter.config;
            int selected = adapter.selectedIndex;
            int last = adapter.items.size() - 1;
            // For example, row 2 becomes sound 3 for most types and sound 26 for the end tone
            // (type 4).
            int toneType = adapter.toneType;
            // A built-in tone is stored as its sound type, row + 1 (TextSizeUtil.ordinalOf is type - 1);
            // the end-tone list starts at sound 24.
            int builtIn = toneType == 4 ? selected + 24 : selected + 1;
            // the last entry stands for a custom sound file
            if(selected == last) {
               // Custom files use fixed sound codes per kind: both send types share 34 and both
               // receive types share 35, while end, SOS send, SOS and alert use 36, 39, 40 and 41.
               switch(toneType){
                  case 0:
                     config.setSendSound(34, path, name);
                     break;
                  case 1:
                     config.setReceiveSound(35, path, name);
                     break;
                  case 2:
                     config.setSendOneToOneSound(34, path, name);
                     break;
                  case 3:
                     config.setReceiveOneToOneSound(35, path, name);
                     break;
                  case 4:
                     config.setEndSound(36, path, name);
                     break;
                  case 5:
                     config.setSosSendSound(39, path, name);
                     break;
                  case 6:
                     config.setSosSound(40, path, name);
                     break;
                  case 7:
                     config.setAlertSound(41, path, name);
                     break;
               }
            } else {
               // A tone type outside 0 to 7 saves nothing in either branch, yet the screen still
               // closes below.
               switch(toneType){
                  case 0:
                     config.setSendSound(builtIn, "", "");
                     break;
                  case 1:
                     config.setReceiveSound(builtIn, "", "");
                     break;
                  case 2:
                     config.setSendOneToOneSound(builtIn, "", "");
                     break;
                  case 3:
                     config.setReceiveOneToOneSound(builtIn, "", "");
                     break;
                  case 4:
                     config.setEndSound(builtIn, "", "");
                     break;
                  case 5:
                     config.setSosSendSound(builtIn, "", "");
                     break;
                  case 6:
                     config.setSosSound(builtIn, "", "");
                     break;
                  case 7:
                     config.setAlertSound(builtIn, "", "");
                     break;
               }
            }

            this.activity.finish();
      }

   }
}
