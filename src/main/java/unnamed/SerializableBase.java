/*
 * Empty Serializable base with its own serialVersionUID fixed at 1.
 */
package unnamed;

import java.io.Serializable;

public class SerializableBase implements Serializable {
    private static final long serialVersionUID = 1L;
}
