/*
 * Converts between Date objects and strings for Simple XML with one SimpleDateFormat per instance,
 * locked during each parse or format because SimpleDateFormat is not thread-safe.
 */
package unnamed;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.simpleframework.xml.transform.Transform;

/** Transform for Date values using a fixed GMT pattern; the given pattern is not used.
 * */
public class DateTransform implements Transform {

	public DateFormat format = new SimpleDateFormat("yyyy'-'MM'-'dd'T'HH'-'mm'-'ss'Z'");

	public DateTransform(String pattern) {
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
	}

	@Override
	public Object read(String source) {
		try {
			synchronized (format) {
				return format.parse(source);
			}
		} catch (ParseException e) {
			// Unparseable text reads as null instead of throwing.
			return null;
		}
	}

	@Override
	public String write(Object value) {
		// A value that is not a Date throws ClassCastException here, outside the catch.
		Date date = (Date) value;
		try {
			synchronized (format) {
				return format.format(date);
			}
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
