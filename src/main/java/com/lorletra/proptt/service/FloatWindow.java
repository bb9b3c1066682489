/*
 * Shows a draggable floating button for taking a channel lock while the app is in the background,
 * as an overlay window added through WindowManager. onCreate stores the settings, the repository
 * and the button image in static fields, places the button from saved coordinates and enables or
 * disables it from the state of the foreground channel. The static key handlers depend on those
 * statics: they send lock requests or unlocks with lock type 7 according to the channel's normal
 * lock status and swap the button image to match. onStartCommand repeats the enable and disable
 * rules on later starts, and on Android O and above a receiver for four lock actions lives from
 * onCreate until onDestroy.
 */
package com.lorletra.proptt.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.propttsdk.utils.DLog;

import unnamed.AppSettings;
import unnamed.ProPttChannelController;
import unnamed.ServiceLauncher;
import unnamed.FloatWindowBinder;
import unnamed.PhoneStateReceiver;
import unnamed.MessageDispatcher;
import unnamed.ButtonClickListener;
import unnamed.AudioRouter;
import unnamed.PttRepository;
import unnamed.TouchDispatcher;
import unnamed.WindowTouchListener;

/***
 * Channel의 Background Lock 기능을 수행하는 Service
 */
public class FloatWindow extends Service {
    /**
     * Log tag taken from the runtime class, so a subclass logs under its own name.
     */
    public final String logTag = this.getClass().getSimpleName();
    /**
     * Assigned in onCreate; the static key handlers dereference it without a null check, so they
     * need onCreate to have run first.
     */
    public static PttRepository channelManager;
    /**
     * Root of the overlay, or null when addView failed or after onDestroy; disableFloatingButton,
     * onStartCommand and onDestroy check it before touching the window.
     */
    public View floatView;
    public WindowManager windowManager;
    public TextView floatText;
    public boolean dragged;
    public int windowStartX;
    public int windowStartY;
    /**
     * Static so the static key handlers can change the image; its tag mirrors the drawable id last
     * set by onCreate, disableFloatingButton and onStartCommand, because an ImageView cannot
     * report which resource it shows.
     */
    public static ImageView floatImage;
    public static AppSettings setting;
    public float touchX;
    public float touchY;
    /**
     * Built in onCreate, where the window type depends on the SDK level and x and y come from
     * saved settings.
     */
    public WindowManager.LayoutParams layoutParams;
    /**
     * The same binder instance is returned for every bind.
     */
    public final FloatWindowBinder localBinder = new FloatWindowBinder(this);
    public TextView topLockerName;
    public TextView bottomLockerName;
    public int pressCount;
    public AudioRouter lockHelper;
    public final MessageDispatcher uiHandler = new MessageDispatcher(this, Looper.getMainLooper(), 7);
    public Intent pendingIntent;
    /**
     * Registered in onCreate and unregistered in onDestroy, each only on Android O and above; the
     * two SDK checks must stay the same.
     */
    public final PhoneStateReceiver actionReceiver = new PhoneStateReceiver(this, 4);

    /**
     * Returns a new bitmap the size of the source: a white blurred halo drawn from the source's
     * alpha, with the source drawn over it. The caller owns the result, and the source is left as
     * it was.
     */
    public static Bitmap createBlurGlow(Bitmap original) {
        // 새 비트맵 캔버스 — 원본 크기 기반
        Bitmap glow = Bitmap.createBitmap(
                original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas    c = new Canvas(glow);
        c.drawColor(
                Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        Paint blurPaint = new Paint();
        // A 15-pixel normal blur is applied to the extracted alpha mask, not to the colours.
        blurPaint.setMaskFilter(new BlurMaskFilter(15f, BlurMaskFilter.Blur.NORMAL));

        // Alpha 채널만 추출하여 블러 처리
        int[] offset = new int[2];
        // With a mask filter, extractAlpha returns a mask that can be larger than the source, and
        // offset receives where its top-left corner sits relative to the source (negative when the
        // blur spreads outward); any halo outside the source bounds is clipped by the equal-sized
        // canvas.
        Bitmap alpha = original.extractAlpha(blurPaint, offset);

        // 백색으로 그리기
        Paint paint = new Paint();
        // An alpha-only bitmap is drawn in the paint colour, which is why the halo comes out
        // white.
        paint.setColor(Color.WHITE);
        c.drawBitmap(alpha, offset[0], offset[1], paint);
        // The mask is only needed for that one draw, so it is recycled at once.
        alpha.recycle();

        // 원본 버튼을 위에 덮어 그리기
        c.drawBitmap(original, 0, 0, null);

        return glow;
    }

    /**
     * Key-down action on the channel's normal lock status: at 0 it requests a type-7 lock, at 2 or
     * 3 it unlocks only a type-7 lock, and at 4 it calls applyLockState(7, true) and shows the
     * requesting image; 1 and other values do nothing. A null channel returns at once.
     */
    public static void handlePressAndHoldKeyDown(int mediaProfile, final ProPttChannelController channel) {

        if (channel == null) {
            return;
        }

        switch (channel.getNormalLockStatus()) {
            case 0:
                // When the video profile is on, it is switched off for this request only:
                // updateLockMediaProfile runs after the flag change and before lockMediaProfile is
                // read, so the request carries the non-video profile. The flag is then restored
                // and the profile recomputed. In this branch the mediaProfile argument is not
                // used.
                if (channelManager.useVideoProfile) {
                    channelManager.useVideoProfile = false;
                    channelManager.updateLockMediaProfile();

                    channel.setLockMediaProfile(channelManager.lockMediaProfile);
                    channel.setLockType(7);
                    channel.requestLock(0, false);

                    channelManager.useVideoProfile = true;
                    channelManager.updateLockMediaProfile();
                } else {
                    channel.setLockMediaProfile(mediaProfile);
                    channel.setLockType(7);
                    channel.requestLock(0, false);
                }

                return;
            case 1:
            default:
                break;
            case 2:
            case 3:
                // Only a lock of type 7, the type this button sets, is released, so a lock taken
                // in another way is left alone.
                if (channel.lockType == 7) {
                    channel.sendUnlock();
                    floatImage.setImageResource(R.drawable.floating_un);
                }
                return;
            case 4:
                channel.applyLockState(7, true);
                floatImage.setImageResource(R.drawable.floating_requesting);
                return;
        }

    }

    /**
     * Key-up first calls applyLockState(7, false) whatever the state, then reads the status
     * afterwards, so the switch sees any change made by that call.
     */
    public static void handlePressAndHoldKeyUp(final ProPttChannelController channel) {
        if (channel != null) {
            channel.applyLockState(7, false);

            int state = channel.getNormalLockStatus();
            DLog.log("floatWindow", "handlePressAndHoldKeyUp lockState : " + state + " channel.getLockType() : " + channel.lockType + " lockType : 7");
            switch (state) {
                case 0:
                    break;
                case 1:
                default:
                    break;
                case 2:
                case 3:
                    if (channel.lockType == 7) {
                        channel.sendUnlock();
                        floatImage.setImageResource(R.drawable.floating_un);
                    }
                    break;
                // At status 4 only the image is reset; no unlock is sent.
                case 4:
                    floatImage.setImageResource(R.drawable.floating_un);
            }

        }
    }

    /**
     * Click handler with the same rules as key-down for statuses 0, 2 and 3; at status 4 it
     * toggles the request instead of always setting it.
     */
    public static void handleKeyClick(int mediaProfile, final ProPttChannelController channel) {
        if (channel != null) {
            int state = channel.getNormalLockStatus();

            switch (state) {
                case 0:
                    if (channelManager.useVideoProfile) {
                        channelManager.useVideoProfile = false;
                        channelManager.updateLockMediaProfile();

                        channel.setLockMediaProfile(channelManager.lockMediaProfile);
                        channel.setLockType(7);
                        channel.requestLock(0, false);

                        channelManager.useVideoProfile = true;
                        channelManager.updateLockMediaProfile();
                    } else {
                        channel.setLockMediaProfile(mediaProfile);
                        channel.setLockType(7);
                        channel.requestLock(0, false);
                    }
                    break;
                case 1:
                default:
                    break;
                case 2:
                case 3:
                    if (channel.lockType == 7) {
                        channel.sendUnlock();
                        floatImage.setImageResource(R.drawable.floating_un);
                    }
                    break;
                case 4:
                    // The negated flag is passed, and the image is chosen from isLockRequested as
                    // read after the call. For example, if false before, applyLockState(7, true)
                    // runs, and if the flag is then true the requesting image is shown.
                    channel.applyLockState(7, !channel.isLockRequested);
                    if (channel.isLockRequested) {
                        floatImage.setImageResource(R.drawable.floating_requesting);
                    } else {
                        floatImage.setImageResource(R.drawable.floating_un);
                    }

            }

        }
    }

    /**
     * Android instantiates services through a public no-argument constructor.
     */
    public FloatWindow() {
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return localBinder;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // The statics are set before any view work, so later steps and the static handlers can
        // read them.
        setting = AppSettings.getInstance(this);
        channelManager = PttRepository.getInstance(this);
        lockHelper = AudioRouter.getInstance3(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because the view becomes the root of its own overlay window.
        this.floatView = inflater.inflate(R.layout.custom_floating_button, null, false);
        LinearLayout floatInfo = floatView.findViewById(R.id.floating_info);
        floatImage = floatView.findViewById(R.id.floating_img);
        floatText = floatView.findViewById(R.id.floating_text);
        topLockerName = floatView.findViewById(R.id.top_locker_name);
        bottomLockerName = floatView.findViewById(R.id.bottom_locker_name);
        floatImage.setOnTouchListener(dragListener);
        floatImage.setTag(R.drawable.floating_un);

        // From Android O, application overlays must use TYPE_APPLICATION_OVERLAY; older releases
        // use TYPE_PHONE.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            //noinspection deprecation
            this.layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_PHONE);
        } else {
            this.layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }

        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Not focusable, so key input stays with the window underneath the button.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.x = setting.floatingX;
        layoutParams.y = setting.floatingY;

        this.windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);

        // Magnetic mode snaps the button to the nearer side, treating x as an offset from the
        // screen centre. For example, with a 1080-pixel display and a 120-pixel image, x becomes
        // 480 if it was zero or positive and -480 otherwise; the result is saved back to settings.
        if (setting.isMagnetic) {
            // The view is not laid out yet, so it is measured explicitly to get a usable
            // getMeasuredWidth.
            floatView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            if (layoutParams.x >= 0) {
                layoutParams.x = windowManager.getDefaultDisplay().getWidth()/2 - floatImage.getMeasuredWidth()/2;
            } else {
                layoutParams.x = -windowManager.getDefaultDisplay().getWidth() / 2 + floatImage.getMeasuredWidth() / 2;
            }
            setting.floatingX = layoutParams.x;
            setting.putIntPreference(setting.floatingX, "KEY_IS_FLOATING_X");
            setting.floatingY = layoutParams.y;
            setting.putIntPreference(setting.floatingY, "KEY_IS_FLOATING_Y");
        }

        // addView can throw, for example without overlay permission; floatView is then nulled so
        // the null checks elsewhere skip the window, while floatImage and floatText still refer to
        // the detached views.
        try {
            this.windowManager.addView(this.floatView, this.layoutParams);
        } catch (Exception e) {
            DLog.log(logTag, "floatWindow addView failed : " + e);
            this.floatView = null;
        }

        // Read once here and passed to the click listener below.
        final ProPttChannelController currentChannel = channelManager.foregroundChannel;

        /***
         * 관리자 강제로그아웃 되었거나, 해당 관리자 계정이 통제중 로그인 된 경우
         * 플로팅 버튼 비활성
         */
        if (currentChannel != null
                && currentChannel.accountChannels != null
                && currentChannel.accountChannels.containsKey(channelManager.userAccount.title)) {
            floatImage.setImageResource(R.drawable.floating_disable);
            floatImage.setTag(R.drawable.floating_disable);
            floatImage.setEnabled(false);
        }

        this.floatText.setOnClickListener(new ButtonClickListener(8, this, currentChannel)); //멀티클릭을 위한 리스너
        this.floatText.setOnTouchListener(new TouchDispatcher(this, 13));

        /**
         * channel이 null 인 경우 background lock 버튼 비활성화
         */
        if (currentChannel != null) {
            // For type "1" with fewer than two allowed users, the button is disabled only while
            // that channel is in the foreground, even if it is disconnected; other channels are
            // disabled when not connected.
            if (currentChannel.getType().equals("1") && currentChannel.allowedUserIds.size() < 2) {
                if (currentChannel.isChannelForeground()) {
                    disableFloatingButton();
                }

            } else if (!currentChannel.connected) {
                disableFloatingButton();
            }

        } else {
            /***
             * background lock 버튼 비활성화
             */
            disableFloatingButton();
        }
        // Runs even when the button was disabled; a null channel leaves the text as it is.
        updateLabel(currentChannel);

        DLog.log(logTag, "floatWindow onCreate");

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.lorletra.proptt.ACTION_LOCK");
        intentFilter.addAction("com.lorletra.proptt.ACTION_UNLOCK");
        intentFilter.addAction("com.lorletra.proptt.ACTION_PROCESS");
        intentFilter.addAction("com.lorletra.proptt.ACTION_REQUEST_LOCK");

        // Registration is gated to Android O and above, matching the unregister in onDestroy.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            ServiceLauncher.registerFloatWindowReceiver(this, actionReceiver, intentFilter);
        }
    }

    /***
     * background lock 버튼 비활성화
     */
    public final void disableFloatingButton() {
        // Does nothing unless floating PTT is on and the overlay exists; the text is cleared only
        // when there is no foreground channel, so a disabled button can still show its label.
        if (setting.isFloatingPtt) {
            if (floatImage != null && floatView != null) {
                floatImage.setImageResource(R.drawable.floating_disable);
                floatImage.setTag(R.drawable.floating_disable);
                floatImage.setEnabled(false);

                if (channelManager.foregroundChannel == null) {
                    floatText.setText("");
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    public final void updateLabel(ProPttChannelController channel) {
        // In the embedded package the label is the last three characters of the channel number at
        // size 20, for example "12345" becomes "345", and shorter numbers are shown whole at size
        // 25. Other packages show a letter from lockLevel: 0 to A, 1 to B, 2 to C, 3 to "1:1",
        // anything else empty.
        if (channel != null && floatText != null) {
            if (getApplicationContext().getPackageName().equals("com.lorletra.proptt.embedded")) {
                String channelId = channel.getChannelNo();

                // A number of exactly three characters also takes this branch, where substring
                // returns it unchanged at size 20.
                if (channelId.length() >= 3) {
                    channelId = channelId.substring(channelId.length() - 3, channelId.length());
                    floatText.setTextSize(20);
                } else {
                    floatText.setTextSize(25);
                }

                floatText.setText(channelId);

            } else {
                floatText.setTextSize(25);
                if (channel.lockLevel == 0) {
                    floatText.setText("A");
                } else if (channel.lockLevel == 1) {
                    floatText.setText("B");
                } else if (channel.lockLevel == 2) {
                    floatText.setText("C");
                } else if (channel.lockLevel == 3) {
                    // 1:1 음성통화
                    floatText.setText("1:1");
                } else {
                    floatText.setText("");
                }
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The view is removed only if addView succeeded, because removing a view that was never
        // added would throw.
        if (this.floatView != null) {
            WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeView(this.floatView);
            this.floatView = null;
        }

        this.stopSelf();

        // The same SDK check as in onCreate, since unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            unregisterReceiver(actionReceiver);
        }
    }

    /**
     * Field initializers run at construction, so this listener exists before onCreate attaches it
     * to floatImage, even though it is declared after the methods.
     */
    public final WindowTouchListener dragListener = new WindowTouchListener(2);

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY lets the system restart the service with a null intent, which is ignored
        // here.
        if (intent != null) {
            // A missing extra counts as false, so any start that has an action but no flag
            // disables the button.
            boolean isFloatProgress = intent.getBooleanExtra("isConnected", false);

            // Intents without an action change nothing.
            if (intent.getAction() != null) {
                final ProPttChannelController currentChannel = channelManager.foregroundChannel;

                /***
                 * Background lock 버튼 비활성화
                 */
                if (!isFloatProgress) {
                    disableFloatingButton();
                } else {
                    /***
                     * 실행중인 채널이 있는 경우, isFloatProgress가 true이므로
                     * 이 경우에는 단순 label업데이트 작업에서 가능하도록 수행
                     */
                    if (currentChannel != null) {
                        if (currentChannel.getType().equals("1")
                                && currentChannel.allowedUserIds.size() < 2) {

                            if (currentChannel.isChannelForeground()) {
                                disableFloatingButton();
                            }

                        } else if (!currentChannel.connected) {
                            disableFloatingButton();
                        } else {
                            // Unlike onCreate, this path can turn the button back on: when the
                            // channel passes the checks above and floating PTT is on, the image,
                            // tag and enabled state are reset together.
                            if (setting.isFloatingPtt) {
                                if (floatImage != null && floatView != null) {
                                    floatImage.setImageResource(R.drawable.floating_un);
                                    floatImage.setTag(R.drawable.floating_un);
                                    floatImage.setEnabled(true);
                                }
                            }
                        }

                    } else {
                        /***
                         * Background lock 버튼 비활성화
                         */
                        disableFloatingButton();
                    }

                    // The label is refreshed only on the connected path; the disconnected path
                    // only disables the button.
                    updateLabel(currentChannel);
                }
            }
        }

        return START_STICKY;
    }
}
