package unnamed;

import com.priralor.di.app.xml.DIAppLoadHeader;

/**
 * A load's origin address as one text: the origin's name unless removeCompanyName, the street,
 * then city, state and zip; parts are joined by ", " with delimiter (else a space), and the
 * city line starts on a new line with newLine.
 */
public class AddressFactory {

    public final DIAppLoadHeader header;
    public boolean addressType;
    public boolean delimiter;
    public boolean newLine;
    public boolean removeCompanyName;

    public AddressFactory(DIAppLoadHeader header) {
        this.header = header;
    }

    public String formatAddress() {
        String separator = delimiter ? ", " : " ";
        StringBuilder street = new StringBuilder();
        append(street, removeCompanyName ? null : header.getOriginName(), separator);
        append(street, header.getOriginAddr1(), separator);
        append(street, header.getOriginAddr2(), separator);
        StringBuilder city = new StringBuilder();
        append(city, header.getOriginCity(), separator);
        append(city, header.getOriginState(), separator);
        append(city, header.getOriginZip(), " ");
        if (street.length() > 0 && city.length() > 0) {
            street.append(newLine ? "\n" : separator);
        }
        return street.append(city).toString();
    }

    public static void append(StringBuilder text, String part, String separator) {
        if (AndroidUtility.isNotBlank(part)) {
            if (text.length() > 0) {
                text.append(separator);
            }
            text.append(part.trim());
        }
    }
}
