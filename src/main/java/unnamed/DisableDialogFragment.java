/*
 * Shows a full-screen dialog that touches outside cannot dismiss, with a retry button and an
 * optional underlined link to the login screen. Both controls get listeners that callers put in
 * public fields before the view is built. The lifecycle callbacks call initState and setupWindow,
 * which call the base onCreate and onStart themselves, so those helpers belong only inside the
 * matching callbacks. A TransitionHolder shares the activity, a background task and a view across
 * callbacks. onResume starts a LoadTask, dismissal cancels it and fades the view out, and
 * onDestroy cancels it again and drops the references.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.propttsdk.utils.DLog;

public class DisableDialogFragment extends DialogFragment {

    /**
     * Static, so all instances share it; each onCreate reassigns it from
     * SettingsState.getInstance() before onCreateView reads it.
     */
    public static SettingsState config;
    public TransitionHolder state;
    public boolean dimBehind;
    public Button retryButton;
    public TextView goToLoginText;
    /**
     * Read once in onCreateView, so assigning it after the view exists does not reach the button.
     */
    public View.OnClickListener retryListener;
    // 화면 탭하여 로그인 화면으로 이동하는 Listener
    public View.OnClickListener loginListener;
    public View rootView;
    public AppSettings sessionManager;

    public DisableDialogFragment() {}

    public DisableDialogFragment(int unused) {}

    /**
     * Calls the base onCreate itself, so it should run only from onCreate; each creation gets a
     * fresh holder with the current activity and a blur radius of 4.
     */
    public final void initState(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        final Activity activity = getActivity();

        TransitionHolder state = new TransitionHolder();
        state.activity = activity;

        this.state = state;

        this.state.blurRadius = 4f;
        this.dimBehind = true;
    }

    /**
     * Applies the dim setting and the default window animation, then starts the dialog.
     */
    public final void setupWindow() {
        final Dialog dialog = getDialog();

        if (dialog != null) {
            if (!this.dimBehind) {
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            // Sets the default animation style only when the window has none (0), so a style
            // chosen earlier is kept.
            if (dialog.getWindow().getAttributes().windowAnimations == 0) {
                dialog.getWindow().getAttributes().windowAnimations = R.style.BlurDialogFragment_Default_Animation;
            }
        }

        // Runs the base onStart after the window is adjusted, so this method belongs only inside
        // onStart.
        super.onStart();
    }

    /**
     * Enables or disables the retry button.
     * @param enable  버튼 활성화를 위한 Boolean 값
     */
    public final void setRetryEnabled(boolean enable) {

        DLog.log("TAG", "btnRetry : " + retryButton);

        // The button is null until onCreateView has run, so earlier calls do nothing.
        if(retryButton != null) {
            retryButton.setEnabled(enable);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstance) {

        initState(savedInstance);

        final Activity activity = getActivity();
        // Fills the settings that onCreateView reads; onCreate runs before it in the fragment
        // lifecycle.
        config = SettingsState.getInstance();
        sessionManager = AppSettings.getInstance(this.getActivity());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView    = inflater.inflate(R.layout.dialog_disable, container, false);
        retryButton = rootView.findViewById(R.id.btn_retry);
        retryButton.setOnClickListener(retryListener);
        goToLoginText = rootView.findViewById(R.id.txt_go_to_login);

        // 밑줄처리
        SpannableString mSpanableString = new SpannableString(getText(R.string.GoToLogin));
        mSpanableString.setSpan(new UnderlineSpan(), 0, mSpanableString.length(), 0);
        goToLoginText.setText(mSpanableString);

        // The link shows only when useDeviceLogin is not the string "true" and goToLogin is set.
        // For example, null with goToLogin true gives VISIBLE, while "true" hides it whatever the
        // flag.
        if (config.useDeviceLogin != null && config.useDeviceLogin.equals("true")) {
            goToLoginText.setVisibility(View.GONE);
        } else {
            if (!sessionManager.goToLogin) {
                goToLoginText.setVisibility(View.GONE);
            } else {
                goToLoginText.setVisibility(View.VISIBLE);
            }
        }

        goToLoginText.setOnClickListener(loginListener);

        // invisible title bar
        // adjust background color
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x40000000));
        // Touches outside do not dismiss the dialog; the background set above is black with alpha
        // 0x40, about a quarter opaque.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        return rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        TransitionHolder state = this.state;
        // Cancels any running task with interruption, then nulls task and activity so the holder
        // no longer keeps the activity after destruction.
        AsyncTask<Void, Void, Void> task = state.task;

        if (task != null) {
            task.cancel(true);
        }

        // release references so they can be collected
        state.task = null;
        state.activity = null;
    }

    @Override
    public final void onDestroyView() {
        if (getDialog() != null) {
            // Clears the dialog's dismiss message before the base class tears down the view.
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onDismiss(DialogInterface di) {
        super.onDismiss(di);

        TransitionHolder state = this.state;
        AsyncTask<Void, Void, Void> task = state.task;

        if (task != null) {
            task.cancel(true);
        }

        // Fades the shared view to transparent over 300 ms with an accelerating curve; the holder
        // itself gets the animator callbacks.
        if (state.view != null) {
            state.view.animate()
                    .alpha(0f)
                    .setDuration(300)
                    .setInterpolator(new AccelerateInterpolator())
                    .setListener(state)
                    .start();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        TransitionHolder state = this.state;

        boolean retaining = getRetainInstance();
        // Skips starting a task when a view already exists and the instance is not retained;
        // otherwise each resume replaces state.task with a new LoadTask.
        if (state.view != null && !retaining) {
            return;
        }

        state.task = new LoadTask(state);
        state.task.execute();
    }

    @Override
    public final void onStart() {
        setupWindow();

        final Dialog dialog = getDialog();

        if (dialog != null) {
            // -1 is MATCH_PARENT, so the dialog window fills the screen in both directions.
            dialog.getWindow().setLayout(-1, -1);
        }
    }

    /**
     * Show the disable dialog.
     */
    @Override
    public final void show(FragmentManager fm, String tag) {
        // Commits allowing state loss, so showing after the activity saved its state does not
        // throw, though the add may be lost on restore.
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
