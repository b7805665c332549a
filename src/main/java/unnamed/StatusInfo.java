/*
 * Holds a message with valid and locked flags; the flags are Boolean objects, so either may be
 * null.
 */
package unnamed;

public class StatusInfo{
	public String message;
	public Boolean valid;
	public Boolean locked;
	
	public StatusInfo(String message, Boolean valid, Boolean locked) {
		this.message=message;
		this.valid=valid;
		this.locked=locked;
	}

}
