package unnamed;

import android.content.Context;

import com.priralor.android.libs.agentdb.domain.UserSession;
import com.priralor.di.app.xml.DIAssignLoadListServiceRequest;
import com.priralor.di.app.xml.DIAssignLoadListServiceResponse;
import com.priralor.di.app.xml.DIAssignLoadServiceRequest;
import com.priralor.di.app.xml.DILoadAssignment;
import com.priralor.di.app.xml.DIMessageRequest;
import com.priralor.di.app.xml.DIMessageResponse;
import com.priralor.di.app.xml.DIXml;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A dispatcher's loads and drivers: fetches the open loads with the drivers they can go to
 * (AssignLoadListServiceRequest) and submits the chosen drivers (AssignLoadServiceRequest). The
 * listener gets the list, or the assignment errors with the refreshed list.
 */
public class AssignmentPresenterImpl extends BaseDialogHandler implements AssignmentPresenter {
    public static AppLogger log = new AppLogger(AssignmentPresenterImpl.class);
    public DILoadListener listener;

    public AssignmentPresenterImpl(Context context, DILoadListener listener) {
        super(context, listener);
        this.listener = listener;
    }

    public void fetchAssignments() {
        send(new AssignmentTask(context, this, null));
    }

    /** Each load id with the driver (count) chosen for it at date. */
    public void submitAssignments(Map<String, DateCount> assignments) {
        List<DILoadAssignment> loadAssignments = new ArrayList<>();
        for (Map.Entry<String, DateCount> entry : assignments.entrySet()) {
            DILoadAssignment assignment = new DILoadAssignment();
            assignment.setLoadId(entry.getKey());
            assignment.setDriverId(entry.getValue().count);
            assignment.setModifiedDTTM(entry.getValue().date);
            loadAssignments.add(assignment);
        }
        send(new AssignmentTask(context, this, loadAssignments));
    }

    /** Without a session or network the request fails at once and the error dialog shows. */
    public final void send(AssignmentTask task) {
        UserSession session = task.sessionManager.getUserSession();
        if (session != null && task.checkSession(session.getSessionToken())) {
            StopManager.getInstance(context).getSyncManager().execute(8, task);
        } else {
            handleRequestFailure(true);
        }
    }

    public static class AssignmentTask extends BaseActionHandler<DIAssignLoadListServiceResponse> {
        public final AssignmentPresenterImpl presenter;
        /** null asks for the list alone. */
        public final List<DILoadAssignment> assignments;

        public AssignmentTask(Context context, AssignmentPresenterImpl presenter, List<DILoadAssignment> assignments) {
            super(context, presenter);
            this.presenter = presenter;
            this.assignments = assignments;
        }

        @Override
        public boolean isOfflineAllowed() {
            return false;
        }

        @Override
        public void persist() {
            UserSession session = sessionManager.getUserSession();
            DIXml xml = sessionManager.buildDIXml(context,
                    assignments == null ? "AssignLoadListServiceRequest" : "AssignLoadServiceRequest", session);
            DIMessageRequest request = (DIMessageRequest) xml.getMessage().getRequest();
            if (assignments == null) {
                DIAssignLoadListServiceRequest listRequest = new DIAssignLoadListServiceRequest();
                listRequest.setSessionToken(session.getSessionToken());
                request.setAssignLoadListServiceRequest(listRequest);
            } else {
                DIAssignLoadServiceRequest assignRequest = new DIAssignLoadServiceRequest();
                assignRequest.setSessionToken(session.getSessionToken());
                assignRequest.setLoadAssignments(assignments);
                request.setAssignLoadServiceRequest(assignRequest);
            }
            StopManager.getInstance(context).getSyncManager().sendRequest(SyncManager.REPLY, services.getXmlParser().serializeXml(xml), this);
        }

        @Override
        public void onStatus(String reply) {
            DIMessageResponse response = parseDiMessage(reply);
            if (response != null && response.getAssignLoadListServiceResponse() != null) {
                handleResponse(response.getAssignLoadListServiceResponse());
            } else {
                presenter.handleRequestFailure(true);
            }
        }

        @Override
        public void onSuccess(DIAssignLoadListServiceResponse response) {
            presenter.callback.dismissLoadingDialog();
            if (assignments == null) {
                presenter.listener.onAppsLoaded(response.getLoads(), response.getDriverList());
            } else {
                presenter.listener.onAssignmentErrors(response.getAssignmentErrors(), response.getDriverList(), response.getLoads());
            }
        }
    }
}
