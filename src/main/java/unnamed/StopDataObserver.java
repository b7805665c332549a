package unnamed;

public interface StopDataObserver {
  void release();
}
