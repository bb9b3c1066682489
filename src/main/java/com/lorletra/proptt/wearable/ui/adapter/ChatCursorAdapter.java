/*
 * Feeds a list view with the messages of one chat room, choosing a sender or receiver row layout
 * for each message by comparing its user ID with the repository's own ID. Text content is written
 * straight into the row, while Asset content is decoded to a bitmap on a background task that
 * fills the row's image view when it finishes. Child views are found through ViewHolder, and the
 * listener given to setOnImageClick is attached to each image once its bitmap arrives.
 */
package com.lorletra.proptt.wearable.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.wearable.Asset;
import com.lorletra.proptt.wearable.R;
import com.lorletra.proptt.wearable.core.ProPTTChatRoom;
import com.lorletra.proptt.wearable.data.ChatItem;
import com.lorletra.proptt.wearable.data.PTTRepository;
import com.lorletra.proptt.wearable.service.WearableService;

import java.util.List;

public class ChatCursorAdapter extends BaseAdapter {

    private String TAG = this.getClass().getSimpleName();
    private TextView textName;
    private TextView textMessage;
    private ImageView imgMessage;
    private LayoutInflater inflater;
    private Context context;
    /**
     * List taken from the room once at construction; getCount, getItem and getView all index into
     * this same list.
     */
    private List<ChatItem> message;
    private PTTRepository repository;
    private ProPTTChatRoom chatRoom;
    private View.OnClickListener onImageClick;

    public ChatCursorAdapter(Context context, ProPTTChatRoom room) {

        this.context = context;
        chatRoom = room;
        message = room.getMessages();
        inflater = LayoutInflater.from(context);
        repository = PTTRepository.getInstance(context);
    }

    @Override
    public int getCount() {
        return message.size();
    }

    @Override
    public Object getItem(int position) {
        return message.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ChatItem item = message.get(position);

        // Messages whose user ID equals the repository's own ID get the sender layout and all
        // others the receive layout. A fresh row is inflated on every call, so the passed
        // convertView is never reused. The item's user ID must be non-null, since equals is called
        // on it.
        if (item.getUserID().equals(repository.getMyID())) {
            convertView = inflater.inflate(R.layout.chat_list_sender_cell, parent, false);;
        } else {
            convertView = inflater.inflate(R.layout.chat_list_receive_cell, parent, false);;
        }

        // Both layouts must contain these three IDs, because the same lookups run whichever layout
        // was chosen.
        textName = ViewHolder.get(convertView, R.id.text_receiver_name_and_date);
        textMessage = ViewHolder.get(convertView, R.id.text_receiver_message);
        imgMessage = ViewHolder.get(convertView, R.id.img_receiver_message);
        textName.setText(item.getUserName());

        Object content = item.getContent();

        if (content instanceof String) {

            String text = (String) content;
            textMessage.setText(text);
            textMessage.setVisibility(View.VISIBLE);
            imgMessage.setVisibility(View.GONE);

        } else {

            // Any content that is not a String is cast to Asset, so another type throws
            // ClassCastException. The image view is shown at once and filled in later by the task.
            Asset asset = (Asset) content;
            new ImageTask(convertView, asset).execute();
            textMessage.setVisibility(View.GONE);
            imgMessage.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /*************************************************
     image loading thread
     *************************************************/

    private class ImageTask extends AsyncTask {

        private View view;
        private Asset asset;

        public ImageTask(View view, Asset asset) {
            this.view = view;
            this.asset = asset;
        }

        @Override
        protected Bitmap doInBackground(Object[] params) {
            return WearableService.loadBitmapFromAsset(asset);
        }

        /**
         * Runs on the UI thread after decoding. The bitmap is also stored as the image view's tag,
         * where a click listener receiving that view can read it. onImageClick is read only at
         * this point, so a listener set after the task ends is not attached to that row.
         */
        @Override
        protected void onPostExecute(Object bitmap) {
            ImageView receiveImage = ViewHolder.get(view, R.id.img_receiver_message);

            receiveImage.setImageBitmap((Bitmap) bitmap);
            receiveImage.setTag((Bitmap) bitmap);
            receiveImage.setOnClickListener(onImageClick);
        }
    }

    /**
     * Each ImageTask reads this field when it completes, so it must be set before images finish
     * loading.
     */
    public void setOnImageClick(View.OnClickListener listener) {
        onImageClick = listener;
    }
}
