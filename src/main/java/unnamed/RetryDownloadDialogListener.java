package unnamed;

import android.view.View;

import com.lorletra.proptt.ui.RootActivity;

/**
 * The buttons of the embedded chat's "retry download?" question (FileDownloadClickListener2 mode
 * 1): kind 0 (Retry) closes it and starts the download again as a first tap does (mode 0), kind 1
 * (Cancel) only closes it.
 */
public final class RetryDownloadDialogListener implements View.OnClickListener {
    public final FileDownloadClickListener2 owner;
    public final int kind;

    public RetryDownloadDialogListener(FileDownloadClickListener2 owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        ((RootActivity) owner.adapter.activity).dismissPopup();
        if (kind == 0) {
            new FileDownloadClickListener2(owner.adapter, owner.downloadIcon, owner.stopIcon, owner.progress, owner.messageId,
                    owner.fileName, owner.filePath, owner.fileSize, owner.channelId, 0).onClick(view);
        }
    }
}
