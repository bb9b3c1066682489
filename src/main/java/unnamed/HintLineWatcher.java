package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

public final class HintLineWatcher implements TextWatcher {
  public final TextInputLayout layout;
  public final EditText editText;
  public int lastLineCount;

  public HintLineWatcher(TextInputLayout layout, EditText editText) {
    this.layout = layout;
    this.editText = editText;
    // Taken at construction so the first edit compares against the initial layout.
    lastLineCount = editText.getLineCount();
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {}

  @Override
  public final void afterTextChanged(Editable s) {
    // Update TextInputLayout even if disabled to update disabled animation as required.
    layout.w(!layout.D0, false);

    // Make sure our styled helper text and char counter are displaying correctly.
    if (layout.n) {
      layout.p(s);
    }
    if (layout.v) {
      layout.x(s);
    }
    // We store a value of EditText.getLineCount() every time
    // in afterTextChanged() and compare it to a new value. Whenever it changes, you know that
    // text line wrapping has changed for the respective EditText and afterTextChanged()
    // callback will be triggered again by EditText.setMinimumHeight() below.
    int newLineCount = editText.getLineCount();
    if (newLineCount != lastLineCount) {
      // Only fewer lines reset the minimum height to layout.w0. The value is set only when it
      // differs, so setMinimumHeight() does not retrigger this callback without end.
      if (newLineCount < lastLineCount && editText.getMinimumHeight() != layout.w0) {
        editText.setMinimumHeight(layout.w0);
      }
      // Recorded even when no reset happens, so each change is acted on once.
      lastLineCount = newLineCount;
    }
  }
}
