/*
 * Base class for a byte stream to a scale: subclasses open input and output in setup, and the read
 * and write helpers here use those streams until close.
 */
package pt.dorririx.zsposmobile.integrations.scalesv2.core.base;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public abstract class AbstractPort {
	protected final PortConfig portConfig;
	protected InputStream input;
	protected OutputStream output;

	public AbstractPort(PortConfig portConfig) {
		super();
		this.portConfig = portConfig;
	}

	/**
	 * Polls every 10 ms until any bytes are available, then returns the first chunk of up to 1024
	 * bytes. On timeout or any exception, including streams not yet opened, it returns an empty
	 * array.
	 */
	public byte[] read(long timeout) {
		byte[] readBuffer = new byte[1024];
		int size;

		try {
			size = 0;
			long endTime = System.currentTimeMillis() + timeout;
			while (System.currentTimeMillis() < endTime) {
				if (this.input.available() > 0)
					size = this.input.read(readBuffer);
				Thread.sleep(10);
				if (size > 0) {
					break;
				}
			}
			if (size > 0) {
				return Arrays.copyOf(readBuffer, size);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return new byte[0];
	}

	/**
	 * Waits until at least softRead bytes are buffered, then reads up to that many; with softRead
	 * 6 and only 4 bytes waiting, it keeps polling until the timeout.
	 */
	public byte[] read(int softRead, long timeout) {
		byte[] readBuffer = new byte[softRead];
		int size;

		try {
			size = 0;
			long endTime = System.currentTimeMillis() + timeout;
			while (System.currentTimeMillis() < endTime) {
				if (this.input.available() >= softRead)
					size = this.input.read(readBuffer, 0, softRead);
				Thread.sleep(10);
				if (size > 0) {
					break;
				}
			}
			if (size > 0) {
				return Arrays.copyOf(readBuffer, size);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return new byte[0];
	}

	public boolean write(byte[] data) {
		try {
			this.output.write(data);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public abstract boolean setup();

	public void close() {
		if (this.input != null)
			try {
				this.input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		if (this.output != null)
			try {
				this.output.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
	}
}
