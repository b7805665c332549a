package unnamed;

/** Base class for objects that can be released. */
public abstract class Releasable {

  /**
   * Private constructor, so only nested classes can extend this type.
   */
  private Releasable() {}

  /** Releases this object. */
  public abstract void release();

  public static class ReleaseGuard extends Releasable {
    public volatile boolean released = false;

    public ReleaseGuard() {
      super();
    }

    // Fails if this guard is already marked as released.
    @Override
    public void release() {
      // Throws only when the flag is already true. This method does not set it.
      if (released) {
        throw new IllegalStateException("Already released");
      }
    }
  }
}
