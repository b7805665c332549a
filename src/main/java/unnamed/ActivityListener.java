package unnamed;

/**
 * A screen that hands itself to a presenter as its callback (EtaWindowTask): the load and stop
 * overviews, stop detail, return to origin and consolidated delivery. Each screen takes the
 * answers that it shows.
 */
public interface ActivityListener extends BaseCallback {
    /** The ETA windows are stored on the stops. */
    default void updateEtaUi() {
    }

    /** The ETA windows are stored, the return stop's on the load. */
    default void updateRtoEta() {
    }

    default void refreshScreen() {
    }

    /** A quick confirm ended with no load completed. */
    default void updateUiAfterQuickConfirm() {
    }
}
