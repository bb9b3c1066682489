/*
 * Pager adapter whose pages mirror the foreground channel's historyList. Each page inflates a new
 * alert cell and fills it with the entry at its position. The page view is itself the key object
 * the pager uses to match and remove pages.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorletra.proptt.embedded.R;

/**
 * The PTT screen's alert pager: one page per alert of the foreground channel (its historyList),
 * oldest first, each showing the alert's text.
 */
public final class AlertPagerAdapter extends PagerAdapter {
    public Context context;
    public LayoutInflater inflater;
    public ViewPager pager;
    public PttRepository repository;

    @Override
    public final int getCount() {
        ProPttChannelController channel = repository.foregroundChannel;
        // With no foreground channel, the pager shows no pages.
        return channel == null ? 0 : channel.historyList.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // The cell is not attached on inflation; it is attached to the container explicitly below.
        View page = inflater.inflate(R.layout.em_chat_list_alert_cell, container, false);
        ((TextView) page.findViewById(R.id.text_sender_message))
                .setText(String.valueOf(repository.foregroundChannel.historyList.get(position)));
        container.addView(page);
        return page;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
