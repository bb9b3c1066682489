/*
 * Wraps one of four deferred actions in a Runnable. The action is picked by kind and reads four
 * untyped slots whose meaning depends on that kind. Kind 0 closes a menu and may perform an item
 * action, kind 1 starts a Bluetooth LE scan, and kind 2 removes a client subscription from a
 * service host. Any other kind dispatches an insets animation start and then starts a
 * ValueAnimator. Callers must put objects of the cast types in the slots, or run throws
 * ClassCastException.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanSettings;
import android.os.IBinder;
import android.os.Messenger;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class DispatchRunnable2 implements Runnable
{

	public final Object first;
	public final Object second;
	public final Object third;
	public final Object fourth;

	public final int kind;

	public DispatchRunnable2(Object first, Object second, Object third, Object fourth, int kind)
	{
		this.kind = kind;
		this.first = first;
		this.second = second;
		this.third = third;
		this.fourth = fourth;
	}


	/**
	 * Sets the same fields as the first constructor, but first moves to the fourth position. The
	 * boolean only gives this constructor a separate signature.
	 */
	public DispatchRunnable2(Object second, Object third, Object fourth, Object first, int kind, boolean unused)
	{
		this.kind = kind;
		this.second = second;
		this.third = third;
		this.fourth = fourth;
		this.first = first;
	}

	@Override
	public final void run()
	{
		switch (this.kind)
		{
			case 0:
				handle0();
				return;
			case 1:
				handle1();
				return;
			case 2:
				handle2();
				return;

		}

		// Every kind outside 0 to 2 comes here; the start is dispatched before the animator begins
		// running.
		InsetsAnimationDispatcher.dispatchStart((View) second, (InsetsAnimationHelper) third, (Bounds) fourth);
		((ValueAnimator)first).start();
	}

	private void handle0()
	{
		final MenuPresenter presenter = (MenuPresenter) ((ChangeObserver) this.first).target;
		final MenuItem2 menuItem = (MenuItem2) this.third;
		final MenuItemHolder menuItemHolder = (MenuItemHolder) this.second;

		if (menuItemHolder != null)
		{
			// The flag is set only for the length of close(false) and cleared right after, so it
			// affects only this close.
			presenter.shouldCloseImmediately = true;
			menuItemHolder.menu.close(false);
			presenter.shouldCloseImmediately = false;
		}

		// Only enabled items that have a submenu are performed, with flag 4.
		if (menuItem.isEnabled() && menuItem.hasSubMenu())
		{
			((MenuCallback)this.fourth).performItemAction(menuItem, null, 4);
		}
	}

	private void handle1()
	{
		try
		{
			((BluetoothLeScanner) this.second).startScan((ArrayList) this.third, (ScanSettings) this.fourth,  (ScanCallback) this.first);
		}
		catch (IllegalStateException ex)
		{
			AppLog.v("CycledLeScannerForLollipop", "Cannot start scan. Bluetooth may be turned off.");
		}
		catch (NullPointerException ex)
		{
			AppLog.e(ex, "CycledLeScannerForLollipop", "Cannot start scan. Unexpected NPE.");
		}
		catch (SecurityException ex)
		{
			AppLog.warn("CycledLeScannerForLollipop", "Cannot start scan.  Security Exception: " + ex.getMessage(), new Object[] { ex });
		}
	}

	private void handle2()
	{
		final Holder subscriptionForService = (Holder) this.first;
		final String id = (String) this.third;
		final IBinder binder = ((Messenger) ((Holder) this.second).value).getBinder();
		final ServiceHost serviceHost = (ServiceHost) subscriptionForService.value;
		// Clients are looked up by the binder of their Messenger, so a different Messenger object
		// with the same binder still matches.
		final ClientSubscriptions subscribers = (ClientSubscriptions) serviceHost.connections.get(binder);

		if (subscribers == null)
		{
			Log.w("MBServiceCompat", "removeSubscription for callback that isn't registered id=" + id);
		}
		else
		{
			final HashMap subscriptions = subscribers.subscriptions;
			final IBinder token = (IBinder)this.fourth;
			boolean removed;
			// A null token removes every subscription for the id. Otherwise only pairs whose first
			// element is the same object as the token are removed, and an emptied list drops the
			// id. For example, [(a, x), (b, y)] with token b leaves [(a, x)].
			if (token == null) {
				removed = subscriptions.remove(id) != null;
			}
			else {
				removed = false;
				final List list = (List) subscriptions.get(id);
				if (list != null) {
					final Iterator iterator = list.iterator();
					while (iterator.hasNext()) {
						if (token == ((Pair2)iterator.next()).first) {
							iterator.remove();
							removed = true;
						}
					}
					if (list.size() == 0) {
						subscriptions.remove(id);
					}
				}
			}
			if (!removed) {
				Log.w("MBServiceCompat", "removeSubscription called for " + id + " which is not subscribed");
			}
		}
	}
}
