/*
 * Declares a no-argument callback fired when stop data changes.
 */
package unnamed;

public interface StopDataObserver {
  void onStopDataChanged();
}
