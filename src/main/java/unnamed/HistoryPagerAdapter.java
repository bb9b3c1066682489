/*
 * Supplies a two-page pager for the PTT history screen, storing each page's views in the
 * activity's fields and attaching their listeners as the page is built. Page 0 inflates the
 * channel history list with a new ChatListAdapter2. Page 1 inflates the main layout holding the
 * video surface and the PTT history list, then reloads that list. Each page's root view is the
 * pager's key object, added in instantiateItem and removed in destroyItem.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.PTTHistoryActivity;

import java.util.ArrayList;

public final class HistoryPagerAdapter extends PagerAdapterBase
{

    public final String tag;
    public final PTTHistoryActivity activity;
    public final LayoutInflater inflater;

    @Override
    public final void destroyItem(ViewPager viewpager, int i, Object obj)
    {
        viewpager.removeView((View)obj);
    }

    @Override
    public final int getCount()
    {
        // Fixed at two pages; instantiateItem treats any position other than 0 as the second.
        return 2;
    }

    @Override
    public final Object instantiateItem(ViewPager container, int position)
    {
        View listHistoryView = position != 0 ? inflater.inflate(R.layout.em_activity_ptt_history_main, null) : inflater.inflate(R.layout.em_activity_ptt_history_list, null);

        // Views are stored on the activity before the calls below use them, and playerController
        // receives videoView only after it is found. The listener classes get 1 on this page and 0
        // on the other.
        if(position != 0)
        {
            activity.constraintLayout = listHistoryView.findViewById(R.id.layout_surface_history_video);
            activity.videoView = listHistoryView.findViewById(R.id.surface_history_video);
            activity.pttListView = listHistoryView.findViewById(R.id.list_history);
            activity.scrollView = listHistoryView.findViewById(R.id.scrollView);
            activity.pttListView.setOnScrollListener(new NoOpScrollListener());
            activity.pttListView.setOnKeyListener(new PttHistoryKeyListener(this, 1));
            activity.adjustVideoLayout(activity.getResources().getConfiguration().orientation);
            activity.reloadAllPTTHistory(-1);
            activity.playerController.videoView = activity.videoView;
            activity.pttListView.setOnTouchListener(new TouchListener(this, 1));
            activity.pttListView.setOnItemClickListener(new CircleTransition(this, 1));
            activity.constraintLayout.setOnClickListener(new ViewClickListener(this, 23));
        } else
        {
            activity.secondaryList = listHistoryView.findViewById(R.id.list_ptt_channel_history);
            // The adapter is filled field by field: the context, an empty items list, the
            // repository for that context and a layout inflater from the same context.
            Context context = activity.activityRef;
            ChatListAdapter2 adapter = new ChatListAdapter2(1);
            adapter.extra = null;
            adapter.items = new ArrayList<>();
            adapter.extra = context;
            String accountId = (adapter.repository = PttRepository.getInstance(context)).userAccount.title;
            adapter.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            activity.roomListAdapter = adapter;
            activity.secondaryList.setAdapter(activity.roomListAdapter);
            activity.reloadPTTHistoryList();
            activity.secondaryList.setOnTouchListener(new TouchListener(this, 0));
            activity.secondaryList.setOnItemClickListener(new CircleTransition(this, 0));
            activity.secondaryList.setOnKeyListener(new PttHistoryKeyListener(this, 0));
        }

        // The returned view is the key object; isViewFromObject matches it by identity.
        container.addView(listHistoryView);
        return listHistoryView;
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj)
    {
        return view == obj;
    }

    public HistoryPagerAdapter(PTTHistoryActivity activity, PTTHistoryActivity context)
    {
        // The first activity receives the view fields; the second only supplies the inflater's
        // context.
        tag = HistoryPagerAdapter.class.getSimpleName();
        this.activity = activity;
        inflater = LayoutInflater.from(context);
    }
}
