/*
 * Reports a reset stream as an IOException that keeps the ErrorCode and includes it in the
 * message.
 */
package unnamed;

import java.io.IOException;

import okhttp3.internal.http2.ErrorCode;

public final class StreamResetException extends IOException {

	final ErrorCode errorCode;

	public StreamResetException(ErrorCode errorCode) {
		super("stream was reset: " + errorCode);
		this.errorCode = errorCode;
	}
}
