/*
 * Turns a DIAppLoad into a row model for a load assignment list: a header row carrying only the
 * assigning company's name, or a load row. For load rows, fromLoad copies header fields and
 * filters the stops, dropping skipped ones. It formats the origin and single-stop delivery
 * addresses and picks start times, preferring local timestamps. It fills the partner name only
 * under the conditions checked below. toString lists the fields.
 */
package unnamed;

import com.priralor.android.lib.dicoredb.utility.DIDateUtility;
import com.priralor.di.app.xml.DIAppLoad;
import com.priralor.di.app.xml.DIAppStop;

import java.util.Date;
import java.util.List;

import org.slf4j.LoggerFactory;

public class LoadAssignModel {
	static {
		LoggerFactory.getLogger(LoadAssignModel.class);
	}

	public String loadId;
	public boolean isHeader = false;
	public String headerText;
	public boolean departed = false;
	public boolean arrived = false;

	public String loadNbr;
	public String status;
	public Boolean loadAvailable;
	public Integer totalStops;
	public String origin;
	public String originAddress;

	public String assignedPartnerName;
	public Integer assignedDriverId;

	public String deliverAddress;

	public Date earliestStartMillis;
	public Date latestStartMillis;

	public List<DIAppStop> stops;


	/**
	 * With isHeader true, only isHeader and headerText are filled; every other field keeps its
	 * default.
	 */
	public static LoadAssignModel fromLoad(DIAppLoad load, boolean isHeader,  String senderCompanyCode, String activity) {
		 LoadAssignModel model = new LoadAssignModel();
		if(isHeader){
			 model.isHeader = isHeader;
			 model.headerText = load.getLoadHeader().getAssignedByCompanyName();
		}else{
			model.loadNbr = load.getLoadHeader().getLoadNbr();
			model.loadAvailable = load.getLoadHeader().getLoadAvailable();
			model.origin = load.getLoadHeader().getOrigin();

			List<DIAppStop> stops = StopManager2.getInstance().filterStops(load.getStops());
			stops = StopManager2.getInstance().removeSkipStops(stops);

			// The count comes from the filtered list, but is 0 when the load has no stop list at
			// all.
			if (load.getStops() != null)
				model.totalStops = stops.size();
			else
				model.totalStops = 0;

			model.loadId = load.getLoadHeader().getLoadId();

			model.status=load.getLoadHeader().getStatus();

			// The origin address is built from the load header without address type or company
			// name, with delimiters and line breaks.
			AddressFactory addrFactory = new AddressFactory(load.getLoadHeader());
			addrFactory.addressType = false;
			addrFactory.delimiter = true;
			addrFactory.newLine = true;
			addrFactory.removeCompanyName = true;
			model.originAddress = addrFactory.formatAddress();
			model.stops = stops;

			model.arrived = load.getLoadHeader().getArrived();
			model.departed = load.getLoadHeader().getDeparted();


			// Only a load with exactly one remaining stop gets a delivery address; zero or several
			// stops show N/A. The null check covers a null element in that one-item list.
			if(stops.size() == 1) {
				DIAppStop stop = stops.get( 0 );
				StopViewModel vm = new StopViewModel( stop );
				vm.current = true;

				String address = vm.formatAddress();
				model.deliverAddress = stop != null ? address : "N/A";
			}else{
				model.deliverAddress = "N/A";
			}


			// The partner name is set only for the two listed activity identifiers, and only when
			// the header names a partner. The sender company code must also match the assigning
			// company code, ignoring case. Otherwise the name stays null.
			if(( activity.equalsIgnoreCase("com.nuvizzapps.DeliverIt") || activity.equalsIgnoreCase("com.priralor.diauto")) && load.getLoadHeader() != null 
				&& load.getLoadHeader().getAssignedPartnerName() != null &&
				 senderCompanyCode.equalsIgnoreCase(load.getLoadHeader().getAssignedByCompanyCode()))
					model.assignedPartnerName = load.getLoadHeader().getAssignedPartnerName();


			// Local start timestamps win and are converted with DIDateUtility.getDateToUTC. The
			// plain timestamps are used as given only when no local one exists, and if both are
			// missing the value stays null.
			if(load.getLoadHeader().getEarliestStartLocalDttm() != null){
				model.earliestStartMillis = DIDateUtility.getDateToUTC(load.getLoadHeader().getEarliestStartLocalDttm());
			}else if(load.getLoadHeader().getEarliestStartDttm() != null){
				model.earliestStartMillis = load.getLoadHeader().getEarliestStartDttm();
			}
			if(load.getLoadHeader().getLatestStartLocalDTTM() != null){
				model.latestStartMillis = DIDateUtility.getDateToUTC(load.getLoadHeader().getLatestStartLocalDTTM());
			}else if(load.getLoadHeader().getLatestStartDttm() != null){
				model.latestStartMillis = load.getLoadHeader().getLatestStartDttm();
			}

			model.assignedDriverId = load.getLoadHeader().getAssignedDriverID();

		}

		return model;
	}

	@Override
	public String toString() {
		return "LoadAssignModel [loadId=" + loadId + ", isHeader=" + isHeader + ", loadNbr=" + loadNbr +
		", loadAvailable=" + loadAvailable + ", totalStops=" + totalStops + ", origin=" + origin + ", headerText=" + headerText + ", status=" + status +
		", originAddress=" + originAddress + ", deliverAddress="+ deliverAddress+ ", stops="+ stops +", earlietStartDateMillis="+earliestStartMillis+", latestStartDateMillis="+latestStartMillis+", vehicleType="+null+"]";
	}


}
