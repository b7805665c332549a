package unnamed;

/**
 * One row of the pickup list (PickUpProcessStopActivity): the stop's numbers, names and address,
 * its confirmed and total units, and its state (1 open, 2 done with an exception, 3 done).
 */
public class PickupStopItem {
    public String stopId;
    public String stopNbr;
    public Integer stopSeq;
    public Integer dispSeq;
    public String alternateStopSeq;
    public String shipToName;
    public String shipToAddr1;
    public String shipToAddr2;
    public String phoneNumber;
    public String address;
    public double totalUnits;
    public double confirmedQty;
    public int statusType;
    public boolean isComplete;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setStatusType(int statusType) {
        this.statusType = statusType;
    }
}
