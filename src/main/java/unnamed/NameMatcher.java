package unnamed;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Given an expected name, a NameMatcher <b>accepts</b> any name compatible with it.
 * <p>
 * Comparison fails if either of two individual comparisons fail:
 * <ol>
 * <li>If the expected local name is <code>null</code> or if it {@link String#equals(Object) equals} the supplied name's local name</li>
 * <li>If the expected expanded name is <code>null</code> or if it {@link ExpandedName#equals(Object) equals} the supplied name's expanded name</li>
 * </ol>
 */
public class NameMatcher extends ObjectMatcher {
  /**
   * A local name which must match if non-<code>null</code> in the supplied name
   */
  public String localName;
  /**
   * An expanded name which must match if non-<code>null</code> in the supplied name
   */
  public transient ExpandedName namespace;

  /**
   * Both criteria stay null here, so this matcher accepts every QualifiedName.
   */
  public NameMatcher() {}

  // The expanded name is transient and is stored as its two strings.
  private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
    // Must read in the same order writeObject writes: the default fields first, then the uri, then
    // the local part.
    stream.defaultReadObject();
    String uri = String.class.cast(stream.readObject());
    String localPart = String.class.cast(stream.readObject());
    namespace = (uri == null && localPart == null) ? null : ExpandedName.of(uri, localPart);
  }

  private void writeObject(ObjectOutputStream stream) throws IOException {
    stream.defaultWriteObject();
    // The expanded name is rebuilt from these two strings on reading, so their order must match
    // readObject.
    stream.writeObject(namespace == null ? null : namespace.uri);
    stream.writeObject(namespace == null ? null : namespace.localPart);
  }


  /**
   * Construct a name matcher with the specified criteria
   */
  public NameMatcher(String lname, ExpandedName exname) {
    localName = lname;
    namespace = exname;
  }

  /**
   * Predicate <b>true</b> iff supplied object is a {@link QualifiedName} with a local name
   * matching local name property if non-<code>null</code>
   * and a {@link ExpandedName expanded name} matching expanded name property if non-<code>null</code>
   */
  @Override
  public boolean accepts(Object obj) {
    if (obj instanceof QualifiedName) {
      QualifiedName name = (QualifiedName) obj;
      // A null criterion matches anything; objects that are not QualifiedName, null included, are
      // never accepted.
      return (localName == null || localName.equals(name.localName)) // local name matches if non-null
          && (namespace == null || namespace.equals(name.expandedName)); //namespace matches if non-null
    }
    return false;
  }

  /**
   * Comparator <b>true</b> iff supplied object is a {@link NameMatcher} with equal
   * local name and equal namespace, where <code>null</code> only equals <code>null</code>
   *
   * @param o a NameMatcher to test for equivalency
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof NameMatcher)) {
      return false;
    }

    NameMatcher other = (NameMatcher) o;
    // A null field equals only a null field; both fields must agree for the matchers to be equal.
    boolean unequal = (localName != null ? !localName.equals(other.localName) : other.localName != null);
    return unequal
        ? false
        : (namespace != null ? !namespace.equals(other.namespace) : other.namespace != null) ? false : true;
  }

  @Override
  public int hashCode() {
    int result;
    result = (localName != null ? localName.hashCode() : 0);
    // Uses the same two fields as equals, so equal matchers hash alike; for example, with both
    // null the hash is 0.
    result = 29 * result + (namespace != null ? namespace.hashCode() : 0);
    return result;
  }


}
