/*
 * Gathers written characters into a line buffer and sends each finished line to Log.d under the
 * FragmentManager tag. A newline ends the line and is dropped, an empty line logs nothing, and
 * flush or close emit any partial line.
 */
package unnamed;

import android.util.Log;

import java.io.Writer;

public final class FragmentLogWriter extends Writer {
	public final StringBuilder buffer = new StringBuilder(128);

	public void flushBuffer() {
		if (this.buffer.length() > 0) {
			Log.d("FragmentManager", this.buffer.toString());
			this.buffer.delete(0, this.buffer.length());
		}
	}

	@Override
	public void close() {
		this.flushBuffer();
	}

	@Override
	public void flush() {
		this.flushBuffer();
	}

	@Override
	public void write(char[] cbuf, int off, int len) {
		for (int i = 0; i < len; ++i) {
			char c = cbuf[off + i];
			if (c == '\n') {
				this.flushBuffer();
			} else {
				this.buffer.append(c);
			}
		}
	}
}
