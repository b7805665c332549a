/*
 * Holds a count paired with a date in two public, mutable fields.
 */
package unnamed;

import java.util.Date;

public class DateCount {
    public Integer count;
    public Date date;

    public DateCount(Integer count, Date date) {
        this.count = count;
        this.date = date;
    }
}
