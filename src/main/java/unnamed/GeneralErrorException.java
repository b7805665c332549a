/*
 * SQLException that carries the given message with SQL state S1000.
 */
package unnamed;

import java.sql.SQLException;

public class GeneralErrorException extends SQLException {
    public static final long serialVersionUID = 7248633977685452174L;
    public GeneralErrorException(String msg){
        super(msg, "S1000");
    }
}
