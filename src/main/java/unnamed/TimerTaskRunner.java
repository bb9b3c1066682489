/*
 * Timer task whose kind selects one of three jobs on target. Kind 0 ticks a PTTService video
 * recording. Kinds 1 to 3 re-enable audio sending on the sound player's foreground channel. Any
 * other value reports elapsed time for a VideoChannelController. target must be the type its kind
 * expects, since each branch casts it directly.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.lorletra.proptt.service.PTTService;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.utils.DLog;

import java.util.ArrayList;
import java.util.TimerTask;

public final class TimerTaskRunner
    extends TimerTask
{
    public final Object target;
    public final int kind;

    public TimerTaskRunner(Object target, int kind)
    {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run()
    {
        switch (kind) {
            case 0:
                PTTService service = (PTTService)target;
                DLog.log("PTTService", "recordVideo recordTimer.schedule run");
                ActivityStack tracker = ActivityStack.getInstance();
                ArrayList acts = tracker.activities;
                for (int i = 0; i < acts.size(); i++) {
                    ((RootActivity)acts.get(i)).onDurationChanged(service.recordTickTime);
                }
                // Elapsed time is measured from recordTickTime. Each RootActivity in ActivityStack
                // receives that start time, not the elapsed value.
                long diff = System.currentTimeMillis();
                long second = (diff - service.recordTickTime) / 1000;
                int min = (int)second / 60;
                LogUtil.logWithNumber((int)second, "recordVideo recordTimer.schedule run playSecond=", "PTTService");
                // A non-zero counter is a limit in milliseconds. Once elapsed time reaches it, a
                // UiActionRunnable is posted to the main thread after 100 ms, and no minute
                // rollover happens on this tick.
                if ((service.settings3 != null && service.settings3.counter != 0) &&
                        (long)service.settings3.counter - (diff - service.recordTickTime) <= 0L) {
                    new Handler(Looper.getMainLooper()).postDelayed(new UiActionRunnable((int)second, 1, this), 100);
                } else if (((int)second % 60 == 0) &&
                        (service.recordCount != min))
                {
                    service.recordCount = min;
                    DLog.log("PTTService", "recordVideo recordTimer.schedule run recordVideoDone");
                    service.recordVideoDone(60, true);
                    DLog.log("PTTService", "recordVideo recordTimer.schedule run recordVideo");
                    service.recordVideo(true);
                }
                return;
            case 1:
            case 2:
            case 3:
                long recTime = System.currentTimeMillis();
                SoundPlayer se = (SoundPlayer)((SoundCompletionListener)target).target;
                DLog.log("PTTSound", "playMediaPlayer onCompletion diff : " + (recTime - se.lastPlayTime));
                ProPttChannelController channel = se.settings.foregroundChannel;
                // With no foreground channel, only the log line runs.
                if (channel != null) channel.setSendAudio(true);
                return;
            default:
                VideoChannelController vcc = (VideoChannelController)target;
                long curTime = System.currentTimeMillis();
                // The first tick seeds recordStartTime, so rt starts at 0. This method never
                // advances it afterwards.
                if (vcc.recordStartTime == 0L) {
                    vcc.recordStartTime = curTime;
                }
                int rt = (int)(curTime - vcc.recordStartTime);
                RangeListener updateListener = vcc.frameSink;
                if (updateListener != null) {
                    updateListener.onRangeChanged(vcc.channel.getChannelID(), rt);
                }
        }
    }
}
