/*
 * Reader base adding a parent buffer, a line number, and state and index fields that start at 0
 * and -1.
 */
package unnamed;

public abstract class AbstractBufferedReader extends BaseReader {

    public PacketBuffer parent;

    public int state = 0, index = -1;

    public int lineNumber;

    public AbstractBufferedReader(Connector connection) {
        super(connection);
    }
}
