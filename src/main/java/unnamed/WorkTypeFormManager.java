/*
 * Keeps WorkTypeForm records in line with a work type definition, which can name one form GUID
 * each for the types "pre", "post" and "delivery". saveWorkTypeForms inserts a record at status
 * 101 for each GUID present, and updateWorkTypeForms sets non-matching records to 106 and adds
 * missing ones. downloadWorkTypeForms fetches files for records at 101, deleteStaleForms removes
 * records at 106, and getFormStatus caches statuses in the shared singleton.
 */
package unnamed;

import android.content.Context;

import com.priralor.android.lib.dicoredb.db.DICoreDBHelper;
import com.priralor.android.lib.dicoredb.domain.WorkType;
import com.priralor.android.lib.dicoredb.domain.WorkTypeForm;
import com.priralor.android.libs.agentdb.domain.UserSession;
import com.priralor.di.app.xml.DIWorkTypeDefinition;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class WorkTypeFormManager {

	/**
	 * volatile lets the double-checked lock in getInstance publish a fully built instance to other
	 * threads.
	 */
	public static volatile WorkTypeFormManager instance = null;
	public static AppLogger log = new AppLogger(WorkTypeFormManager.class);

	/**
	 * Keyed by file GUID alone; no method here removes or replaces an entry once it is stored.
	 */
	public ConcurrentMap<String, Integer> formStatusCache = new ConcurrentHashMap<String, Integer>();
	public boolean initialized = false;

	public static WorkTypeFormManager getInstance() {
		// The outer check skips locking once the instance exists; the inner check stops two
		// threads that both saw null from each creating an instance.
		if (WorkTypeFormManager.instance == null) {
			synchronized (WorkTypeFormManager.class) {
				if (WorkTypeFormManager.instance == null) {
					WorkTypeFormManager.instance = new WorkTypeFormManager();
				}
			}
		}
		return WorkTypeFormManager.instance;
	}

	public WorkTypeForm buildWorkTypeForm(String formFileGuid, String formType, WorkType workType) {
		WorkTypeForm workTypeForm = new WorkTypeForm();
		workTypeForm.setWorkTypeFileGUID(formFileGuid);
		workTypeForm.setWorkTypeFormType(formType);
		// Every new form starts at status 101, the status that downloadWorkTypeForms selects.
		workTypeForm.setFormStatus(101);
		workTypeForm.setWorkTypeId(workType);
		return workTypeForm;
	}

	public void saveWorkTypeForms(DICoreDBHelper dbHelper, WorkType workType, DIWorkTypeDefinition definition)
			throws SQLException {
		String preFormFileGUID = definition.getPreFormGUID();
		String postFormFileGUID = definition.getPostFormGUID();
		String deliveryFormGUID = definition.getDeliveryFormGUID();

		// A null GUID means no record of that type: a definition with only pre and delivery GUIDs
		// creates two rows.
		if (preFormFileGUID != null) {
			WorkTypeForm form = buildWorkTypeForm(preFormFileGUID, "pre", workType);
			dbHelper.getWorkTypeFormDao().create(form);
		}

		if (postFormFileGUID != null) {
			WorkTypeForm form = buildWorkTypeForm(postFormFileGUID, "post", workType);
			dbHelper.getWorkTypeFormDao().create(form);
		}

		if (deliveryFormGUID != null) {
			WorkTypeForm form = buildWorkTypeForm(deliveryFormGUID, "delivery",
					workType);
			dbHelper.getWorkTypeFormDao().create(form);
		}
	}

	public void downloadWorkTypeForms(Context context, DICoreDBHelper dbHelper) {
		try {
			// One active session is read up front and used for every download.
			UserSession activeUserSession = dbHelper.getUserSessionDao().getValidActiveSession();
			List<WorkTypeForm> workTypeFormsList = dbHelper.getWorkTypeFormDao()
					.findFormsByStatusGroupByFileGUID(101);

			// A null list or a SQLException means nothing is downloaded; the exception is only
			// logged.
			if (workTypeFormsList != null) {
				final WorkTypeFormDownloadHandler formDownloader = new WorkTypeFormDownloadHandler(context,
						StopManager.getInstance(context).syncHelper);

				for (WorkTypeForm workTypeForm : workTypeFormsList) {
					formDownloader.download(workTypeForm.getWorkTypeFileGUID(), activeUserSession, false);
				}
			}
		} catch (SQLException e) {
			log.logger.error("Exception occurred while downloading WorkTypeForms.", e);
		}
	}

	public Integer getFormStatus(Context context, String formFileGUID, String formType) {
		Integer status = 101;
		// The cache is checked before the database and is keyed only by GUID, so formType matters
		// only on the first lookup: once ("g1", "pre") is cached, ("g1", "post") returns the same
		// value.
		if (formStatusCache.containsKey(formFileGUID)) {
			return formStatusCache.get(formFileGUID);
		}

		try {
			status = StopManager.getInstance(context).dbHelper.getWorkTypeFormDao()
					.getWorkTypeFormStatus(formFileGUID, formType);
			formStatusCache.put(formFileGUID, status);
		} catch (SQLException e) {
			// On failure 101 is returned and nothing is cached, so the next call queries again.
			final StringBuilder msgBuilder = new StringBuilder("Exception while getting WorkTypeForm Status !!!!!!!!!!!!!!!!!!!");
			log.logger.error(StringHelpers.appendSqlException(e, msgBuilder));
		}

		return status;

	}

	public void deleteStaleForms(DICoreDBHelper dbHelper) {
		try {
			// Removes every form at status 106, the status updateWorkTypeForms gives replaced
			// forms; any exception is logged and swallowed.
			dbHelper.getWorkTypeFormDao().deleteWorkTypeForms(106);
		}  catch (Exception e) {
			log.logger.error("Exception occured while deleting stale workTypeForms");
		}
	}

	public void updateWorkTypeForms(DICoreDBHelper dbHelper, WorkType workType, DIWorkTypeDefinition definition)
			throws SQLException {
		// All three existing lists are read before any change is made.
		List<WorkTypeForm> preForms = dbHelper.getWorkTypeFormDao()
				.findByFormTypeAndWorkTypeId("pre", workType);
		List<WorkTypeForm> postForms = dbHelper.getWorkTypeFormDao()
				.findByFormTypeAndWorkTypeId("post", workType);
		List<WorkTypeForm> deliveryForms = dbHelper.getWorkTypeFormDao()
				.findByFormTypeAndWorkTypeId("delivery", workType);

		String preFormFileGUID = definition.getPreFormGUID();
		String postFormFileGUID = definition.getPostFormGUID();
		String deliveryFormGUID = definition.getDeliveryFormGUID();
		Integer staleFormStatus = 106;

		// GUIDs match ignoring case: the matching form is kept, every other form of the type is
		// set to 106, and a new form at 101 is created only when none matched. With pre forms A
		// and B and definition GUID b, A becomes 106 and nothing is added; with GUID C, both
		// become 106 and C is created.
		if (preFormFileGUID != null) {
			boolean isPreFormFound = false;
			for (WorkTypeForm form : preForms) {
				if (form.getWorkTypeFileGUID().equalsIgnoreCase(preFormFileGUID)) {
					isPreFormFound = true;
					continue;
				}
				dbHelper.getWorkTypeFormDao().updateWorkTypeFormStatus(form, staleFormStatus);
			}
			if (!isPreFormFound) {
				WorkTypeForm form = WorkTypeFormManager.getInstance().buildWorkTypeForm(preFormFileGUID,
						"pre", workType);
				dbHelper.getWorkTypeFormDao().create(form);
			}
		} else {
			// Without a pre GUID in the definition, every existing pre form is set to 106 in one
			// call.
			dbHelper.getWorkTypeFormDao().updateWorkTypeFormListStatus(preForms, staleFormStatus);
		}

		// Post forms follow the same keep, mark and create rule as pre forms.
		if (postFormFileGUID != null) {
			boolean isPostFormFound = false;
			for (WorkTypeForm form : postForms) {
				if (form.getWorkTypeFileGUID().equalsIgnoreCase(postFormFileGUID)) {
					isPostFormFound = true;
					continue;
				}
				dbHelper.getWorkTypeFormDao().updateWorkTypeFormStatus(form, staleFormStatus);
			}
			if (!isPostFormFound) {
				WorkTypeForm form = WorkTypeFormManager.getInstance().buildWorkTypeForm(postFormFileGUID,
						"post", workType);
				dbHelper.getWorkTypeFormDao().create(form);
			}
		} else {
			dbHelper.getWorkTypeFormDao().updateWorkTypeFormListStatus(postForms, staleFormStatus);
		}

		// Delivery forms follow the same rule, including the null case.
		if (deliveryFormGUID != null) {
			boolean isDeliveryFormFound = false;
			for (WorkTypeForm form : deliveryForms) {
				if (form.getWorkTypeFileGUID().equalsIgnoreCase(deliveryFormGUID)) {
					isDeliveryFormFound = true;
					continue;
				}
				dbHelper.getWorkTypeFormDao().updateWorkTypeFormStatus(form, staleFormStatus);
			}
			if (!isDeliveryFormFound) {
				WorkTypeForm form = WorkTypeFormManager.getInstance().buildWorkTypeForm(deliveryFormGUID,
						"delivery", workType);
				dbHelper.getWorkTypeFormDao().create(form);
			}
		} else {
			dbHelper.getWorkTypeFormDao().updateWorkTypeFormListStatus(deliveryForms, staleFormStatus);
		}

	}

}
