/*
 * Builds an emergency settings list and decides whether a scheduled emergency window is active
 * right now. onStart rebuilds the rows on every start from the times in RootActivity.appState,
 * formats them in the user's chosen locale and hands them to a SettingsAdapter4. When reserved
 * start is on, onStart then calls updateEmergencyState, which writes its outcome to
 * RootActivity.appState.registered. Four time-picker listeners with codes 0 to 3 are created with
 * the activity, and sendServiceAction forwards an action string to PTTService.
 */
package com.lorletra.proptt.embedded.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.service.PTTService;
import com.lorletra.proptt.ui.RootActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import unnamed.BackClickListener;
import unnamed.EmBaseActivity;
import unnamed.LocaleSettings;
import unnamed.ListItemClickListener;
import unnamed.AppSettings;
import unnamed.PttRepository;
import unnamed.SettingItem;
import unnamed.SettingMode;
import unnamed.SettingsAdapter4;
import unnamed.ServiceLauncher;
import unnamed.TimePickerListener;

public class EmergencySettingActivity extends EmBaseActivity {
   public static final int DEFAULT_VALUE;
   public Calendar startCalendar;
   public Calendar endCalendar;
   public Calendar exceptionStartCalendar;
   public Calendar exceptionEndCalendar;
   public SimpleDateFormat timeFormat;
   public String startTimeText;
   public String endTimeText;
   public String exceptionStartTimeText;
   public String exceptionEndTimeText;
   public int startHour;
   public int endHour;
   public int exceptionStartHour;
   public int exceptionEndHour;
   public View actionBar;
   public Resources resources;
   public ArrayList items;
   public ListView settingsListView;
   public View emptyView;
   public SettingsAdapter4 settingsAdapter;
   /**
    * Each listener gets this activity and a distinct code from 0 to 3. They exist from
    * construction, before onCreate runs.
    */
   public final TimePickerListener startTimeListener = new TimePickerListener(this, 0);
   public final TimePickerListener endTimeListener = new TimePickerListener(this, 1);
   public final TimePickerListener exceptionStartListener = new TimePickerListener(this, 2);
   public final TimePickerListener exceptionEndListener = new TimePickerListener(this, 3);

   static {
      DEFAULT_VALUE = 0;
   }

   /**
    * onStart overwrites this 24-hour, default-locale pattern with a 12-hour pattern in the user's
    * chosen locale. The empty strings keep the four time texts non-null until then.
    */
   public EmergencySettingActivity() {
      this.timeFormat = new SimpleDateFormat("a HH:mm");
      this.startTimeText = "";
      this.endTimeText = "";
      this.exceptionStartTimeText = "";
      this.exceptionEndTimeText = "";
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.em_activity_emergency_setting);
      RootActivity.setEdgeToEdge(this, false);
   }

   @Override
   public final void onStart() {
      // The work is done in onStart rather than onCreate, so returning to the screen re-reads the
      // stored times and rebuilds the list.
      super.onStart();
      this.resources = this.getResources();
      this.actionBar = this.findViewById(R.id.emergency_setting_action_bar);
      TextView title = (TextView)this.actionBar.findViewById(R.id.action_bar_title);
      title.setText(this.resources.getString(R.string.EmergencyConfiguration));
      this.actionBar.findViewById(R.id.back_button).setOnClickListener(new BackClickListener(this, 1));
      String myLangTag = LocaleSettings.currentLanguageTag();
      String selectedLangTag = RootActivity.appState.getStringPref("KEY_USER_LANUAGE", myLangTag);
      Locale selectedLocale = LocaleSettings.parseLocale(selectedLangTag);
      // 'a hh:mm' prints the AM/PM marker first and then a 12-hour clock; with an English locale,
      // 21:05 shows as PM 09:05.
      this.timeFormat = new SimpleDateFormat("a hh:mm", selectedLocale);
      this.startCalendar = Calendar.getInstance();
      // Each stored time is in epoch milliseconds. The calendar keeps the full date, but only the
      // formatted hour and minute reach the list.
      this.startCalendar.setTimeInMillis(RootActivity.appState.emergencyStartTime);
      this.startTimeText = this.timeFormat.format(this.startCalendar.getTime());
      this.endCalendar = Calendar.getInstance();
      this.endCalendar.setTimeInMillis(RootActivity.appState.emergencyEndTime);
      this.endTimeText = this.timeFormat.format(this.endCalendar.getTime());
      this.exceptionStartCalendar = Calendar.getInstance();
      this.exceptionStartCalendar.setTimeInMillis(RootActivity.appState.emergencyExceptionStartTime);
      this.exceptionStartTimeText = this.timeFormat.format(this.exceptionStartCalendar.getTime());
      this.exceptionEndCalendar = Calendar.getInstance();
      this.exceptionEndCalendar.setTimeInMillis(RootActivity.appState.emergencyExceptionEndTime);
      this.exceptionEndTimeText = this.timeFormat.format(this.exceptionEndCalendar.getTime());
      // Rows are appended in a fixed order: rows at index 0 to 13, where index 4 has an empty
      // title and value, then the man-movement pair if any, then battery detection. Changing this
      // order changes the position each row takes in the list.
      this.items = new ArrayList();
      String startEmergencyListener = this.getString(R.string.EmergencyDetection);
      this.items.add(new SettingItem(startEmergencyListener, ""));
      startEmergencyListener = this.getString(R.string.ButtonUseWhenScreenOffDescription2);
      this.items.add(new SettingItem(startEmergencyListener, ""));
      startEmergencyListener = this.getString(R.string.StartNow);
      this.items.add(new SettingItem(startEmergencyListener, ""));
      startEmergencyListener = this.getString(R.string.ReservedStart);
      this.items.add(new SettingItem(startEmergencyListener, ""));
      this.items.add(new SettingItem("", ""));
      startEmergencyListener = this.resources.getString(R.string.StartTime);
      this.items.add(new SettingItem(startEmergencyListener, this.startTimeText));
      startEmergencyListener = this.resources.getString(R.string.EndTime);
      this.items.add(new SettingItem(startEmergencyListener, this.endTimeText));
      startEmergencyListener = this.getString(R.string.ExceptionTime);
      this.items.add(new SettingItem(startEmergencyListener, ""));
      startEmergencyListener = this.resources.getString(R.string.ExceptionStartTime);
      this.items.add(new SettingItem(startEmergencyListener, this.exceptionStartTimeText));
      startEmergencyListener = this.resources.getString(R.string.ExceptionEndTime);
      this.items.add(new SettingItem(startEmergencyListener, this.exceptionEndTimeText));
      startEmergencyListener = this.getString(R.string.StartByNFC);
      this.items.add(new SettingItem(startEmergencyListener, ""));
      startEmergencyListener = this.getString(R.string.EmergencySupportServices);
      this.items.add(new SettingItem(startEmergencyListener, ""));
      startEmergencyListener = this.getString(R.string.ManDown);
      Object desc = this.getString(R.string.ManDownDescription);
      this.items.add(new SettingItem(startEmergencyListener, (String)desc));
      startEmergencyListener = this.getString(R.string.ManMovement);
      desc = this.getString(R.string.ManMovementDescription);
      this.items.add(new SettingItem(startEmergencyListener, (String)desc));
      // Only one of the two man-movement rows gets 1 as its first argument, matching the current
      // mode. If manMovementType is neither GENERAL_SETTING nor DIRECT_SETTING, neither row is
      // added, and battery detection moves from index 16 to index 14.
      if(RootActivity.appConfig2.manMovementType == SettingMode.GENERAL_SETTING) {
         this.items.add(new SettingItem(1, this.getString(R.string.EmergencyGeneralSettings), ""));
         this.items.add(new SettingItem(0, this.getString(R.string.DirectSetting), this.getString(R.string.ManDownManualSetting)));
      } else if(RootActivity.appConfig2.manMovementType == SettingMode.DIRECT_SETTING) {
         this.items.add(new SettingItem(0, this.getString(R.string.EmergencyGeneralSettings), ""));
         this.items.add(new SettingItem(1, this.getString(R.string.DirectSetting), this.getString(R.string.ManDownManualSetting)));
      }

      startEmergencyListener = this.getString(R.string.BatteryDetection);
      desc = this.getString(R.string.BatteryDetectionDescription);
      this.items.add(new SettingItem(startEmergencyListener, (String)desc));
      this.settingsListView = (ListView)this.findViewById(R.id.emergency_setting_list_View);
      // The adapter's fields are filled right after construction and before setAdapter. It
      // therefore has its items, inflater and both singletons before the list first asks it for
      // views.
      SettingsAdapter4 adapter = new SettingsAdapter4(1);
      adapter.emergencySetting = this;
      adapter.items = this.items;
      adapter.holder = AppSettings.getInstance(this);
      adapter.extra = PttRepository.getInstance(this);
      adapter.inflater = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
      this.settingsAdapter = adapter;
      this.settingsListView.setAdapter(this.settingsAdapter);
      // The schedule check runs only when reserved start is enabled; otherwise registered keeps
      // the value it already had.
      if(RootActivity.appConfig2.emergencyDetectionReservedStart) {
         this.updateEmergencyState();
      }

      this.settingsListView.setOnItemClickListener(new ListItemClickListener(this, 22));
   }

   /**
    * Decides whether now lies inside the daily window from emergencyStartTime to emergencyEndTime,
    * outside the optional exception window, on an enabled weekday, and stores the answer in
    * RootActivity.appState.registered. Each stored time contributes only its hour and minute,
    * copied onto today's date with seconds set to zero.
    */
   public final void updateEmergencyState() {
      try {
         // The current time in milliseconds, the single value of now used by every comparison
         // below.
         long err = System.currentTimeMillis();
         Calendar startCal = Calendar.getInstance();
         Calendar endCal = Calendar.getInstance();
         Calendar exStartCal = Calendar.getInstance();
         Calendar exEndCal = Calendar.getInstance();
         Calendar startCalTodayScheduled = Calendar.getInstance();
         Calendar startCalTodayScheduledMore = Calendar.getInstance();
         Calendar endCalTodayScheduled = Calendar.getInstance();
         Calendar exStartCalTodayScheduled = Calendar.getInstance();
         Calendar exEndCalTodayScheduled = Calendar.getInstance();
         startCalTodayScheduled.setTimeInMillis(err);
         startCalTodayScheduledMore.setTimeInMillis(err);
         endCalTodayScheduled.setTimeInMillis(err);
         exStartCalTodayScheduled.setTimeInMillis(err);
         exEndCalTodayScheduled.setTimeInMillis(err);
         startCal.setTimeInMillis(RootActivity.appState.emergencyStartTime);
         endCal.setTimeInMillis(RootActivity.appState.emergencyEndTime);
         exStartCal.setTimeInMillis(RootActivity.appState.emergencyExceptionStartTime);
         exEndCal.setTimeInMillis(RootActivity.appState.emergencyExceptionEndTime);
         startCalTodayScheduled.set(Calendar.HOUR_OF_DAY, startCal.get(Calendar.HOUR_OF_DAY));
         startCalTodayScheduled.set(Calendar.MINUTE, startCal.get(Calendar.MINUTE));
         startCalTodayScheduled.set(Calendar.SECOND, 0);
         startCalTodayScheduledMore.set(Calendar.HOUR_OF_DAY, startCal.get(Calendar.HOUR_OF_DAY));
         startCalTodayScheduledMore.set(Calendar.MINUTE, startCal.get(Calendar.MINUTE));
         startCalTodayScheduledMore.set(Calendar.SECOND, 0);
         endCalTodayScheduled.set(Calendar.HOUR_OF_DAY, endCal.get(Calendar.HOUR_OF_DAY));
         endCalTodayScheduled.set(Calendar.MINUTE, endCal.get(Calendar.MINUTE));
         endCalTodayScheduled.set(Calendar.SECOND, 0);
         exStartCalTodayScheduled.set(Calendar.HOUR_OF_DAY, exStartCal.get(Calendar.HOUR_OF_DAY));
         exStartCalTodayScheduled.set(Calendar.MINUTE, exStartCal.get(Calendar.MINUTE));
         exStartCalTodayScheduled.set(Calendar.SECOND, 0);
         exEndCalTodayScheduled.set(Calendar.HOUR_OF_DAY, exEndCal.get(Calendar.HOUR_OF_DAY));
         exEndCalTodayScheduled.set(Calendar.MINUTE, exEndCal.get(Calendar.MINUTE));
         exEndCalTodayScheduled.set(Calendar.SECOND, 0);
         boolean conditionStartMore = startCalTodayScheduled.getTimeInMillis() <= err;
         if(conditionStartMore) {
            startCalTodayScheduled.add(Calendar.DATE, 1);
         }

         // Three shapes of window are tested. Normal matches when start <= now < end. Midnight1
         // matches when the window wraps past midnight (start later than end) and now is before
         // both. Midnight2 matches when the window wraps and now is at or after start and after
         // end. Example, 22:00 to 06:00: 03:00 matches Midnight1, 23:00 matches Midnight2 and
         // 12:00 matches none. With 09:00 to 18:00, 10:00 matches normal. Equal start and end
         // match nothing, so the result is false.
         boolean conditionNormal = err < endCalTodayScheduled.getTimeInMillis() && err >= startCalTodayScheduledMore.getTimeInMillis();
         boolean conditionMidnight1 = err < endCalTodayScheduled.getTimeInMillis() && err < startCalTodayScheduledMore.getTimeInMillis() && startCalTodayScheduledMore.getTimeInMillis() > endCalTodayScheduled.getTimeInMillis();
         boolean conditionMidnight2 = err > endCalTodayScheduled.getTimeInMillis() && err >= startCalTodayScheduledMore.getTimeInMillis() && startCalTodayScheduledMore.getTimeInMillis() > endCalTodayScheduled.getTimeInMillis();
         if(conditionNormal || conditionMidnight1 || conditionMidnight2) {
            Calendar exceptionIn = Calendar.getInstance();
            // The weekday is today's, so in the after-midnight part of a wrapped window it is the
            // day the window ends on. For 22:00 to 06:00, 03:00 on a Tuesday is checked against
            // the tuesday flag.
            int isTodayOperationDay = exceptionIn.get(Calendar.DAY_OF_WEEK);
            boolean operationDay = false;
            if(isTodayOperationDay == Calendar.SUNDAY && RootActivity.appConfig2.sunday || isTodayOperationDay == Calendar.MONDAY && RootActivity.appConfig2.monday || isTodayOperationDay == Calendar.TUESDAY && RootActivity.appConfig2.tuesday || isTodayOperationDay == Calendar.WEDNESDAY && RootActivity.appConfig2.wednesday || isTodayOperationDay == Calendar.THURSDAY && RootActivity.appConfig2.thursday || isTodayOperationDay == Calendar.FRIDAY && RootActivity.appConfig2.friday || isTodayOperationDay == Calendar.SATURDAY && RootActivity.appConfig2.saturday) {
               operationDay = true;
            }

            if(RootActivity.appConfig2.emergencyException) {
               // The exception window uses the same three tests, and being inside it forces
               // registered to false even on an enabled day. Example: with a main window of 08:00
               // to 20:00 and an exception of 12:00 to 13:00 on an enabled day, 12:30 gives false
               // and 14:00 gives true.
               boolean exceptionNormal = err < exEndCalTodayScheduled.getTimeInMillis() && err >= exStartCalTodayScheduled.getTimeInMillis();
               boolean exceptionMidnight1 = err < exEndCalTodayScheduled.getTimeInMillis() && err < exStartCalTodayScheduled.getTimeInMillis() && exStartCalTodayScheduled.getTimeInMillis() > exEndCalTodayScheduled.getTimeInMillis();
               boolean exceptionMidnight2 = err > exEndCalTodayScheduled.getTimeInMillis() && err >= exStartCalTodayScheduled.getTimeInMillis() && exStartCalTodayScheduled.getTimeInMillis() > exEndCalTodayScheduled.getTimeInMillis();
               if(!exceptionNormal && !exceptionMidnight1 && !exceptionMidnight2) {
                  if(operationDay) {
                     RootActivity.appState.registered = true;
                  } else {
                     RootActivity.appState.registered = false;
                  }
               } else {
                  RootActivity.appState.registered = false;
               }
            } else if(operationDay) {
               RootActivity.appState.registered = true;
            } else {
               RootActivity.appState.registered = false;
            }
         } else {
            RootActivity.appState.registered = false;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Starts PTTService with the given action string. On Android 8 and later it goes through
    * ServiceLauncher's foreground start and sets appState.talking; below that it calls
    * startService and leaves talking alone.
    */
   public final void sendServiceAction(String action) {
      Intent serviceIntent = new Intent(this, PTTService.class);
      serviceIntent.setAction(action);
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         ServiceLauncher.startForegroundEmergencySetting(this, serviceIntent);
         RootActivity.appState.talking = true;
      } else {
         this.startService(serviceIntent);
      }

   }
}
