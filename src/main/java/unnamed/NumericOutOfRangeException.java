package unnamed;

public class NumericOutOfRangeException extends DataException
{
    private static final long serialVersionUID = -61091413023651438L;

    /**
     * Create a NumericOutOfRangeException.
     * 
     * @param msg
     *            A message describing the error.
     */
    public NumericOutOfRangeException(String msg) 
    {
        super(msg);
        // 22003 is the standard SQLState for a numeric value out of range.
        this.sqlState = "22003";
    }
}
