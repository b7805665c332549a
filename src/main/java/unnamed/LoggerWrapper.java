/*
 * Wraps a Log4j logger created for the given class and forwards error messages, with their
 * throwable, to it.
 */
package unnamed;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LoggerWrapper {
	public Logger logger;

	public LoggerWrapper(Class clazz) {
		logger = LogManager.getLogger(clazz);
	}

	public void logError(String msg, Throwable throwable) {
		logger.error(msg,throwable);
	}


}
