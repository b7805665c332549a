package unnamed;

import java.util.Objects;

/** Key of a delivery on the deliver map: the load and the stop. */
public class DeliverKey {
    public final String loadId;
    public final String stopId;

    public DeliverKey(String loadId, String stopId) {
        this.loadId = loadId;
        this.stopId = stopId;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof DeliverKey)) {
            return false;
        }
        DeliverKey key = (DeliverKey) other;
        return Objects.equals(loadId, key.loadId) && Objects.equals(stopId, key.stopId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(loadId, stopId);
    }
}
