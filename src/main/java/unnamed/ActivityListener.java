package unnamed;

/**
 * A screen that hands itself to a presenter as its callback (EtaWindowTask): the load and stop
 * overviews, stop detail, return to origin and consolidated delivery.
 */
public interface ActivityListener extends BaseCallback {
}
