/*
 * Receives audio capture results: an integer error code on failure, or captured data.
 */
package unnamed;

import com.lorletra.propttsdk.data.QueueElement;

public interface AudioCaptureListener {
	
    public void onAudioCaptureError(int errorCode);
    
    public void onAudioCapturedData(QueueElement data);
}
