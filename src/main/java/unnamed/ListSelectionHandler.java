/*
 * Selection listener that ignores both its owner argument and every selection event.
 */
package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ListSelectionHandler implements ListSelectionListener {

  public ListSelectionHandler(DE owner) {
  }

  @Override
  public void valueChanged(ListSelectionEvent event) {
  }
}
