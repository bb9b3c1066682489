/*
 * Runs one of several unrelated tasks chosen by kind, each reaching its objects through target:
 * handing a queued value to its holder (3), filling a drawable cache with tiles from a chain of
 * providers (9), dropping a client's binder from a service's connection map (10), ending a ScanJob
 * and following it up (19, then 18), opening the soft keyboard for a search field (20), and
 * finishing a dialog host's activity (25 to 28). The constructor sets only kind and target. Kind
 * 19 posts a kind-18 runnable whose target is itself, so kind 18 reaches the ScanJob through two
 * target hops. Any other kind does nothing.
 */
package unnamed.lib;

import android.app.ActivityManager;
import android.app.job.JobParameters;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Messenger;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import androidx.appcompat.widget.SearchView;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.service.KioskService;
import com.lorletra.proptt.embedded.ui.ChannelList;
import com.lorletra.proptt.embedded.ui.IntroActivity;
import com.lorletra.proptt.embedded.ui.LoginActivity;
import com.lorletra.proptt.embedded.ui.MainActivity;
import com.lorletra.proptt.uamp.MusicService;
import com.lorletra.proptt.ui.InviteActivity;
import com.lorletra.proptt.ui.PushToTalkActivity;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.proptt.ui.SecondAuthActivity;
import com.lorletra.proptt.ui.SendLocationActivity;
import com.lorletra.propttsdk.data.QueueElement;
import com.lorletra.propttsdk.utils.DLog;
import java.util.ArrayList;
import java.util.HashMap;
import org.altbeacon.beacon.service.ScanJob;

import unnamed.*;

/**
 * The library branches that R8 merged into unnamed.PlaybackRunnable, split off unchanged from the first commit's
 * file: they use library internals that have no public counterpart (or absent library classes) and
 * nothing in the app builds them, so they stay out of the build (README). The app kinds are in
 * unnamed.PlaybackRunnable.
 */
final class PlaybackRunnable implements Runnable {
    int kind, type, tag, taskId, mode;
    Object target, payload;

    public void run() {
        switch (kind) {
      case 3:
        Object pendingValue;
        // The value is taken and the slot reset to NOT_SET in one locked step, so a value queued
        // after this point starts a new pending slot; setValue then runs outside the lock.
        synchronized (((PendingValueHolder)target).lock)
        {
          pendingValue = ((PendingValueHolder)target).pendingValue;
          ((PendingValueHolder)target).pendingValue = PendingValueHolder.NOT_SET;
        }
        ((PendingValueHolder)target).setValue(pendingValue);
        break;
      case 9:
        ChartData chartData = (ChartData)target;
        while (true)
        {
          long index;
          boolean hasNext;
          // The hasNext/next pair is drawn under the list's lock so no other holder of that lock
          // splits it. An exhausted iterator gives -1, and the return below is the only way out of
          // the loop, so this case never falls into case 10.
          synchronized ((TileIndexList)chartData.value2)
          {
            hasNext = ((TileIndexIterator)chartData.value3).hasNext();
            if (!hasNext) {
              index = -1L;
            } else {
              index = (Long)((TileIndexIterator)chartData.value3).next();
            }
          }
          // Tiles that are already cached are skipped
          if (hasNext && ((StateListBuilder)chartData.value4).getDrawable(index) != null)
            continue;
          if (index == -1L)
            return;
          // Providers are tried in list order; the first that returns a non-null drawable fills
          // the cache, and the break moves on to the next index. If every provider throws or
          // returns null, the index stays uncached and the loop goes on.
          for (TileSourceProvider provider : (ArrayList<TileSourceProvider>)chartData.value1)
          {
            try
            {
              if (provider instanceof ReferencedTileProvider) {
                TileStore store = (TileStore)((ReferencedTileProvider)provider).sourceRef.get();
                // A referenced store that is a CacheSnapshot with the bit of value 2 set in its
                // flags is passed over: flags 3 skips it, flags 1 does not.
                if (store instanceof CacheSnapshot && (((CacheSnapshot)store).info.flags & 2) != 0)
                  continue;
              }
              Drawable drawable = provider.getLoader().loadTile(index);
              if (drawable == null)
                continue;
              StateListBuilder cache = (StateListBuilder)chartData.value4;
              synchronized ((HashMap)cache.drawables)
              {
                ((HashMap)cache.drawables).put(index, drawable);
              }
              break;
            }
            catch (TileLoadException e)
            {
              // a provider that fails is skipped and the next one is tried
            }
          }
        }
      // Connections are keyed by the binder behind the client's Messenger, so that binder is what
      // is removed.
      case 10:
         ((ClientSubscriptions)target).service.connections.remove(((Messenger) ((ClientSubscriptions)target).callbacks.messenger)
            .getBinder());
        break;
      case 18: {
        // Target is the kind-19 runnable that posted this one; its own target is the TaskRunnable
        // holding the ScanJob.
        ScanJob scanJob = (ScanJob)((TaskRunnable)((PlaybackRunnable)target).target).target;
        if (scanJob.a != null) {
          AppLog.debug("ScanJob", "In foreground mode, schedule next scan");
          ScanScheduler.getInstance().schedule(scanJob, ScanSettings2.load(scanJob), false);
        }
        break;
      }
      case 19: {
        ScanJob scanJob = (ScanJob)((TaskRunnable) target).target;
        AppLog.info("ScanJob", "Scan job runtime expired: " + scanJob);
        scanJob.e();
        scanJob.a.d();
        // The job is reported finished, without a reschedule, before the kind-18 follow-up is
        // posted through b.
        scanJob.jobFinished((JobParameters)((TaskRunnable)target).payload, false);
        scanJob.b.post(new PlaybackRunnable(this, 18));
        break;
      }
      case 20:
        SearchView.SearchAutoComplete searchComplete = (SearchView.SearchAutoComplete)target;
        // The keyboard is requested only while the flag h is set, and the flag is cleared so that
        // one request shows it once.
        if (searchComplete.h) {
            ((InputMethodManager)searchComplete.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(searchComplete, 0);
            searchComplete.h = false;
        }
        break;

      case 25:
        ClosingDialogHost closingHost = (ClosingDialogHost)((DeleteConfirmListener)target).owner;
        closingHost.activity.finish(); break;
      case 26:
        EmbeddedClosingDialogHost embeddedClosingHost = (EmbeddedClosingDialogHost)((DeleteConfirmListener)target).owner;
        embeddedClosingHost.activity.finish(); break;
      // Kinds 27 and 28 reach the same listener one step further, through a FileShareStore's
      // target, and end the same way as 25 and 26.
      case 27:
        ClosingDialogHost receiver = (ClosingDialogHost)((DeleteConfirmListener)((FileShareStore)target).target).owner;
        receiver.activity.finish(); break;
      case 28:
        EmbeddedClosingDialogHost recevier = (EmbeddedClosingDialogHost)((DeleteConfirmListener)((FileShareStore)target).target).owner;
        recevier.activity.finish(); break;
        }
    }

    PlaybackRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
