package unnamed;

import com.priralor.di.app.xml.DIAppStop;

/**
 * A stop as a list row shows it; current marks the stop the driver works on next.
 */
public class StopViewModel {

    public final DIAppStop stop;
    public boolean current;

    public StopViewModel(DIAppStop stop) {
        this.stop = stop;
    }

    /** The ship-to street, then city, state and zip, joined by ", ". */
    public String formatAddress() {
        StringBuilder text = new StringBuilder();
        AddressFactory.append(text, stop.getShipToAddr1(), ", ");
        AddressFactory.append(text, stop.getShipToAddr2(), ", ");
        AddressFactory.append(text, stop.getShipToCity(), ", ");
        AddressFactory.append(text, stop.getShipToState(), ", ");
        AddressFactory.append(text, stop.getShipToZip(), " ");
        return text.toString();
    }
}
