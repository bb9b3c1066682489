/*
 * Abstract action bar contract: subclasses must implement visibility, display options, the title,
 * subtitle and window title, show and hide, menu refresh and key shortcuts. onDestroy does
 * nothing, and the optional queries default to false or null until overridden.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;

import androidx.appcompat.view.ActionMode;

public abstract class ActionBarBase {

    public abstract boolean isShowing();

    public abstract void setHomeAsUpEnabled(boolean z);

    public abstract int getDisplayOptions();

    public void onDestroy() {
    }

    public boolean isOverflowMenuShowing() {
        return false;
    }

    public boolean isHomeEnabled() {
        return false;
    }

    public boolean isTitleVisible() {
        return false;
    }

    /**
     * Returning false reports the key as unhandled, so callers go on to their own handling unless
     * a subclass overrides this.
     */
    public boolean handleKeyEvent(KeyEvent keyEvent) {
        return false;
    }

    public ActionMode startActionMode(ActionMode.Callback callback) {
        return null;
    }

    public abstract boolean performKeyShortcut(int i, KeyEvent keyEvent);

    public abstract Context getThemedContext();

    public abstract void hide();

    public abstract void dispatchMenuRefresh();

    public abstract void invalidateOptionsMenu();

    public abstract void setTitle(String str);

    public abstract void setTitleResource(int i);

    public abstract void setCustomViewVisible(boolean z);

    public abstract void setHomeButtonEnabled(boolean z);

    public abstract void setShowHideAnimationEnabled(boolean z);

    public abstract void setDisplayOptions(int i);

    public abstract void setSubtitle(String str);

    public abstract void setWindowTitle(CharSequence charSequence);

    public abstract void show();
}
