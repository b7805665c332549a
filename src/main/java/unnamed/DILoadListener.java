/*
 * Callback interface extending BaseCallback with two outcomes: loads delivered with their drivers,
 * or assignment errors delivered with drivers and all loads.
 */
package unnamed;

import com.priralor.di.app.xml.DIAppLoad;
import com.priralor.di.app.xml.DIAssignmentError;
import com.priralor.di.app.xml.DIDriver;

import java.util.List;

public interface DILoadListener extends BaseCallback {

    public void onAppsLoaded(List<DIAppLoad> appLoadList, List<DIDriver> driverList);

    public void onAssignmentErrors(List<DIAssignmentError> errors, List<DIDriver> driverList, List<DIAppLoad> allLoads);

}
