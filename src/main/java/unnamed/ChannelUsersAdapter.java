/*
 * List adapter that draws each member row of a channel's user list from a list of Record items.
 * getView reuses or inflates a row, sets its text sizes from cached base sizes according to the
 * app's list font setting, marks the channel owner, managers and receivers with an icon, shows
 * presence, and decides whether the call button appears. Only the first row shows the header with
 * the allowed and total member counts. A null channel is handled by marking no owner or role,
 * hiding the call button and leaving the count text unset.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.ChannelDetailActivity;

import java.util.ArrayList;

public final class ChannelUsersAdapter extends BaseAdapter {
    public ChannelDetailActivity activity;
    public LayoutInflater inflater;

    /**
     * Raw list whose elements are cast to Record in getItem and getView; an element of any other
     * type throws ClassCastException there.
     */
    public ArrayList users;
    public ScrollView scrollView;
    /**
     * Base text sizes in pixels, captured once from the first row bound; zero means not yet
     * captured.
     */
    public float titleTextSize;
    public float countTextSize;

    public PttRepository avatars;
    public ProPttChannelController channel;
    /**
     * Its callPermission decides whether other members' call buttons may be shown.
     */
    public ProVisionSettings sessionInfo;
    /**
     * Its title is compared with each row's user id, so the viewer's own row never shows a call
     * button.
     */
    public LocaleSettings currentUser;

    @Override
    public final int getCount() {
        return users.size();
    }

    @Override
    public final Object getItem(int position) {
        return (Record) users.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The id is the row position, so it follows the position rather than the user.
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        ChannelDetailActivity channelDetailActivity = this.activity;
        ProPttChannelController channel = this.channel;
        if (view == null) {// 재사용할 뷰가 없으면 새롭게 뷰 생성
            view = this.inflater.inflate(R.layout.em_custom_channel_users_list, parent, false);
        }

        // 사용자 이름
        TextView titleTextView = (TextView) ViewUtils.findView(view, R.id.text_user_id);

        // 사용자 카운트
        TextView countTextView = (TextView) ViewUtils.findView(view, R.id.users_num);

        // 사용자 영역
        RelativeLayout userLayout = (RelativeLayout) ViewUtils.findView(view, R.id.user);

        // 통화 이미지
        ImageView sendImageView = (ImageView) ViewUtils.findView(view, R.id.img_call);
        // The tint is reapplied on every bind, so the call icon is drawn in solid white whatever
        // its source colors.
        sendImageView.setColorFilter(Color.parseColor("#ffffffff"), PorterDuff.Mode.SRC_IN);

        // Presence 이미지
        ImageView presenceImageView = (ImageView) ViewUtils.findView(view, R.id.img_presence);

        // 사용자 프로필 이미지
        ImageView avatarImageView = (ImageView) ViewUtils.findView(view, R.id.img_profile);

        float DEFAULT_VALUE = Float.valueOf(0);
        // Sizes are captured only once, before any adjustment. Every later bind sets sizes from
        // these bases rather than from the view's current size, so recycled rows do not keep
        // growing or shrinking.
        if (titleTextSize <= DEFAULT_VALUE) {
            // 처음 한 번 기본 텍스트 크기 저장
            titleTextSize = titleTextView.getTextSize();
            countTextSize = countTextView.getTextSize();
        }

        float TITLE_INCREMENT = 10.0F;
        float COUNT_INCREMENT = 10.0F;
        float MIN_DECREMENT = 5.0F;
        float MAX_FONT_SIZE = 20.0F;

        // The step is 5px for a base under 20px and 10px otherwise. Example: a 36px base gives
        // step 10, so small is 26px and large is 46px; a 15px base gives step 5, so small is 10px
        // and large is 20px.
        float titleIncrement = titleTextSize < MAX_FONT_SIZE ? MIN_DECREMENT : TITLE_INCREMENT;
        float countIncrement = countTextSize < MAX_FONT_SIZE ? MIN_DECREMENT : COUNT_INCREMENT;

        int listFontType = AppSettings.getInstance(channelDetailActivity).listFontType;
        if (listFontType == 2) {                                                                                // 작은 글씨 크기 선택시
            // A base of 5px or less is not reduced, so the small size never drops to zero or
            // below; a 4px base gets step 0 and stays at 4px.
            if (titleTextSize <= MIN_DECREMENT) {
                titleIncrement = DEFAULT_VALUE;
            }
            if (countTextSize <= MIN_DECREMENT) {
                countIncrement = DEFAULT_VALUE;
            }
            // 텍스트 사이즈 조정
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize - titleIncrement);
            countTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, countTextSize - countIncrement);
        } else if (listFontType == 0){                                                                          // 큰 글씨 크기 선택시
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize + titleIncrement);
            countTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, countTextSize + countIncrement);
        } else {                                                                                                // 중간 글씨 크기 선택시
            // Any font setting other than 0 and 2 lands here and uses the base sizes unchanged.
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
            countTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, countTextSize);
        }

        // 사용자 정보
        Record record = (Record) this.users.get(position);
        final String user_id = record.title;
        String displayName = record.subtitle;

        // 사용자의 이름 설정
        titleTextView.setText(displayName);
        // With no channel, chairId is null and equals(null) is false, so no row is marked as
        // owner; user_id itself must not be null.
        String chairId = channel != null ? channel.getOwnerId() : null;
        // The checks run in order, so an owner who is also a manager or receiver shows only the
        // host icon, and a manager who is also a receiver shows only the manager icon.
        if (user_id.equals(chairId)) {
            // 방장인 경우, 호스트 아이콘을 표시합니다.
            titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.list_host, 0);
        } else if (channel != null && channel.managers.containsKey(user_id)) {
            // Manager 그룹에 속한 경우, MANAGER 아이콘을 표시합니다.
            titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_manager, 0);
            titleTextView.setCompoundDrawablePadding(5);
        } else if (channel != null && channel.receivers.containsKey(user_id)) {
            // Receiver 그룹에 속한 경우, RECEIVER 아이콘을 표시합니다.
            titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_receiver, 0);
            titleTextView.setCompoundDrawablePadding(5);
        } else {
            // 그 외의 경우, drawable을 설정하지 않습니다.
            titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // 사용자의 상태
        int presenceValue = TextSizeUtil.presenceIndex(record.version);
        // A presence index other than 0, 1 or 2 leaves the image as it was, which on a recycled
        // row is the previous user's icon.
        if (presenceValue == 0) {
            // 현재 접속 정보가 없는 사용자
            presenceImageView.setImageResource(R.drawable.presence_offline);
        } else if (presenceValue == 1) {
            // 현재 통화 중인 사용자
            presenceImageView.setImageResource(R.drawable.presence_busy);
        } else if (presenceValue == 2) {
            // 현재 접속 중인 사용자
            presenceImageView.setImageResource(R.drawable.presence_online);
        }

        // 상태 코드가 20~29 이거나 통화 설정 값이 "1"이 아닌 경우 전화 버튼 숨기기
        if (channel != null && !user_id.equals(this.currentUser.title)) {
            // Example: a code of 25 hides the button, while 19 or 30 goes on to the permission
            // check, where a null or "1" callPermission shows it.
            int recordState = record.channelId;
            if (recordState >= 20 && recordState <= 29) {
                sendImageView.setEnabled(false);
                sendImageView.setVisibility(View.INVISIBLE);
            } else {
                String callValue = this.sessionInfo.callPermission;
                if (callValue == null || callValue.equals("1")) {
                    sendImageView.setEnabled(true);
                    sendImageView.setVisibility(View.VISIBLE);
                } else {
                    sendImageView.setEnabled(false);
                    sendImageView.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            // 본인이거나 채널 정보가 없는 경우에는 전화 버튼 숨김
            sendImageView.setEnabled(false);
            sendImageView.setVisibility(View.INVISIBLE);
        }

        // Only the first row shows the header area; every other row sets it GONE so a recycled
        // view does not carry it over. Example: 3 allowed ids among 5 channel users reads as the
        // User label followed by 3 / 5.
        if (position == 0) {
            userLayout.setVisibility(View.VISIBLE);

            if (channel != null) {
                // 채널 참여자 수 출력
                countTextView.setText(this.activity.getString(R.string.User) + " " + channel.allowedUserIds.size() + " / " + channel.channelUsers.size());
            }
        } else {
            userLayout.setVisibility(View.GONE);
        }

        // The avatar is set on every bind, replacing a recycled row's image with whatever
        // loadImage returns for this user.
        Bitmap avatarBitmap = this.avatars.loadImage(user_id);
        avatarImageView.setImageBitmap(avatarBitmap);

        // Set click listeners for the row and the call button
        view.setOnClickListener(new ChatClickAction(this, record, 0));
        // Both listeners are rebuilt on each bind so they carry this row's record; the row and
        // call-button listeners differ only in their last argument.
        sendImageView.setOnClickListener(new ChatClickAction(this, record, 1));

        view.setOnTouchListener(new TouchDispatcher(this, 9));

        // Runs after all row content has been set.
        if (channelDetailActivity != null) {
            channelDetailActivity.applyFontForLocale(channelDetailActivity, view);

        }

        return view;
    }
}
