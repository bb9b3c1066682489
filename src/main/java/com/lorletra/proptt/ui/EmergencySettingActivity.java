/*
 * Shows and drives the emergency-detection settings screen. onStart formats the four stored
 * schedule times from the shared app state and builds an ordered list of setting rows. It attaches
 * those rows through an adapter that also holds a back reference to this activity. When reserved
 * start is enabled, it then works out whether the current moment falls inside the reserved window
 * and stores the answer in the shared emergencyActive flag. startPttService sends an action to
 * PTTService. State moves through the static RootActivity.appState and appConfig2 rather than
 * through method arguments.
 */
package com.lorletra.proptt.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.service.PTTService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import unnamed.AppSettings;
import unnamed.BackClickListener;
import unnamed.EmergencyTimeSetListener;
import unnamed.ServiceLauncher;
import unnamed.ListItemClickListener;
import unnamed.LocaleSettings;
import unnamed.PttRepository;
import unnamed.SettingItem;
import unnamed.SettingMode;
import unnamed.SettingsAdapter4;

public class EmergencySettingActivity extends RootActivity {
    public int startHour;

    public int startMinute;

    public int endHour;

    public int endMinute;

    public String exceptionEndTimeText = "";

    public String startTimeText = "";

    public String endTimeText = "";

    public String exceptionStartTimeText = "";

    /**
     * 12-hour pattern with the am/pm marker first, built in onStart for the chosen language; for
     * example 14:30 shows as PM 02:30 in an English locale.
     */
    public SimpleDateFormat timeFormat;

    public View actionBarView;
    public View itemView;
    /**
     * Calendars holding the stored start, end and exception times; in this class they are only
     * used to produce the formatted row text.
     */
    public Calendar settingStartCalendar;
    public Calendar settingEndCalendar;
    public Calendar settingExceptionStartCalendar;
    public Calendar settingExceptionEndCalendar;

    public ListView listView;

    /**
     * Raw list of SettingItem rows, rebuilt from scratch on every onStart; each row's position is
     * fixed by the order in which it was added.
     */
    public ArrayList settingItems;

    public SettingsAdapter4 settingAdapter;

    /**
     * The four listeners share one class and differ only by the index argument, 0 to 3; they are
     * created once per activity instance.
     */
    public final EmergencyTimeSetListener startTimeSetListener = new EmergencyTimeSetListener(this, 0);

    public final EmergencyTimeSetListener endTimeSetListener = new EmergencyTimeSetListener(this, 1);

    public final EmergencyTimeSetListener exceptionStartTimeSetListener = new EmergencyTimeSetListener(this, 2);

    public final EmergencyTimeSetListener exceptionEndTimeSetListener = new EmergencyTimeSetListener(this, 3);

    public Resources resources;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency_setting);

        RootActivity.setEdgeToEdge(this, false);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Everything below runs on each onStart rather than in onCreate, so returning to the
        // screen rebuilds the rows with the latest stored times and settings.
        this.resources = getResources();

        // 액션바
        this.actionBarView = findViewById(R.id.emergency_setting_action_bar);
        TextView actionTitle = actionBarView.findViewById(R.id.action_bar_title);
        actionTitle.setText(resources.getString(R.string.EmergencyConfiguration));
        actionBarView.findViewById(R.id.back_button).setOnClickListener(new BackClickListener(this, 0));

        try {
            // The saved language preference overrides the device language tag, and the resulting
            // locale controls the am/pm text of every time shown.
            String language = LocaleSettings.currentLanguageTag();
            // 설정된 언어가 있으면
            language = RootActivity.appState.getStringPref("KEY_USER_LANUAGE",language);

            Locale locale = LocaleSettings.parseLocale(language);

            timeFormat = new SimpleDateFormat("a hh:mm", locale);

            // 긴급 설정 시작 시간
            settingStartCalendar = Calendar.getInstance();
            // The format shows only hour, minute and am/pm, so the date part of the stored
            // millisecond value never reaches the screen.
            settingStartCalendar.setTimeInMillis(RootActivity.appState.emergencyStartTime);

            startTimeText = timeFormat.format(settingStartCalendar.getTime());

            // 긴급 설정 종료 시간
            settingEndCalendar = Calendar.getInstance();
            settingEndCalendar.setTimeInMillis(RootActivity.appState.emergencyEndTime);

            endTimeText = timeFormat.format(settingEndCalendar.getTime());

            // 긴급 설정 예외 시작 시간
            settingExceptionStartCalendar = Calendar.getInstance();
            settingExceptionStartCalendar.setTimeInMillis(RootActivity.appState.emergencyExceptionStartTime);

            exceptionStartTimeText = timeFormat.format(settingExceptionStartCalendar.getTime());

            // 긴급 설정 예외 종료 시간
            settingExceptionEndCalendar = Calendar.getInstance();
            settingExceptionEndCalendar.setTimeInMillis(RootActivity.appState.emergencyExceptionEndTime);

            exceptionEndTimeText = timeFormat.format(settingExceptionEndCalendar.getTime());
        } catch (Exception e) {
            // If any step fails, the later time texts keep their previous values, which are empty
            // strings on the first start, and the rows below are still built.
            e.printStackTrace();
        }

        // 긴급 호출 설정 화면
        this.settingItems = new ArrayList();

        // 긴급 호출 설정 타이틀
        this.settingItems.add(new SettingItem(getString(R.string.EmergencyDetection), ""));

        // 설명
        this.settingItems.add(new SettingItem(getString(R.string.ButtonUseWhenScreenOffDescription2), ""));

        // 즉시 시작 라디오 버튼
        this.settingItems.add(new SettingItem(getString(R.string.StartNow), ""));

        // 예약 시작 라디오 버튼
        this.settingItems.add(new SettingItem(getString(R.string.ReservedStart), ""));

        // 빈 리스트 아이템
        this.settingItems.add(new SettingItem("", ""));

        // 시작 시간
        this.settingItems.add(new SettingItem(resources.getString(R.string.StartTime), startTimeText));

        // 종료 시간
        this.settingItems.add(new SettingItem(resources.getString(R.string.EndTime), endTimeText));

        // 예외 설정 시간
        this.settingItems.add(new SettingItem(getString(R.string.ExceptionTime), ""));

        // 예외 시작 시간
        this.settingItems.add(new SettingItem(resources.getString(R.string.ExceptionStartTime), exceptionStartTimeText));

        // 예외 종료 시간
        this.settingItems.add(new SettingItem(resources.getString(R.string.ExceptionEndTime), exceptionEndTimeText));

        // NFC로 시작
        this.settingItems.add(new SettingItem(getString(R.string.StartByNFC), ""));

        // 응급 지원 서비스
        this.settingItems.add(new SettingItem(getString(R.string.EmergencySupportServices), ""));

        // 맨 다운
        this.settingItems.add(new SettingItem(getString(R.string.ManDown),getString(R.string.ManDownDescription)));

        // 무동작
        this.settingItems.add(new SettingItem(getString(R.string.ManMovement),getString(R.string.ManMovementDescription)));

        // 일반설정/직접설정 선택 상태
        if (RootActivity.appConfig2.manMovementType == SettingMode.GENERAL_SETTING) {

            // 긴급 일반설정 타이틀
            this.settingItems.add(new SettingItem(1, getString(R.string.EmergencyGeneralSettings), ""));

            // 직접설정 라디오 버튼
            this.settingItems.add(new SettingItem(0, getString(R.string.DirectSetting),getString(R.string.ManDownManualSetting)));

        } else if(RootActivity.appConfig2.manMovementType == SettingMode.DIRECT_SETTING) {

            // 긴급 일반설정 타이틀
            this.settingItems.add(new SettingItem(0, getString(R.string.EmergencyGeneralSettings), ""));

            // 직접설정 라디오 버튼
            this.settingItems.add(new SettingItem(1, getString(R.string.DirectSetting), getString(R.string.ManDownManualSetting)));

        }

        // 배터리 감지
        this.settingItems.add(new SettingItem(getString(R.string.BatteryDetection), getString(R.string.BatteryDetectionDescription)));

        // Rows were added in a fixed order, so each row's list position depends on the rows before
        // it. When manMovementType is neither GENERAL_SETTING nor DIRECT_SETTING, the two mode
        // rows are skipped and the battery row moves up two positions. The first int argument of
        // the two mode rows is 1 for the selected mode and 0 for the other.
        ListView lv = (ListView) findViewById(R.id.emergency_setting_list_View);
        this.listView = lv;

        // 어댑터 생성
        SettingsAdapter4 settingsAdapter4 = new SettingsAdapter4(0);
        // The adapter gets its data and collaborators by direct field assignment after
        // construction, including a back reference to this activity; all of them are set before
        // setAdapter attaches it.
        this.settingAdapter = settingsAdapter4;
        settingsAdapter4.emergencySetting = this;
        settingsAdapter4.items = this.settingItems;
        settingsAdapter4.holder = AppSettings.getInstance(this);
        this.settingAdapter.extra = PttRepository.getInstance(this);

        SettingsAdapter4 adapter = this.settingAdapter;
        // The inflater is also assigned before the adapter is attached, so it is in place when the
        // list first builds rows.
        adapter.inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        this.listView.setAdapter(this.settingAdapter);

        // 현재 시각이 예약 시간 안에 있는지 갱신한다.
        if (RootActivity.appConfig2.emergencyDetectionReservedStart) {
            // Recomputed only when reserved start is enabled; otherwise emergencyActive keeps
            // whatever value it already had.
            updateEmergencySchedule();
        }
        // Item clicks go to a shared listener class chosen by index 21, with this activity passed
        // in.
        this.listView.setOnItemClickListener(new ListItemClickListener(this, 21));
    }

    /**
     * Starts PTTService with the given action string. On Android 8.0 (API 26) and later the start
     * goes through ServiceLauncher and appState.talking is set to true; on older versions
     * startService is called directly and talking is left unchanged.
     */
    public final void startPttService(String action) {
        Intent i = new Intent(EmergencySettingActivity.this, PTTService.class);
        i.setAction(action);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ServiceLauncher.startForegroundLegacyEmergencySetting(
                    EmergencySettingActivity.this,
                    i
            );
            RootActivity.appState.talking = true;
        } else {
            startService(i);
        }
    }

    /**
     * Decides whether reserved emergency detection is active right now and writes the answer to
     * appState.emergencyActive. Each stored time is reduced to its hour and minute, placed on
     * today's date and compared with the current time. The day-of-week flags decide the result,
     * together with the exception window when emergencyException is on, which overrides an enabled
     * day. If anything throws before a result is written, the flag keeps its previous value.
     */
    public final void updateEmergencySchedule() {
        try {
            long currentTimeMillis = System.currentTimeMillis();
            Calendar online_Calendar = Calendar.getInstance();
            Calendar OnlineEndCalendar = Calendar.getInstance();
            Calendar onlineExceptionStartCalendar = Calendar.getInstance();
            Calendar onlineExceptionEndCalendar = Calendar.getInstance();
            Calendar calendar5 = Calendar.getInstance();
            Calendar calendar6 = Calendar.getInstance();
            Calendar calendar7 = Calendar.getInstance();
            Calendar calendar8 = Calendar.getInstance();
            Calendar calendar9 = Calendar.getInstance();
            // Each copy starts from the current instant, so only hour, minute and second are
            // replaced below and today's date is kept.
            calendar5.setTimeInMillis(currentTimeMillis);
            calendar6.setTimeInMillis(currentTimeMillis);
            calendar7.setTimeInMillis(currentTimeMillis);
            calendar8.setTimeInMillis(currentTimeMillis);
            calendar9.setTimeInMillis(currentTimeMillis);
            online_Calendar.setTimeInMillis(RootActivity.appState.emergencyStartTime);
            OnlineEndCalendar.setTimeInMillis(RootActivity.appState.emergencyEndTime);
            onlineExceptionStartCalendar.setTimeInMillis(RootActivity.appState.emergencyExceptionStartTime);
            onlineExceptionEndCalendar.setTimeInMillis(RootActivity.appState.emergencyExceptionEndTime);
            // Seconds are zeroed so each window boundary falls on a whole minute.
            calendar5.set(Calendar.HOUR_OF_DAY, online_Calendar.get(Calendar.HOUR_OF_DAY));
            calendar5.set(Calendar.MINUTE, online_Calendar.get(Calendar.MINUTE));
            calendar5.set(Calendar.SECOND, 0);
            calendar6.set(Calendar.HOUR_OF_DAY, online_Calendar.get(Calendar.HOUR_OF_DAY));
            calendar6.set(Calendar.MINUTE, online_Calendar.get(Calendar.MINUTE));
            calendar6.set(Calendar.SECOND, 0);
            calendar7.set(Calendar.HOUR_OF_DAY, OnlineEndCalendar.get(Calendar.HOUR_OF_DAY));
            calendar7.set(Calendar.MINUTE, OnlineEndCalendar.get(Calendar.MINUTE));
            calendar7.set(Calendar.SECOND, 0);
            calendar8.set(Calendar.HOUR_OF_DAY, onlineExceptionStartCalendar.get(Calendar.HOUR_OF_DAY));
            calendar8.set(Calendar.MINUTE, onlineExceptionStartCalendar.get(Calendar.MINUTE));
            calendar8.set(Calendar.SECOND, 0);
            calendar9.set(Calendar.HOUR_OF_DAY, onlineExceptionEndCalendar.get(Calendar.HOUR_OF_DAY));
            calendar9.set(Calendar.MINUTE, onlineExceptionEndCalendar.get(Calendar.MINUTE));
            calendar9.set(Calendar.SECOND, 0);
            if (calendar5.getTimeInMillis() <= currentTimeMillis) {
                calendar5.add(Calendar.DATE, 1);
            }
            // True in three cases, with S the start and E the end placed on today. The first is S
            // <= now < E, a same-day window. When S is later than E (an overnight window), the
            // other two are now before E, or now at or after S. Example with S 22:00 and E 06:00:
            // at 23:00 the third case holds, at 02:00 the second, and at 12:00 none. Now equal to
            // E is always outside, and S equal to E never matches.
            if (currentTimeMillis < calendar7.getTimeInMillis() && currentTimeMillis >= calendar6.getTimeInMillis() || currentTimeMillis < calendar7.getTimeInMillis() && currentTimeMillis < calendar6.getTimeInMillis() && calendar6.getTimeInMillis() > calendar7.getTimeInMillis() || currentTimeMillis > calendar7.getTimeInMillis() && currentTimeMillis >= calendar6.getTimeInMillis() && calendar6.getTimeInMillis() > calendar7.getTimeInMillis()) {
                // This is the current weekday, so at 02:00 in an overnight window the new day's
                // flag decides.
                int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

                boolean isWorkingDay = false;
                // isWorkingDay is true only when today's day constant matches and that day's own
                // flag in appConfig2 is set.
                if (dayOfWeek == Calendar.SUNDAY && RootActivity.appConfig2.sunday || dayOfWeek == Calendar.MONDAY && RootActivity.appConfig2.monday || dayOfWeek == Calendar.TUESDAY && RootActivity.appConfig2.tuesday || dayOfWeek == Calendar.WEDNESDAY && RootActivity.appConfig2.wednesday || dayOfWeek == Calendar.THURSDAY && RootActivity.appConfig2.thursday || dayOfWeek == Calendar.FRIDAY && RootActivity.appConfig2.friday || dayOfWeek == Calendar.SATURDAY && RootActivity.appConfig2.saturday) {
                    isWorkingDay = true;
                }
                if (RootActivity.appConfig2.emergencyException) {
                    // The same three-case test is applied to the exception window; being inside it
                    // turns detection off even on an enabled day.
                    if (currentTimeMillis < calendar9.getTimeInMillis() && currentTimeMillis >= calendar8.getTimeInMillis() || currentTimeMillis < calendar9.getTimeInMillis() && currentTimeMillis < calendar8.getTimeInMillis() && calendar8.getTimeInMillis() > calendar9.getTimeInMillis() || currentTimeMillis > calendar9.getTimeInMillis() && currentTimeMillis >= calendar8.getTimeInMillis() && calendar8.getTimeInMillis() > calendar9.getTimeInMillis()) {
                        RootActivity.appState.emergencyActive = false;
                        return;
                    } else if (isWorkingDay) {
                        RootActivity.appState.emergencyActive = true;
                        return;
                    } else {
                        RootActivity.appState.emergencyActive = false;
                        return;
                    }
                } else if (isWorkingDay) {
                    RootActivity.appState.emergencyActive = true;
                    return;
                } else {
                    RootActivity.appState.emergencyActive = false;
                    return;
                }
            }
            // Reached only when the current time is outside the main window, whatever the day
            // flags say.
            RootActivity.appState.emergencyActive = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
