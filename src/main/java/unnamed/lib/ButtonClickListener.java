package unnamed.lib;

import android.content.Context;
import android.view.Window;

import unnamed.*;

/**
 * The library branch that R8 merged into unnamed.ButtonClickListener (kind 16: appcompat's
 * ToolbarWidgetWrapper navigation click, with its constructor), split off unchanged from the first
 * commit's file: it uses library internals that have no public counterpart and nothing in the app
 * builds it, so it stays out of the build (README). The app kinds are in unnamed.ButtonClickListener.
 */
final class ButtonClickListener {
	int type;
	Object target;
	Object data;

	void onClick() {
		switch (type) {
			case 16: {
				ToolbarWrapper wrapper = (ToolbarWrapper)this.target;
				Window.Callback callback = wrapper.windowCallback;
				// A click is dispatched only once a window callback exists and the menu has been
				// prepared; feature ID 0 is the options panel.
				if (callback != null && wrapper.menuPrepared) {
					callback.onMenuItemSelected(0, (NavigationMenuItem)this.data);
				}
				break;
			}
		}
	}

	// Builds the navigation menu item that is dispatched to the window callback on click.
	public ButtonClickListener(ToolbarWrapper wrapper) {
		this.type = 16;
		this.target = wrapper;
		Context context = wrapper.toolbar.getContext();
		CharSequence title = wrapper.title;
		NavigationMenuItem item = new NavigationMenuItem();
		// 4096 is KeyEvent.META_CTRL_ON, the default shortcut modifier.
		item.numericModifiers = 4096;
		item.alphabeticModifiers = 4096;
		item.iconTintList = null;
		item.iconTintMode = null;
		item.hasIconTint = false;
		item.hasIconTintMode = false;
		item.flags = 16;
		item.context = context;
		item.title = title;
		this.data = item;
	}
}
