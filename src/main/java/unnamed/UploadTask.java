/*
 * Runs a pending-record upload on the PTT service, logging one of four messages first. The mode
 * only picks the log text: modes 0, 1 and 2 have their own messages, and the default covers any
 * other value. Every branch calls uploadPendingRecords the same way, so the log line is the only
 * difference between modes.
 */
package unnamed;

import com.lorletra.proptt.service.PTTService;
import com.lorletra.propttsdk.utils.DLog;

public final class UploadTask implements Runnable {
   public final PTTService service;
   public final int mode;
   public UploadTask(PTTService service, int mode) {
      this.mode = mode;
      this.service = service;
   }

   @Override
   public final void run() {
      switch(mode){
         case 0: {
            String tag = PTTService.TAG;
            DLog.log("PTTService", "call Upload2");
            this.service.uploadPendingRecords();
            return;
         }
         case 1: {
            String tag = PTTService.TAG;
            DLog.log("PTTService", "call Upload4");
            this.service.uploadPendingRecords();
            return;
         }
         case 2: {
            String tag = PTTService.TAG;
            DLog.log("PTTService", "call Upload in recordVideoDone");
            this.service.uploadPendingRecords();
            return;
         }
         // Taken by any mode other than 0, 1 and 2.
         default: {
            String tag = PTTService.TAG;
            DLog.log("PTTService", "call Upload1");
            this.service.uploadPendingRecords();
            return;
         }
      }

   }
}
