package unnamed;

import static org.junit.Assert.assertEquals;

import com.priralor.android.lib.dicoredb.domain.Stop;

import org.junit.Test;

/**
 * The status rules the stop screens step a stop through: a delivery goes 50 (arrived, 7007), 90
 * (completed, 7009), 95 (departed, 7008); a paired pickup goes 27 (7077), 30 (7068), 30 departed
 * (7080).
 */
public class StopStatusRulesTest {

    private final StopManager2 rules = StopManager2.getInstance();

    private static Stop stop(String type, String vizzonRef, String status, boolean arrived, boolean departed) {
        Stop stop = new Stop();
        stop.setStopType(type);
        stop.setVizzonRef(vizzonRef);
        stop.setStatus(status);
        stop.setArrived(arrived);
        stop.setIsDepart(departed);
        return stop;
    }

    private String state(Stop stop, boolean paired) {
        return (rules.isStopArrived(stop, paired) ? "arrived " : "")
                + (rules.isPreArrival(stop, paired) ? "pending " : "")
                + (rules.isArrivalPending(stop, paired) ? "departable " : "")
                + (rules.isStopComplete(stop, paired) ? "done" : "");
    }

    @Test
    public void deliveryIsCompletedThenDeparted() {
        assertEquals("pending ", state(stop("02", null, "00", false, false), false));
        assertEquals("arrived pending ", state(stop("02", null, "50", true, false), false));
        assertEquals("arrived departable ", state(stop("02", null, "90", true, false), false));
        assertEquals("arrived done", state(stop("02", null, "90", true, true), false));
        assertEquals("arrived done", state(stop("02", null, "95", true, true), false));
        // a stop cancelled before arrival counts as done
        assertEquals("arrived done", state(stop("02", null, "80", false, false), false));
    }

    @Test
    public void pairedPickupIsConfirmedThenDepartedAtThirty() {
        assertEquals("pending ", state(stop("01", "V1", "00", false, false), true));
        assertEquals("arrived pending ", state(stop("01", "V1", "27", true, false), true));
        assertEquals("arrived departable ", state(stop("01", "V1", "30", true, false), true));
        assertEquals("arrived done", state(stop("01", "V1", "30", true, true), true));
        // without its pair the pickup follows the delivery thresholds
        assertEquals("pending ", state(stop("01", "V1", "30", true, false), false));
    }
}
