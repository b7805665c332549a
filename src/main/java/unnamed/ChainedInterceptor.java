package unnamed;

public class ChainedInterceptor extends k20 {

  public final k20 chain;

  /**
   * Constructor
   * 
   * @param base Step that the interceptors wrap.
   * @param interceptors Interceptors applied in order, each wrapping the previous result.
   */
  public ChainedInterceptor(k20 base, Iterable<A10> interceptors, ConfigSource config) {
    // With no interceptors the chain is base itself. The last interceptor ends up as the outermost
    // wrapper that execute calls.
    k20 chain = base;
    for (A10 interceptor : interceptors) {
      chain = interceptor.a(chain, config);
    }
    this.chain = chain;
  }

  @Override
  public void execute() {
    chain.execute();
  }
}
