/*
 * Holds an image view and three text views for one RecyclerView row; the constructor leaves all
 * four null for the caller to assign.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;

    public TextView primaryText;

    public TextView secondaryText;

    public TextView tertiaryText;

    public ItemViewHolder(View view) {
        super(view);
    }
}
