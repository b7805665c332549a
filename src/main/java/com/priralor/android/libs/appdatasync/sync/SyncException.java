/*
 * Checked exception that signals a sync failure; each constructor passes its optional message and
 * cause unchanged to Exception.
 */
package com.priralor.android.libs.appdatasync.sync;

/**
 * exception indicating there was an error while syncing
 */
public class SyncException extends Exception {

	@Override
	public String toString() {
		// Delegates unchanged, so the text is the class name followed by any message.
		return super.toString();
	}

	public SyncException() {
	}

	public SyncException(String detailMessage) {
		super(detailMessage);
	}

	public SyncException(String msg, Throwable tr) {

		super(msg, tr);
	}

	public SyncException(Throwable tr) {

		super(tr);
	}
}
