package unnamed;

import java.util.Properties;

/**
 * A component configured from properties that logs through a LogSink and maps its own exceptions.
 */
public interface Connector {

    /**
     * Configure the connector with the given properties and log sink.
     *
     * @param properties
     *            The properties used to configure the connector.
     * @param log
     *            Where to redirect log output.
     */
    Connector configure(Properties properties, LogSink log);

    void close();

    /**
     * Maps an exception caused by the connector to the exception to report.
     */
    Exception wrapException(Exception e);
}
