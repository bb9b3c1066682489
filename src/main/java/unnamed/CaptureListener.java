package unnamed;

import com.lorletra.propttsdk.data.QueueElement;

/** What a video capturer reports to: raw and encoded frames, and errors. */
public interface CaptureListener {
    void onVideoCapturedData(QueueElement qe);

    void onVideoCapturerError(int errCode, String errMsg);

    void onVideoEncodedData(int codecFlag, QueueElement qe);
}
