package unnamed;

/**
 * An exception indicating that a value could not be converted 
 */public class InvalidCastException extends DataException{

	private static final long serialVersionUID = -863576663404236982L;

	public InvalidCastException(String message) {
		super(message);
		// 22018 is the SQL-standard state for an invalid character value for cast.
		this.sqlState = "22018";
	}
}
