/*
 * Background thread that drains a shared single-slot buffer to a USB bulk endpoint. While the
 * running flag is true, it waits on the buffer's monitor until length is not -1, copies that many
 * bytes, and marks the slot empty by setting -1. It then sends the copy outside the lock. A
 * producer must fill data and length and call notify while holding the same monitor.
 */
package unnamed;

import android.hardware.usb.UsbEndpoint;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

//
// USB 输出数据线程
//
public final class UsbOutputThread extends Thread {

    /**
     * The loop checks this flag only between rounds, so stopping a thread blocked in wait also
     * needs a notify or an interrupt.
     */
    public final AtomicBoolean running = new AtomicBoolean(true);

    public final UsbConnection owner;

    /**
     * Must be assigned before the thread starts, because every transfer uses it.
     */
    public UsbEndpoint endpoint;

    public UsbOutputThread(UsbConnection usbManager) {
        this.owner = usbManager;
    }

    @Override public final void run() {
        while (this.running.get()) {
            byte[] byArray;
            DialogBuilder writeBuffer  = (DialogBuilder)this.owner.transfer.buffer;
            synchronized (writeBuffer) {
                // A length of -1 means the slot is empty. An interrupt during wait is printed and
                // the loop goes on to re-check the slot.
                if (writeBuffer.length == -1) {
                    try {
                        writeBuffer.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Still empty after waking, for example after an interrupt, so the loop goes back
                // around and re-checks the running flag.
                if (writeBuffer.length == -1) {
                    continue;
                }

                byArray = Arrays.copyOfRange((byte[])writeBuffer.data, 0, writeBuffer.length);
                // The slot is released only after the copy is made, so the producer can refill it
                // while this thread is transferring.
                writeBuffer.length = -1;
            }

            int n  = byArray.length;
            // The bulk transfer runs without holding the buffer lock and times out after 5000 ms.
            // Its return value is not checked.
            this.owner.connection.bulkTransfer(this.endpoint, byArray, n, 5000);
        }
    }
}
