package unnamed;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.lorletra.proptt.embedded.R;

/**
 * Shows or hides the three password fields (current_pw, new_pw, confirm_pw) of either password
 * screen; its button (0) and its row (1) toggle alike. A selected row means the text is visible.
 */
public final class ShowPasswordClickHandler implements View.OnClickListener {
    public final Activity activity;
    public final View toggleView;
    public final int kind;

    public ShowPasswordClickHandler(Activity activity, View toggleView, int kind) {
        this.activity = activity;
        this.toggleView = toggleView;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        boolean shown = toggleView.isSelected();
        toggleView.setSelected(!shown);
        int inputType = shown ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
                : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
        for (int id : new int[]{R.id.current_pw, R.id.new_pw, R.id.confirm_pw}) {
            EditText field = (EditText) activity.findViewById(id);
            field.setInputType(inputType);
            TextSizeUtil.refreshInput(field);
        }
    }
}
