/*
 * Class with no members of its own that joins ColumnIndex to the TableHandler interface.
 */
package unnamed;

public class DefaultConnectionImpl extends ColumnIndex implements TableHandler {

}
