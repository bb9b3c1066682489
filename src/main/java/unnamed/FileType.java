package unnamed;

import com.lorletra.proptt.embedded.R;

/**
 * What the file picker shows a file as, with the icon of its row.
 */
public enum FileType {
    DIRECTORY(R.drawable.ic_picker_folder),
    DOCUMENT(R.drawable.icon_file),
    VIDEO(R.drawable.ic_video_box),
    FILE(R.drawable.icon_file);

    public final int iconRes;

    FileType(int iconRes) {
        this.iconRes = iconRes;
    }
}
