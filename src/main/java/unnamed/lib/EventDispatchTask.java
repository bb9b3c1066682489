/*
 * Runs one deferred call chosen by kind, passing the stored code to the object held in target.
 * Kind 2 forwards the code to a receiver taken from the target's callback field, kind 9 notifies a
 * list of callbacks, kind 21 passes the code to a recycler view, and every other kind calls
 * ApiCall.call. The two constructors set up kinds 9 and 21.
 */
package unnamed.lib;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.BlueToothActivity;
import com.lorletra.proptt.embedded.ui.ChannelDetailActivity;
import com.lorletra.proptt.embedded.ui.MainActivity;
import com.lorletra.proptt.embedded.ui.SecondAuthActivity;
import com.lorletra.proptt.embedded.ui.VideoShareActivity;
import com.lorletra.proptt.service.PTTService;
import com.lorletra.proptt.ui.EditChannelActivity;
import com.lorletra.proptt.ui.InvitedWaitingListActivity;
import com.lorletra.proptt.ui.LoginActivity;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.proptt.ui.VideoUploadActivity;
import com.lorletra.propttsdk.utils.DLog;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.*;

/**
 * The library branches that R8 merged into unnamed.EventDispatchTask, split off unchanged from the first commit's
 * file: they use library internals that have no public counterpart (or absent library classes) and
 * nothing in the app builds them, so they stay out of the build (README). The app kinds are in
 * unnamed.EventDispatchTask.
 */
final class EventDispatchTask {
    int kind, type, tag, taskId, mode, code;
    Object target, payload;

    void run() {
        switch (kind) {
            case 2:
                // A null callback makes this kind a no-op.
                CodeReceiver receiver = (CodeReceiver) ((FileShareStore) this.target).callback;
                if (receiver != null) {
                    receiver.setCode(this.code);
                }
                return;
            case 9:
                ArrayList arrayList = (ArrayList) this.target;
                int size = arrayList.size();
                int i13 = this.code;
                int index = 0;
                // Only code 1 calls onEvent on each entry; any other code only calls getClass(),
                // which does nothing unless an entry is null and throws a NullPointerException.
                if (i13 == 1) {
                    while (index < size) {
                        ((ChannelNotifier) arrayList.get(index)).onEvent();
                        index++;
                    }
                    return;
                } else {
                    while (index < size) {
                        ((ChannelNotifier) arrayList.get(index)).getClass();
                        index++;
                    }
                    return;
                }
            // The ScrollableList from the kind-21 constructor must be a RecyclerView here, or the
            // cast throws a ClassCastException.
            case 21:
                ((RecyclerView) this.target).l0(this.code);
                return;
            // Any kind other than 2, 9 or 21 lands here, so target must then be an ApiCall.
            default:
                ((ApiCall) this.target).call(this.code);
                return;
        }
    }

    public EventDispatchTask(List initCallbacks, int errorCode, Throwable error) {
        this.kind = 9;
        // A null list fails here, before anything is stored.
        Preconditions.checkNotNull(initCallbacks, "initCallbacks cannot be null");
        // Copying the list means later changes to the caller's list do not change which callbacks
        // run() notifies.
        this.target = new ArrayList(initCallbacks);
        this.code = errorCode;
    }

    /**
     * Kind 21 keeps the code and the list for run() to pass on.
     */
    public EventDispatchTask(int code, ScrollableList target) {
        this.kind = 21;
        this.code = code;
        this.target = target;
    }


}
