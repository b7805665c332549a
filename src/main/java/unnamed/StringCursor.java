package unnamed;

/**
 * Cursor-like access to {@link String} characters.
 */
public final class StringCursor {
  public final String text;

  public StringCursor(String text) {
    this.text = text;
  }

  /**
   * Returns the char value at the specified index.
   *
   * @param untrustedIndex the index of the char value.
   * @return the char value at the specified index of the string. The first char value is at index 0.
   * @see String#charAt(int)
   */
  public char charAt(int untrustedIndex) {
    // An index that is negative or not below the length throws from String.charAt.
    return text.charAt(untrustedIndex);
  }

  /**
   * @param untrustedIndex index into the string
   * @return true iff the index is beyond the end of the string
   */
  public boolean isAtEnd(int untrustedIndex) {
    // Only the upper bound is tested; a negative index returns false.
    return untrustedIndex >= text.length();
  }
}
