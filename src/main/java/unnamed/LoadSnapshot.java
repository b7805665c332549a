/*
 * Base class holding the identifying and status fields of a load, copied once from a DIAppLoad's
 * load header. The no-argument constructor leaves them unset.
 */
package unnamed;

import com.priralor.di.app.xml.DIAppLoad;

public abstract class LoadSnapshot {

    public String loadId;
    public String loadNbr;
    public String status;
    /**
     * This field is boxed, so unlike arrived and departed it can hold null, as it does after the
     * no-argument constructor.
     */
    public Boolean loadAvailable;
    public boolean arrived;
    public boolean departed;

    public LoadSnapshot() {
    }

    public LoadSnapshot(DIAppLoad load) {
        this.loadId = load.getLoadHeader().getLoadId();
        this.loadNbr = load.getLoadHeader().getLoadNbr();
        this.loadAvailable = load.getLoadHeader().getLoadAvailable();
        this.status = load.getLoadHeader().getStatus();
        this.arrived = load.getLoadHeader().getArrived();
        this.departed = load.getLoadHeader().getDeparted();
    }
}
