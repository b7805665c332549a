/*
 * Wraps any caught exception in an SQL-level exception whose message puts the cause's text between
 * two localized message fragments.
 */
package unnamed;

public class AssertionFailedException extends BaseSqlException {

	private static final long serialVersionUID = 5832552608575043403L;

	public AssertionFailedException(Exception ex) {
		
		super(Messages.getMessage("AssertionFailedException.0")
				+ ex.toString()
				+ Messages.getMessage("AssertionFailedException.1"), ex);
	}

}
