package unnamed;

import java.util.Collections;
import java.util.List;

public interface ResultHandler {
	public void notifyDone();

	public void deliver(List<String> result);

	/**
	 * A custom command's reply (CustomCommandTask): a successful reply is delivered as the one
	 * result, and the handler is done either way.
	 */
	public default void handleResult(String response, boolean success, String errorCode, String errorMessage) {
		if (success) {
			deliver(Collections.singletonList(response));
		}
		notifyDone();
	}
}
