package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.android.lib.dicoredb.domain.Document;
import com.priralor.android.lib.dicoredb.domain.Event;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.android.libs.agentdb.domain.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeliveryDatabaseHelperTest {

    private DeliveryDatabaseHelper helper;

    @Before
    public void setUp() {
        // As DeliverItApplication.getAppSupportHelper creates it.
        helper = new DeliveryDatabaseHelper(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        helper.close();
    }

    private DILoad load(String id, String user, String company, String status, boolean arrived, boolean departed) throws Exception {
        DILoad load = new DILoad();
        load.setLoadId(id);
        load.setUserName(user);
        load.setAssignedByCompanyCode(company);
        load.setStatus(status);
        load.setArrived(arrived);
        load.setDeparted(departed);
        helper.getLoadDao().create(load);
        return load;
    }

    private Stop stop(String id, DILoad load, int seq) throws Exception {
        Stop stop = new Stop();
        stop.setStopId(id);
        stop.setLoadId(load);
        stop.setStopSeq(seq);
        helper.getStopDao().create(stop);
        return stop;
    }

    @Test
    public void creatingTheHelperCreatesEveryTable() throws Exception {
        long tables = helper.getConnectionSource().getReadWriteConnection(null).queryForLong(
                "SELECT COUNT(*) FROM sqlite_master WHERE type = 'table'"
                        + " AND name NOT IN ('android_metadata', 'sqlite_sequence')");
        // 9 agent, 13 apps-core and 22 driver app tables.
        assertEquals(44, tables);
        assertTrue(helper.getUserSessionDao().isTableExists());
        assertTrue(helper.getCompanySettingDao().isTableExists());
        assertTrue(helper.getStopDetailDao().isTableExists());
    }

    @Test
    public void sessionLoadStopsEventsAndDocumentAreWrittenAndReadBack() throws Exception {
        UserSession session = new UserSession();
        session.setUserId(7);
        session.setUserName("driver1");
        session.setSessionToken("token-1");
        session.setSessionStatus("10");
        session.setCompanyCode("ACME");
        helper.getUserSessionDao().createOrUpdate(session);
        assertEquals("driver1", helper.getUserSessionDao().getValidActiveSession().getUserName());

        DILoad load = load("L1", "driver1", "ACME", "20", false, false);
        Stop stop = stop("S1", load, 1);
        StopDetail detail = new StopDetail();
        detail.setStopDetailId("D1");
        detail.setStopId(stop);
        detail.setQuantity(3);
        helper.getStopDetailDao().create(detail);

        Event event = new Event();
        event.setEventCode("7022");
        event.setLoadId(load);
        event.setStopId(stop);
        event.setSessionToken("token-1");
        event.setExecutionStatus(1);
        event.setExecutionStatusDTTM(new Date(1700000000000L));
        helper.getEventDao().createOrUpdate(event);

        Document document = new Document();
        document.setFileGUID("guid-1");
        document.setLoadId(load);
        helper.getDocumentDao().createOrUpdate(document);

        DILoad read = helper.getLoadDao().findLoadByLoadId("L1");
        assertEquals("ACME", read.getAssignedByCompanyCode());
        List<StopDetail> details = helper.getStopDetailDao().findDetailsForStop(stop);
        assertEquals(1, details.size());
        assertEquals(Integer.valueOf(3), details.get(0).getQuantity());
        Event readEvent = helper.getEventDao().findByLoadId("L1").get(0);
        assertEquals("7022", readEvent.getEventCode());
        assertEquals(new Date(1700000000000L), readEvent.getExecutionStatusDTTM());
        assertEquals("guid-1", helper.getDocumentDao().findLoadOrStopDocuments(null, "L1").get(0).getFileGUID());
    }

    @Test
    public void loadsAreFoundByUserCompanyAndStatusAndArrivedButNotDeparted() throws Exception {
        load("L1", "driver1", "ACME", "20", true, false);
        load("L2", "driver1", "ACME", "30", false, false);
        load("L3", "driver2", "ACME", "20", true, false);
        load("L4", "driver1", "OTHER", "20", true, true);

        assertEquals(Collections.singletonList("L2"), ids(helper.getLoadDao().findActiveLoads("driver1", "30", "99")));
        assertEquals(3, helper.getLoadDao().findActiveLoads("driver1", "20", "30").size());
        assertTrue(helper.getLoadDao().arrivedLoads("driver1", "ACME", Arrays.asList("10", "20")));
        assertFalse(helper.getLoadDao().arrivedLoads("driver1", "ACME", Collections.singletonList("30")));
        assertTrue(helper.getLoadDao().departedLoads("driver2", "ACME"));
        assertFalse(helper.getLoadDao().departedLoads("driver1", "OTHER"));
    }

    @Test
    public void stopsOfALoadComeInSequence() throws Exception {
        DILoad load = load("L1", "driver1", "ACME", "20", false, false);
        DILoad other = load("L2", "driver1", "ACME", "20", false, false);
        stop("S2", load, 2);
        stop("S1", load, 1);
        stop("S9", other, 1);

        List<Stop> stops = helper.getStopDao().findStopsForLoadOrderBySeq(load, true);
        assertEquals(2, stops.size());
        assertEquals("S1", stops.get(0).getStopId());
        assertEquals("S2", stops.get(1).getStopId());
        // The load's lazy collection walks the same rows.
        assertEquals(2, helper.getLoadDao().queryForId("L1").getStops().size());
    }

    @Test
    public void onlyEventsNotYetSyncedAreSent() throws Exception {
        DILoad load = load("L1", "driver1", "ACME", "20", false, false);
        for (int status : new int[]{1, 3}) {
            Event event = new Event();
            event.setEventCode("70" + status);
            event.setLoadId(load);
            event.setExecutionStatus(status);
            helper.getEventDao().create(event);
        }
        List<Event> pending = helper.getEventDao().getEventsForSync(1L, 3L);
        assertEquals(1, pending.size());
        assertEquals("701", pending.get(0).getEventCode());
    }

    @Test
    public void purgingALoadRemovesItsStopsDetailsAndDocuments() throws Exception {
        DILoad load = load("L1", "driver1", "ACME", "90", false, false);
        Stop stop = stop("S1", load, 1);
        StopDetail detail = new StopDetail();
        detail.setStopDetailId("D1");
        detail.setStopId(stop);
        helper.getStopDetailDao().create(detail);
        Document document = new Document();
        document.setFileGUID("guid-1");
        document.setLoadId(load);
        helper.getDocumentDao().create(document);

        // The DAO calls of LoadSyncManager.purgeLoadData.
        helper.getDocumentDao().deleteAllRows("L1");
        helper.getStopDocument().deleteAllRows("L1");
        helper.getLoadDao().deleteById("L1");

        assertNull(helper.getLoadDao().queryForId("L1"));
        assertEquals(0, helper.getStopDao().countOf());
        assertEquals(0, helper.getStopDetailDao().countOf());
        assertEquals(0, helper.getDocumentDao().countOf());
    }

    @Test
    public void syncedSqlRunsOnTheRawHandleAndSettingsReadItBack() throws Exception {
        // App-data sync hands its statements to executeRawSqlQuery; CompanySettings reads through the DAO.
        assertNull(helper.getCompanySettingDao().getCompanySetting("ACME", "POD_TYPE"));
        assertTrue(helper.executeRawSqlQuery(RuntimeEnvironment.getApplication(),
                "INSERT INTO CompanySetting (CompanyCode, ParamName, ParamValue) VALUES ('ACME', 'POD_TYPE', '02')"));
        assertEquals("02", helper.getCompanySettingDao().getCompanySetting("ACME", "POD_TYPE"));
        assertFalse(helper.executeRawSqlQuery(RuntimeEnvironment.getApplication(), "INSERT INTO NoSuchTable VALUES (1)"));
    }

    private static List<String> ids(List<DILoad> loads) {
        String[] ids = new String[loads.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = loads.get(i).getLoadId();
        }
        return Arrays.asList(ids);
    }
}
