package unnamed;

import java.util.List;

public interface ResultHandler {
	public void notifyDone();

	public void deliver(List<String> result);
}
