/*
 * Groups several unrelated behaviours that share this class's untyped Object slots (serverAddress,
 * context, callback, audioManager), and each method casts those slots to the types it expects. One
 * constructor sets up an instance-ID store backed by shared preferences and clears its state when
 * it detects an app restore. The channel methods pass lock and unlock events to a Bluetooth
 * controller and its peers. Another method rebuilds a ViewPager2's page-scroll accessibility
 * actions. The action-mode methods wrap framework callbacks, and get() builds a new instance from
 * four providers.
 */
package unnamed.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.hardware.usb.UsbManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.util.SparseArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import androidx.viewpager2.widget.ViewPager2;
import com.lorletra.proptt.service.PTTInstanceIDListenerService;
import com.lorletra.propttsdk.events.PTTClientEvent;
import com.lorletra.propttsdk.utils.DLog;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;
import org.json.JSONObject;

import unnamed.*;

/**
 * The library branches that R8 merged into unnamed.ProPttClient, split off unchanged from the first commit's
 * file: they use library internals that have no public counterpart (or absent library classes) and
 * nothing in the app builds them, so they stay out of the build (README). The app kinds are in
 * unnamed.ProPttClient.
 */
final class ProPttClient {
    int kind, type, tag, taskId, mode;
    /**
     * Each slot holds a different type depending on which method uses it. An instance must be
     * filled with the types expected by the methods that will run on it; otherwise the casts in
     * those methods throw ClassCastException.
     */
    Object target, payload, serverAddress, context, callback, audioManager;

    /**
     * Only kind 14 does any work. With any other kind every slot stays null, and the kind argument
     * is not stored in the kind field.
     */
    public ProPttClient(Context context, int kind) {
        switch (kind) {
            case 14:
                {
                    KeyStoreHelper keyStoreHelper = new KeyStoreHelper(29);
                    audioManager = new SmallArrayMap(0);
                    this.context = context;
                    SharedPreferences sharedPreferences = context.getSharedPreferences("com.google.android.gms.appid", 0);
                    serverAddress = sharedPreferences;
                    callback = keyStoreHelper;
                    // Android never restores the no-backup directory from a backup. A missing
                    // marker file next to non-empty preferences therefore means the preferences
                    // came from a restore onto this install.
                    File noBackupFilesDir = context.getNoBackupFilesDir();
                    File file = new File(noBackupFilesDir, "com.google.android.gms.appid-no-backup");
                    if (!file.exists()) {
                        try {
                            // createNewFile returns true only when it has just created the file.
                            // Once the marker exists, later constructions never reach the reset,
                            // so state is cleared at most once per restore.
                            if (file.createNewFile() && !sharedPreferences.getAll().isEmpty()) {
                                Log.i("InstanceID/Store", "App restored, clearing state");
                                PTTInstanceIDListenerService.resetInstanceId(context, this);
                            }
                        } catch (IOException e) {
                            // Level 3 is Log.DEBUG. A failure to create the file is only logged,
                            // and construction finishes normally without a reset.
                            if (Log.isLoggable("InstanceID/Store", 3)) {
                                String message = String.valueOf(e.getMessage());
                                Log.d("InstanceID/Store",
                                        message.length() != 0 ? "Error creating file in no backup dir: ".concat(message)
                                        : new String("Error creating file in no backup dir: "));
                            }
                        }
                    }
                    return;
                }
        }
    }

    public void lockChannel(int lockState) {
        // serverAddress must hold a BluetoothController here. A null slot throws
        // NullPointerException when the controller's fields are read for the log message.
        BluetoothController bluetoothController = (BluetoothController) serverAddress;
        LogFormat.appendAndLog(new StringBuilder("BluetoothController lockChannel lockState : ").append(lockState)
                .append(" bluetoothMode : ").append(bluetoothController.bluetoothMode).append(" bluetoothType : "),
                bluetoothController.bluetoothType, "BluetoothController");
        // While the controller is inactive nothing is forwarded, not even to the peers.
        if (bluetoothController.active) {
            // The controller's own lock handler runs only for mode 10, type 20 or 29, and lock
            // state 3 or 4. For example, mode 10, type 29 and lock state 4 calls onChannelLocked,
            // while lock state 2 skips it but still notifies the peers below.
            if (bluetoothController.bluetoothMode == 10 && (lockState == 3 || lockState == 4)) {
                int bluetoothType = bluetoothController.bluetoothType;
                if (bluetoothType == 20 || bluetoothType == 29) {
                    bluetoothController.onChannelLocked();
                }
            }
            // The loop works on a HashSet copy of the peer map's values. Changes to the map made
            // during a peer callback do not disturb the iteration, and a peer stored under several
            // keys is called only once.
            for (Iterator iterator = new HashSet<>(bluetoothController.peers.values()).iterator(); iterator.hasNext();) {
                BluetoothPeer peer = (BluetoothPeer) iterator.next();
                peer.lockChannel();
            }
        }
    }

    public void unlockChannel() {
        BluetoothController bluetoothController = (BluetoothController) serverAddress;
        LogFormat.appendAndLog(new StringBuilder("BluetoothController  unlockChannel bluetoothMode : ")
                .append(bluetoothController.bluetoothMode).append(" bluetoothType : "),
                bluetoothController.bluetoothType, "BluetoothController");
        if (bluetoothController.active) {
            // Unlike lockChannel, there is no lock-state check: any active controller in mode 10
            // with type 20 or 29 gets onChannelUnlocked.
            if (bluetoothController.bluetoothMode == 10) {
                int bluetoothType = bluetoothController.bluetoothType;
                if (bluetoothType == 20 || bluetoothType == 29) {
                    bluetoothController.onChannelUnlocked();
                }
            }
            for (Iterator iterator = new HashSet<>(bluetoothController.peers.values()).iterator(); iterator.hasNext();) {
                BluetoothPeer peer = (BluetoothPeer) iterator.next();
                peer.unlockChannel();
            }
        }
    }

    /**
     * ViewPager2のページ送りアクセシビリティアクションを更新
     */
    public void updatePageAccessibilityActions() {
        // Here context holds the previous-page command, serverAddress the next-page command, and
        // audioManager the ViewPager2.
        PageScrollCommand previousCommand = (PageScrollCommand) this.context;
        PageScrollCommand nextCommand = (PageScrollCommand) this.serverAddress;
        ViewPager2 viewPager = (ViewPager2) audioManager;
        int previousActionId = android.R.id.accessibilityActionPageLeft;
        // All four page actions are removed first, so the pager ends up with only the actions that
        // the checks below re-add. With no adapter, zero items or user input disabled, it is left
        // with none.
        ViewAccessibility.removeAction(viewPager, android.R.id.accessibilityActionPageLeft);
        int rtl = 0;
        ViewAccessibility.notifyStateChanged(viewPager, 0);
        ViewAccessibility.removeAction(viewPager, android.R.id.accessibilityActionPageRight);
        ViewAccessibility.notifyStateChanged(viewPager, 0);
        ViewAccessibility.removeAction(viewPager, android.R.id.accessibilityActionPageUp);
        ViewAccessibility.notifyStateChanged(viewPager, 0);
        ViewAccessibility.removeAction(viewPager, android.R.id.accessibilityActionPageDown);
        ViewAccessibility.notifyStateChanged(viewPager, 0);
        if (viewPager.getAdapter() != null) {
            int itemCount = viewPager.getAdapter().getItemCount();
            if (itemCount != 0 && viewPager.mUserInputEnabled) {
                if (viewPager.getOrientation() == 0) {
                    // Direction 1 is right-to-left. There the next page lies to the left, so the
                    // next and previous action IDs are swapped.
                    if (viewPager.mLayoutManager.getLayoutDirection() == 1) {
                        rtl = 1;
                    }
                    int nextActionId = rtl != 0 ? android.R.id.accessibilityActionPageLeft
                            : android.R.id.accessibilityActionPageRight;
                    if (rtl != 0) {
                        previousActionId = android.R.id.accessibilityActionPageRight;
                    }
                    // Example with 5 items: on item 0 only the next action is added, on item 4
                    // only the previous action, and on items 1 to 3 both.
                    if (viewPager.mCurrentItem < itemCount - 1) {
                        ViewAccessibility.replaceAction(viewPager, new AccessibilityActionEntry(nextActionId, (String) null), nextCommand);
                    }
                    if (viewPager.mCurrentItem > 0) {
                        ViewAccessibility.replaceAction(viewPager, new AccessibilityActionEntry(previousActionId, (String) null), previousCommand);
                        return;
                    }
                } else {
                    // A vertical pager uses page-down for the next page and page-up for the
                    // previous one, whatever the layout direction.
                    if (viewPager.mCurrentItem < itemCount - 1) {
                        ViewAccessibility.replaceAction(viewPager,
                                new AccessibilityActionEntry(android.R.id.accessibilityActionPageDown, (String) null), nextCommand);
                    }
                    if (viewPager.mCurrentItem > 0) {
                        ViewAccessibility.replaceAction(viewPager,
                                new AccessibilityActionEntry(android.R.id.accessibilityActionPageUp, (String) null), previousCommand);
                    }
                }
            }
        }
    }


    /**
     * ActionModeのコールバックをラップする処理を実装.
     */
    public boolean onCreateActionMode(ActionModeHandle mode, ActionMenu builder) {
        ActionMode.Callback wrapped = (ActionMode.Callback) serverAddress;
        ActionModeWrapper wrapper = getActionModeWrapper(mode);
        IndexedValueMap menus = (IndexedValueMap) audioManager;
        // Menu wrappers are cached in the audioManager map, keyed by the framework menu. Repeated
        // create and prepare calls for the same menu hand the callback the same wrapper object.
        Menu menu = (Menu) menus.get(builder);
        if (menu == null) {
            menu = new WrappedMenu((Context) context, builder);
            menus.put(builder, menu);
        }
        return wrapped.onCreateActionMode(wrapper, menu);
    }

    public boolean onPrepareActionMode(ActionModeHandle mode, Menu menu) {
        ActionMode.Callback wrapped = (ActionMode.Callback) serverAddress;
        ActionModeWrapper wrapper = getActionModeWrapper(mode);
        IndexedValueMap menus = (IndexedValueMap) audioManager;
        Menu wrappedMenu = (Menu) menus.get(menu);
        if (wrappedMenu == null) {
            // The wrapper is built from the menu cast to ActionMenu, so a menu of any other type
            // that is not already cached throws ClassCastException.
            wrappedMenu = new WrappedMenu((Context) context, (ActionMenu) menu);
            menus.put(menu, wrappedMenu);
        }
        return wrapped.onPrepareActionMode(wrapper, wrappedMenu);
    }

    public boolean onActionItemClicked(ActionModeHandle mode, MenuItem item) {
        // Unlike menus, a new item holder is created on every click and not cached.
        return ((ActionMode.Callback) serverAddress).onActionItemClicked(
                getActionModeWrapper(mode), new MenuItemHolder((Context) context, (MenuItemWrapper) item));
    }

    public void onDestroyActionMode(ActionModeHandle mode) {
        ((ActionMode.Callback) serverAddress).onDestroyActionMode(
                getActionModeWrapper(mode));
    }

    public ActionModeWrapper getActionModeWrapper(ActionModeHandle mode) {
        // callback holds the list of wrappers already created. The search compares handles by
        // identity (==), not equals, and skips null entries.
        ArrayList actionModes = (ArrayList) callback;
        int size = actionModes.size();
        for (int i = 0; i < size; i++) {
            ActionModeWrapper wrapper = (ActionModeWrapper) actionModes.get(i);
            if (wrapper != null && wrapper.wrappedMode == mode) {
                return wrapper;
            }
        }

        // When no wrapper matches, a new one is appended. Later calls for the same handle, such as
        // prepare, click and destroy, then receive this same wrapper.
        ActionModeWrapper wrapper = new ActionModeWrapper((Context) context, mode);
        actionModes.add(wrapper);
        return wrapper;
    }


    public Object get() {
        // Each of the four slots holds a provider, and they are queried in slot order. Each result
        // goes into the same slot of the new instance, so the new instance has the same slot
        // layout as this one.
        Executor executor = (Executor) ((InternalListener) serverAddress).get();
        ProvidedComponent first = (ProvidedComponent) ((InternalListener) context).get();
        ValueProvider provider = (ValueProvider) ((InternalListener) callback).get();
        ProvidedComponent second = (ProvidedComponent) ((InternalListener) audioManager).get();
        return new ProPttClient(executor, first, provider, second);
    }

    /**
     * The values are stored as given, with no checks. The int fields stay 0, so kind is 0 for
     * instances built this way.
     */
    public ProPttClient(Object first, Object second, Object third, Object fourth) {
        serverAddress = first;
        context = second;
        callback = third;
        audioManager = fourth;
    }

}
