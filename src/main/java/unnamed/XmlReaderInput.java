package unnamed;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
  * Input that wraps either an XMLEventReader or an XMLStreamReader, taking its
  * system id from the wrapped reader.
  */
public final class XmlReaderInput extends SourceLocationBase {
  /** The XMLStreamReader; null if built from an event reader */
  public final XMLStreamReader streamReader;
  /** The XMLEventReader; null if built from a stream reader */
  public final XMLEventReader eventReader;
  /** Flag supplied together with the stream reader; false for an event reader */
  public final boolean ownsReader;

  /** Create this object from an event reader */
  public XmlReaderInput(XMLEventReader reader) {
    // The system id comes from peeking, so the next event stays in place for whoever reads this
    // event reader afterwards.
    super(null, systemIdOf(reader), null);
    streamReader = null;
    eventReader  = reader;
    ownsReader = false;
  }

  /** Create this object from a stream reader */
  public XmlReaderInput(XMLStreamReader reader, boolean owned) {
    // The reader must be non-null, since its location is read before any field is set.
    super(null, reader.getLocation().getSystemId(), null);
    streamReader = reader;
    eventReader = null;
    ownsReader = owned;
  }

  /** Answer the system id of the next event of the specified reader, or null if there is no reader or peeking fails */
  public static String systemIdOf(XMLEventReader eventReader) {
    try {
      // A null reader gives a null system id rather than an exception.
      return (eventReader == null || !eventReader.hasNext()) ? null : eventReader.peek().getLocation().getSystemId();
    }
    catch (XMLStreamException e) {
      return null;
    }
  }
}
