package unnamed;

/**
 * Marks a screen that hands itself to a presenter as its listener (EtaWindowTask): the load and
 * stop overviews, stop detail, return to origin and consolidated delivery.
 */
public interface ActivityListener {
}
