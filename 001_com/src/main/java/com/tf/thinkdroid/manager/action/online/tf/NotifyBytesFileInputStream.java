package com.tf.thinkdroid.manager.action.online.tf;

import com.tf.thinkdroid.manager.action.event.TransferEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Reads a file to upload and adds every byte count read to the event's progress; a subclass can
 * watch each read through {@link #notifyRead(int)}.
 */
public class NotifyBytesFileInputStream extends FileInputStream {

	private final TransferEvent event;

	public NotifyBytesFileInputStream(File file, TransferEvent event) throws FileNotFoundException {
		super(file);
		this.event = event;
	}

	/**
	 * Called after each read with the number of bytes read (-1 at the end); returns it.
	 */
	protected int notifyRead(int readByte) {
		// Skips -1 at the end and 0 from an empty read, so progress only grows; a null event just
		// turns the count off.
		if (readByte > 0 && event != null) {
			event.progress += readByte;
		}
		return readByte;
	}

	@Override
	public int read() throws IOException {
		int b = super.read();
		// One byte per single read; at the end, -1 is still passed on to notifyRead.
		notifyRead(b == -1 ? -1 : 1);
		return b;
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		return notifyRead(super.read(b, off, len));
	}
}
