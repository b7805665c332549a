package unnamed;

/**
 * Invokes a function with a variable argument list and returns its result of type R.
 */
public interface Invoker<R> {

  /**
   * Invoke function
   *
   * @param args Parameters of invoked function
   */
  R invoke(Object... args);

}
