package unnamed;

/**
 * Option representing {@link String} data
 */
public class StringEntry extends AbstractOption {

  private static final long serialVersionUID = 8228934389127796555L;
  
  /**
   * Create new instance
   */
  public StringEntry(String name, String description, String deflt, boolean inuri, String jvm, String env, String desc, int freq) {
    // The description argument is passed on as given.
    super(name, description, deflt, inuri, jvm, env, desc, freq);
  }

  @Override
  public Property<String> createCollection() {
    return new StringHolder(this);
  }

  @Override
  public Object convert(String raw, Connector i) {
    // Strings need no conversion, so the raw value, including null, is returned as is.
    return raw;
  }

  public StringEntry(PropertyKey name, String deflt, boolean inuri, String jvm, String env, String desc, int freq) {
    super(name, deflt, inuri, jvm, env, desc, freq);
  }
}
