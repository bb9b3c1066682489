/*
 * Runnable for the scan controller: code 0 logs and quits its scan thread; other codes run one
 * scan cycle.
 */
package unnamed;

public final class ScanThreadQuitRunnable implements Runnable {

	public final int action;

	public final ScanController scanner;

	public ScanThreadQuitRunnable(ScanController scanner, int action) {
		this.action = action;
		this.scanner = scanner;
	}

	@Override
	public final void run() {

		switch (action) {
			case 0 -> {
				AppLog.debug("CycledLeScanner", "Quitting scan thread");
				scanner.scanThread.quit();
			}

			default -> scanner.runScanCycle();
		}
	}
}
