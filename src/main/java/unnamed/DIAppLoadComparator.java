/*
 * Orders loads in one of three modes, chosen by which field is set: by collator on the assigning
 * company name, by a preferred company code, or by sequence number alone. Any exception is logged
 * and the pair is treated as equal.
 */
package unnamed;

import com.priralor.di.app.xml.DIAppLoad;

import java.text.Collator;
import java.util.Comparator;

public class DIAppLoadComparator implements Comparator {

    public static AppLogger LOG = new AppLogger(DIAppLoadComparator.class);
    public String companyCode;
    public Collator collator;

    public DIAppLoadComparator(Collator collator) {
        this.collator = collator;
    }

    @Override
    public int compare(Object o1, Object o2) {
        DIAppLoad load1 = (DIAppLoad) o1;
        DIAppLoad load2 = (DIAppLoad) o2;
        try {
            int result = 0;
            // A collator takes precedence over any companyCode value.
            if (collator != null) {
                result = collator.compare(load1.getLoadHeader().getAssignedByCompanyName(), load2.getLoadHeader().getAssignedByCompanyName());
            }
            else if (companyCode != null) {
                // For different company names, a load whose company code matches sorts later.
                // Load1 is checked first, so if both match the result is 1. If neither matches,
                // the loads sort by company code.
                if (!load1.getLoadHeader().getAssignedByCompanyName().equals(load2.getLoadHeader().getAssignedByCompanyName())) {
                    if (load1.getLoadHeader().getAssignedByCompanyCode().equalsIgnoreCase(companyCode)) {
                        result = 1;
                    }
                    else if (load2.getLoadHeader().getAssignedByCompanyCode().equalsIgnoreCase(companyCode)) {
                        result = -1;
                    }
                    else {
                        result = load1.getLoadHeader().getAssignedByCompanyCode().compareTo(load2.getLoadHeader().getAssignedByCompanyCode());
                    }
                }
                else {
                    result = load1.getSequenceNo().compareTo(load2.getSequenceNo());
                }
            }
            else {
                // A null sequence number on either side gives 0. For example, null against 5
                // counts as equal.
                if (load1.getSequenceNo() != null && load2.getSequenceNo() != null) {
                    result = load1.getSequenceNo().compareTo(load2.getSequenceNo());
                }
            }
            return result;
        }catch (Exception e){
            String message = StringHelpers.appendException(e, StringHelpers.newBuilderOf("Error in DIAppLoadComparator : "));
            LOG.logger.error(message);
            return 0;
        }
    }

    public DIAppLoadComparator(String companyCode) {
        this.companyCode = companyCode;
    }

    public DIAppLoadComparator() {}
}
