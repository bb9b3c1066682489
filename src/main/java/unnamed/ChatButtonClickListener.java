/*
 * Click handler for the chat screen's buttons; the action number given at construction picks one
 * branch of onClick. Each branch reaches the ChatActivity through the adapter's activity field and
 * changes its panels, speech recognizer, keyboard and progress animation, or starts a picker,
 * permission request, dialog or background task. The voice panel's repeating progress animator is
 * stored as a tag on the progress bar, where stopProgressAnimator can find and cancel it. Branches
 * that start a new animator cancel the old one first, and branches that leave voice mode or close
 * the screen cancel it too. Missing permissions are requested with request codes that the
 * activity's permission result handling has to match.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.multipleimageselect.activities.AlbumSelectActivity;
import com.lorletra.proptt.ui.ChatActivity;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.utils.Permission;

import java.util.Locale;

/**
 * 채팅 화면 이용시 발생하는 각종 이벤트 처리 담당 클래스
 *
 */
public final class ChatButtonClickListener implements View.OnClickListener {
    /**
     * Supplies the ChatActivity through activity and, for the voice branches, the
     * RecognitionListener through tag; tag must be a RecognitionListener or the cast throws.
     */
    public final MainPagerAdapter holder;
    /**
     * Selects the onClick branch: 0 to 10 each have a case, and any other value runs the camera
     * flow.
     */
    public final int action;

    public ChatButtonClickListener(MainPagerAdapter holder, int action) {
        this.action = action;
        this.holder = holder;
    }

    /**
     * Cancels the repeating animator saved as the progress bar's tag and clears the tag, so a
     * later start does not leave an earlier endless animation running. Does nothing while
     * circularProgressBar is still null.
     */
    private static void stopProgressAnimator(ChatActivity chatActivity) {
        ProgressBar bar = chatActivity.circularProgressBar;
        if (bar != null) {
            Object running = bar.getTag(R.id.circular_progress_bar);
            if (running instanceof ObjectAnimator) {
                ((ObjectAnimator) running).cancel();
            }
            bar.setTag(R.id.circular_progress_bar, null);
        }
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        MainPagerAdapter adapter = holder;
        switch (action) {
            case 0: {
                ChatActivity chatActivity = (ChatActivity) adapter.activity;
                SpeechRecognizer speechRecognizer = chatActivity.speechRecognizer;
                // Voice input starts only when a recognizer exists and the device offers
                // recognition; otherwise the click does nothing.
                if (speechRecognizer != null && SpeechRecognizer.isRecognitionAvailable(chatActivity.getApplicationContext())) {
                    Intent recognizerIntent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
                    recognizerIntent.putExtra("calling_package", chatActivity.getPackageName());
                    recognizerIntent.putExtra("android.speech.extra.LANGUAGE", Locale.getDefault().toString());

                    // tag 변수로 부터 이벤트 핸들러 등록
                    chatActivity.speechRecognizer.setRecognitionListener((RecognitionListener) adapter.tag);
                    // Listening starts only after the listener from tag is in place, so results
                    // and errors reach it.
                    chatActivity.speechRecognizer.startListening(recognizerIntent);

                    chatActivity.voiceButton.setImageResource(R.drawable.chat_keyboard_n);
                    chatActivity.overlayView.setVisibility(View.GONE);
                    chatActivity.addPanel.setVisibility(View.GONE);
                    chatActivity.voicePanel.setVisibility(View.VISIBLE);
                    chatActivity.addButton.setImageResource(R.drawable.chat_add_n);
                    chatActivity.isVoiceMode = true;

                    InputMethodManager imm = (InputMethodManager) chatActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(chatActivity.messageEdit.getWindowToken(), 0);

                    // The bar is looked up again here, so stopProgressAnimator and the new
                    // animator below both work on the view now held in circularProgressBar.
                    chatActivity.circularProgressBar = (ProgressBar) chatActivity.findViewById(R.id.circular_progress_bar);
                    Drawable drawable = chatActivity.getResources().getDrawable(R.drawable.circular_progressbar);
                    chatActivity.circularProgressBar.setProgressDrawable(drawable);
                    chatActivity.progressContainer.setVisibility(View.VISIBLE);

                    stopProgressAnimator(chatActivity);
                    // Animates progress from 0 to 100 every 1000 ms and repeats without end (-1)
                    // until stopProgressAnimator cancels it; it is saved as the bar's tag so that
                    // call can find it.
                    ObjectAnimator objectAnimator = ObjectAnimator.ofInt(chatActivity.circularProgressBar, "progress", 0, 100);
                    objectAnimator.setDuration(1000);
                    objectAnimator.setRepeatCount(-1);
                    objectAnimator.setInterpolator(new DecelerateInterpolator());
                    objectAnimator.start();
                    chatActivity.circularProgressBar.setTag(R.id.circular_progress_bar, objectAnimator);
                }
            } break;

            // Leaves voice mode: stops listening, restores the voice and add icons, hides both
            // panels and the keyboard, and resets both mode flags.
            case 1: {
                ChatActivity chatActivity = (ChatActivity) adapter.activity;
                SpeechRecognizer speechRecognizer = chatActivity.speechRecognizer;
                if (speechRecognizer != null) {
                    speechRecognizer.stopListening();
                }
                chatActivity.voiceButton.setImageResource(R.drawable.selector_chat_voice);
                chatActivity.addPanel.setVisibility(View.GONE);
                chatActivity.voicePanel.setVisibility(View.GONE);
                chatActivity.addButton.setImageResource(R.drawable.chat_add_n);
                chatActivity.isVoiceMode = false;
                chatActivity.isAddPanelOpen = false;
                stopProgressAnimator(chatActivity);

                InputMethodManager imm = (InputMethodManager) chatActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(chatActivity.messageEdit.getWindowToken(), 0);
            } break;

            case 2: {
                ChatActivity chatActivity = (ChatActivity) adapter.activity;
                // API 30 and later use the system photo picker for images only. Older versions
                // open the album screen with a limit of 3, and its result comes back under request
                // code 2000.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // API 30 이상에서는 런처로 선택 요청
                    PickVisualMediaRequest callback = new PickVisualMediaRequest.Builder()
                            .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build();
                    chatActivity.resultLauncher.launch(callback);
                } else {
                    Intent intent = new Intent(chatActivity.getApplicationContext(), AlbumSelectActivity.class);
                    intent.putExtra("limit", 3);
                    chatActivity.startActivityForResult(intent, 2000);
                }
            } break;

            case 3: {
                ChatActivity chatActivity = (ChatActivity) adapter.activity;
                // Uses the app-wide foreground channel, not the activity's currentChannel; with
                // none set, the click does nothing.
                ProPttChannelController channel = RootActivity.appState.foregroundChannel;
                if (channel != null) {
                    String chatId = channel.statusText;
                    String chatType = channel.displayText;
                    String channelName = channel.getChannelDisplayName();
                    String gmtTime = channel.getLastGmtTime();
                    // API 33 and later need only the two location permissions, while older
                    // versions also need write storage. Both paths ask with request code 6004, and
                    // sending goes ahead only when every listed permission is granted.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        boolean hasFineLocation = Permission.checkPermission(chatActivity, "android.permission.ACCESS_FINE_LOCATION");
                        boolean hasCoarseLocation = Permission.checkPermission(chatActivity, "android.permission.ACCESS_COARSE_LOCATION");
                        if (!hasFineLocation || !hasCoarseLocation) {
                            ActivityCompat.requestPermissions(chatActivity, // 위치정보 관련 권한없을시 권한 요청
                                    new String[]{"android.permission.ACCESS_FINE_LOCATION",
                                            "android.permission.ACCESS_COARSE_LOCATION"}, 6004);
                        } else {
                            AppSettings appConfig = RootActivity.appConfig2;
                            // The send-location setting is switched on, in both the config and the
                            // buddy store, only while it is off.
                            if (!appConfig.sendLocation) {
                                appConfig.setSendLocation(true);
                                RootActivity.buddyStore.setUseLocation(true);
                            }
                            // The channel's statusText, displayText, display name and last GMT
                            // time go to SendLocationAction, which BackgroundBlur runs with the
                            // activity; the last argument is 0 here and 1 in the pre-API-33
                            // branch.
                            BackgroundBlur manager = BackgroundBlur.getInstance();
                            SendLocationAction action2 = new SendLocationAction(this, chatType, chatId, channelName, gmtTime, 0);
                            manager.blurInBackground(chatActivity, action2);
                        }
                    } else {
                        boolean hasFineLocation = Permission.checkPermission(chatActivity, "android.permission.ACCESS_FINE_LOCATION");
                        boolean hasCoarseLocation = Permission.checkPermission(chatActivity, "android.permission.ACCESS_COARSE_LOCATION");
                        boolean hasWriteStorage = Permission.checkPermission(chatActivity, "android.permission.WRITE_EXTERNAL_STORAGE");
                        if (!hasFineLocation || !hasCoarseLocation || !hasWriteStorage) {
                            ActivityCompat.requestPermissions(chatActivity, // 위치정보 및 스토리지 권한 없을시 권한 요청
                                    new String[]{"android.permission.ACCESS_FINE_LOCATION",
                                            "android.permission.ACCESS_COARSE_LOCATION",
                                            "android.permission.WRITE_EXTERNAL_STORAGE"}, 6004);
                        } else { // 위치정보 권한 있을시
                            AppSettings appConfig = RootActivity.appConfig2;
                            if (!appConfig.sendLocation) {
                                appConfig.setSendLocation(true);
                                RootActivity.buddyStore.setUseLocation(true);
                            }
                            BackgroundBlur manager = BackgroundBlur.getInstance();
                            SendLocationAction action2 = new SendLocationAction(this, chatType, chatId, channelName, gmtTime, 1);
                            manager.blurInBackground(chatActivity, action2);
                        }
                    }
                }
            } break;

            case 4: {
                ChatActivity chatActivity = (ChatActivity) adapter.activity;
                // File attachment needs the activity's currentChannel; without it the click does
                // nothing.
                ProPttChannelController chatController = chatActivity.currentChannel;
                if (chatController != null) {
                    // API 30 and later open the system document picker for any file type with
                    // request code 101. Older versions need write storage, requested with 5009,
                    // and then launch Bounds with request code 100, so results can arrive under
                    // either code.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // API 30 이상에서는 문서 선택 화면 실행
                        Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                        intent.addCategory("android.intent.category.OPENABLE");
                        intent.setType("*/*");
                        chatActivity.startActivityForResult(intent, 101);
                    } else {
                        int result = ContextCompat.checkSelfPermission(chatActivity, // 외부 저장소 권한 확인
                                "android.permission.WRITE_EXTERNAL_STORAGE");
                        if (result != PackageManager.PERMISSION_GRANTED) { // 권한 없을시
                            ActivityCompat.requestPermissions(chatActivity, // 권한 요청
                                    new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 5009);
                        } else { // 권한 있을시
                            Bounds bounds = new Bounds(3, false);
                            bounds.activity = chatActivity; // Activity
                            bounds.requestCode = 100; // 요청 코드
                            bounds.launch();
                        }
                    }
                }
            } break;

            case 5: {
                ChatActivity chatActivity = (ChatActivity) adapter.activity;
                // The repeating animator is cancelled before finishing so it does not keep running
                // after the screen closes.
                stopProgressAnimator(chatActivity);
                chatActivity.finish();
            } break;

            case 6: {
                // TaskRunnable2 kind 13 runs on a new thread off the UI thread, so any view work
                // it does has to go back to the UI thread.
                TaskRunnable2 taskRunnable = new TaskRunnable2(this, 13);
                Thread thread = new Thread(taskRunnable);
                thread.start();
            } break;

            case 7: {
                ChatActivity chatActivity = (ChatActivity) adapter.activity;
                // Only OK gets a listener (ActivityActionListener kind 23); Cancel passes null.
                chatActivity.showOkCancelDialog(
                        chatActivity.getString(R.string.AlertDeleteAllChatHistory),
                        "",
                        chatActivity.getString(R.string.OK),
                        chatActivity.getString(R.string.Cancel),
                        new ActivityActionListener(this, 23),
                        null);
            } break;

            case 8: {
                ChatActivity chatActivity = (ChatActivity) adapter.activity;
                // The two message strings are joined with a newline; OK goes to
                // ActivityActionListener kind 24, and Cancel passes null.
                chatActivity.showOkCancelDialog(
                        chatActivity.getString(R.string.AlertLeaveOneToOneChatRoom1) + "\n" + chatActivity.getString(R.string.AlertLeaveOneToOneChatRoom2),
                        "",
                        chatActivity.getString(R.string.OK),
                        chatActivity.getString(R.string.Cancel),
                        new ActivityActionListener(this, 24),
                        null);
            } break;

            case 9: {
                ChatActivity chatActivity = (ChatActivity) adapter.activity;
                // Voice mode is cleared whichever way the add panel toggles.
                chatActivity.isVoiceMode = false;

                // Toggles the add panel. An open panel is just hidden. Opening it first stops
                // speech input and its animator and hides the voice panel, so this path does not
                // leave both panels showing.
                if (chatActivity.isAddPanelOpen) {
                    chatActivity.addPanel.setVisibility(View.GONE);
                    chatActivity.isAddPanelOpen = false;
                    chatActivity.addButton.setImageResource(R.drawable.chat_add_n);
                } else {
                    SpeechRecognizer speechRecognizer = chatActivity.speechRecognizer;
                    if (speechRecognizer != null) {
                        speechRecognizer.stopListening();
                    }

                    stopProgressAnimator(chatActivity);
                    chatActivity.voicePanel.setVisibility(View.GONE);
                    chatActivity.addPanel.setVisibility(View.VISIBLE);
                    chatActivity.isAddPanelOpen = true;
                    chatActivity.addButton.setImageResource(R.drawable.chat_close_n);
                    chatActivity.voiceButton.setImageResource(R.drawable.selector_chat_voice);

                    InputMethodManager inputMethodManager = (InputMethodManager) chatActivity.getSystemService(chatActivity.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(chatActivity.messageEdit.getWindowToken(), 0);
                }
            } break;

            case 10: {
                ChatActivity chatActivity = (ChatActivity) adapter.activity;

                SpeechRecognizer speechRecognizer = chatActivity.speechRecognizer;
                // Toggles between voice and keyboard input only when recognition is available;
                // otherwise nothing changes, not even the add-panel flag.
                if (speechRecognizer != null && SpeechRecognizer.isRecognitionAvailable(chatActivity.getApplicationContext())) {
                    chatActivity.isAddPanelOpen = false;

                    // In voice mode this stops listening and the animator, hides the voice panel
                    // and brings up the keyboard on the message field; otherwise it starts voice
                    // input the same way action 0 does.
                    if (chatActivity.isVoiceMode) {
                        SpeechRecognizer speechRecognizer2 = chatActivity.speechRecognizer;
                        if (speechRecognizer2 != null) {
                            speechRecognizer2.stopListening();
                        }

                        stopProgressAnimator(chatActivity);
                        chatActivity.voicePanel.setVisibility(View.GONE);
                        chatActivity.isVoiceMode = false;
                        chatActivity.voiceButton.setImageResource(R.drawable.selector_chat_voice);
                        chatActivity.messageEdit.requestFocus();

                        InputMethodManager inputMethodManager = (InputMethodManager) chatActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.showSoftInput(chatActivity.messageEdit, 0);
                    } else {
                        Intent recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                        recognizerIntent.putExtra("calling_package", chatActivity.getPackageName());
                        recognizerIntent.putExtra("android.speech.extra.LANGUAGE", Locale.getDefault().toString());

                        chatActivity.speechRecognizer.setRecognitionListener((RecognitionListener) adapter.tag);
                        chatActivity.speechRecognizer.startListening(recognizerIntent);

                        chatActivity.voiceButton.setImageResource(R.drawable.chat_keyboard_n);
                        chatActivity.overlayView.setVisibility(View.GONE);
                        chatActivity.addPanel.setVisibility(View.GONE);
                        chatActivity.voicePanel.setVisibility(View.VISIBLE);
                        chatActivity.addButton.setImageResource(R.drawable.chat_add_n);
                        chatActivity.isVoiceMode = true;

                        InputMethodManager inputMethodManager = (InputMethodManager) chatActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(chatActivity.messageEdit.getWindowToken(), 0);

                        chatActivity.circularProgressBar = (ProgressBar) chatActivity.findViewById(R.id.circular_progress_bar);

                        Drawable progressDrawable = chatActivity.getResources().getDrawable(R.drawable.circular_progressbar);
                        chatActivity.circularProgressBar.setProgressDrawable(progressDrawable);
                        chatActivity.progressContainer.setVisibility(View.VISIBLE);

                        stopProgressAnimator(chatActivity);
                        ObjectAnimator progressAnimator = ObjectAnimator.ofInt(chatActivity.circularProgressBar, "progress", 0, 100);
                        progressAnimator.setDuration(1000);
                        progressAnimator.setRepeatCount(-1);
                        progressAnimator.setInterpolator(new DecelerateInterpolator());
                        progressAnimator.start();
                        chatActivity.circularProgressBar.setTag(R.id.circular_progress_bar, progressAnimator);
                    }
                }
            } break;

            default: {

                // Any action without its own case, 11 or higher or negative, runs the camera flow.
                int sdkInt = Build.VERSION.SDK_INT;
                ChatActivity chatActivity = (ChatActivity) adapter.activity;

                // From API 33 only the camera permission is checked, and it is requested with code
                // 6001.
                if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
                    // API 33 이상에서는 카메라 권한만 확인
                    int cameraResult = ContextCompat.checkSelfPermission(chatActivity,
                            "android.permission.CAMERA");

                    if (cameraResult != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(chatActivity,
                                new String[]{"android.permission.CAMERA"}, 6001);
                    } else {
                        chatActivity.takePicture();
                    }
                }
                else {
                    // 카메라 및 외부저장소 액세스 권한 확인
                    int cameraResult = ContextCompat.checkSelfPermission(chatActivity, "android.permission.CAMERA");
                    // Below API 33 the request code shows which set was asked for: 6003 when both
                    // are missing, 6001 for camera only and 6002 for storage only. For example,
                    // camera granted with storage denied asks for storage under 6002, and
                    // takePicture runs only when both are granted.
                    int storageResult = ContextCompat.checkSelfPermission(chatActivity, "android.permission.WRITE_EXTERNAL_STORAGE");

                    // 권한이 모두 없는 경우
                    if (cameraResult != PackageManager.PERMISSION_GRANTED && storageResult != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(chatActivity,
                                new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"}, 6003);
                    }

                    // 카메라 권한만 없는 경우
                    else if (cameraResult != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(chatActivity,
                                new String[]{"android.permission.CAMERA"}, 6001);
                    }

                    // 외부저장소 액세스 권한만 없는 경우
                    else if (storageResult != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(chatActivity,
                                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 6002);
                    } else {
                        chatActivity.takePicture();
                    }
                }
            }
        }
    }
}
