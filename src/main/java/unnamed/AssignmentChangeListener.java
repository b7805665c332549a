/*
 * Handles the confirm or cancel button of a driver reassignment dialog. On confirm it takes the
 * first load in the list whose id matches loadId. From that load's status and assigned driver it
 * calls exactly one of callback.recordEvent or callback.onMessage. Either button dismisses the
 * dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.priralor.di.app.xml.DIAppLoad;

import java.util.HashMap;
import java.util.List;

public class AssignmentChangeListener implements DialogInterface.OnClickListener {
    public static AppLogger log = new AppLogger(AssignmentChangeListener.class);
    public String loadId = null;
    public Integer oldDriverId = null;
    public Integer newDriverId = null;
    public StatusCallback callback;
    public List<DIAppLoad> loads;
    public HashMap<String,Integer> previousAssignments = new HashMap<>();
    public AssignmentChangeListener(Integer oldDriverId, Integer driver, String loadId, StatusCallback callback, List<DIAppLoad> existingLoads) {
        this.oldDriverId = oldDriverId;
        this.newDriverId=driver;
        this.loadId = loadId;
        this.callback = callback;
        this.loads = existingLoads;
    }

    /**
     * Null-aware equality: two nulls count as the same driver, and one null against a value does
     * not; e.g. (null, null) is true, (5, null) false, (5, 5) true.
     */
    public final boolean isSameDriver(Integer oldDriverID, Integer newDriverID){
        if(oldDriverID != null){
            return newDriverID != null && oldDriverID.equals(newDriverID);
        }else {
            return newDriverID == null;
        }
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            log.logger.info("assignment changes:" + oldDriverId + " & " + newDriverId);
            for (DIAppLoad load : loads) {
                // Only the first matching load is handled because of the break below; with no
                // match neither callback runs, but the dialog is still dismissed.
                if (load.getLoadHeader().getLoadId().equals(loadId)) {
                    // stays true until one of the cases below has handled the change
                    boolean onMessage = true;
                    // For status "25" any non-null new driver ends in recordEvent: directly when
                    // it equals the assigned driver, via the next check when it differs; a null
                    // new driver only gets a message.
                    if(load.getLoadHeader().getStatus().equalsIgnoreCase("25")){
                        if(newDriverId != null && isSameDriver(load.getLoadHeader().getAssignedDriverID(),newDriverId)){
                            callback.recordEvent(loadId, newDriverId, load.getLoadHeader().getModifiedDTTM());
                            onMessage = false;
                        }else if(newDriverId == null){
                            callback.onMessage(loadId);
                            onMessage = false;
                        }
                    }
                    if(onMessage && !isSameDriver(load.getLoadHeader().getAssignedDriverID(),newDriverId)){
                        callback.recordEvent(loadId, newDriverId, load.getLoadHeader().getModifiedDTTM());
                        onMessage = false;
                    }
                    // Reached only for a load outside status "25" whose assigned and new drivers
                    // are both null; a load id already present in previousAssignments gets a
                    // message instead of a recorded event.
                    if(onMessage && newDriverId == null && load.getLoadHeader().getStatus().equalsIgnoreCase("20")){
                        if(previousAssignments.containsKey(loadId)){
                            callback.onMessage(loadId);
                        }else{
                            callback.recordEvent(loadId, newDriverId, load.getLoadHeader().getModifiedDTTM());
                        }
                        onMessage = false;
                    }
                    // Fallback case, e.g. assigned 7, new 7, status "20": no earlier check fires,
                    // so only onMessage runs.
                    if(onMessage) callback.onMessage(loadId);
                    break;
                }
            }
            dialog.dismiss();
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            dialog.dismiss();
        }

    }
}
