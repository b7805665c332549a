/*
 * Read-only text value that reports its length and characters and converts to a double. It can
 * match a pattern, compare with another TextSource, and send its content as SAX events to a
 * handler.
 */
package unnamed;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.ext.LexicalHandler;

public interface TextSource {
	
	/**
	 * Declaring toString here adds no requirement, since every object already inherits one.
	 */
	@Override
	public String toString();
	public double toDouble();
	
	public boolean isEmpty();	
	public int length();
	
	public char charAt(int index);
	
	public boolean matches(String pattern);
	public boolean contentEquals(TextSource other);
	
	public void parseLexical(LexicalHandler handler) throws SAXException;
	public void parseTo(ContentHandler handler) throws SAXException;
}
