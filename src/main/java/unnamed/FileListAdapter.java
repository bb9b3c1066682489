/*
 * RecyclerView adapter that shows one row per File, with an icon or video thumbnail, the name, the
 * last-modified time and the size. onCreateViewHolder inflates each row, looks up its views and
 * wires clicks to a ButtonClickListener that carries the holder and the current click handler.
 * onBindViewHolder then fills the row from the File at that position. files and activity must be
 * set before the list is shown, because both are dereferenced without null checks.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.lorletra.proptt.embedded.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class FileListAdapter extends RecyclerView.Adapter {
  public List files;
  public Activity activity;
  public ChangeObserver itemClickHandler;

  @Override
  public final int getItemCount() {
    return this.files.size();
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
    ItemViewHolder itemHolder = (ItemViewHolder) holder;
    File file = (File) this.files.get(i);

    // The modified time is formatted and parsed back through DateFormats.getUtcTimestampFormat(),
    // then rendered as yyyy-MM-dd HH:mm in the default time zone. A ParseException skips the rest
    // of this row's binding, so the recycled views keep their old content.
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    try {
      String timestamp =
          dateFormat.format(
              DateFormats.getUtcTimestampFormat()
                  .parse(
                      DateFormats.getUtcTimestampFormat().format(new Date(file.lastModified()))));
      // The size is read once here and shown below only for entries that are not directories.
      int lastLength = (int) file.length();
      FileType fileType = FileTypes.detect(file);
      int iconRes = fileType.iconRes;

      // Video entries get a Glide-loaded thumbnail from the file path, with the type icon as the
      // error image. The catch covers only exceptions thrown synchronously while the request is
      // being built.
      if (fileType == FileType.VIDEO) {
        try {
          RequestBuilder<?> options =
              Glide.with((Context) this.activity).load(file.getPath()).error(iconRes);
          options.into(itemHolder.imageView);
        } catch (Exception e) {
          e.printStackTrace();
          itemHolder.imageView.setImageResource(fileType.iconRes);
        }
      } else {
        // Clearing first cancels any pending Glide load on this recycled ImageView, so a late
        // thumbnail from an earlier video row cannot overwrite the icon.
        Glide.with((Context) this.activity).clear(itemHolder.imageView);
        itemHolder.imageView.setImageResource(iconRes);
      }

      itemHolder.secondaryText.setText(timestamp);
      itemHolder.primaryText.setText(file.getName());

      // Directories show an empty size, so a recycled row never keeps the previous file's size
      // text.
      if (!file.isDirectory()) {
        itemHolder.tertiaryText.setText(ChatCursorAdapter.formatSize(lastLength));
      } else {
        itemHolder.tertiaryText.setText("");
      }

    } catch (ParseException exception) {
      exception.printStackTrace();
    }
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    View inflatedView =
        LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_file, viewGroup, false);
    // The handler is read now, so replacing itemClickHandler later affects only rows created after
    // that.
    ChangeObserver handler = this.itemClickHandler;
    ItemViewHolder itemHolder = new ItemViewHolder(inflatedView);
    inflatedView.setOnClickListener(new ButtonClickListener(2, itemHolder, handler));
    // The row's views are looked up once per holder and reused by every later bind of that holder.
    itemHolder.imageView = (ImageView) inflatedView.findViewById(R.id.item_file_image);
    itemHolder.primaryText = (TextView) inflatedView.findViewById(R.id.item_file_title);
    itemHolder.secondaryText = (TextView) inflatedView.findViewById(R.id.item_file_subtitle);
    itemHolder.tertiaryText = (TextView) inflatedView.findViewById(R.id.item_file_subtitle2);
    return itemHolder;
  }
}
