package server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.priralor.android.businessmodule.mqtt.DeviceRegisterInfo;
import com.priralor.android.businessmodule.mqtt.DeviceRegisterResponse;
import com.priralor.android.businessmodule.viewmodule.gsonmodels.CheckAppInviteRequest;
import com.priralor.android.businessmodule.viewmodule.gsonmodels.CheckAppInviteResponse;
import com.priralor.android.lib.dicoredb.domain.ActivityLog;
import com.priralor.android.lib.dicoredb.domain.AppTou;
import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.android.lib.dicoredb.domain.Document;
import com.priralor.android.lib.dicoredb.domain.Event;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.android.lib.dicoredb.domain.StopDocument;
import com.priralor.android.libs.agentdb.domain.UserSession;
import com.priralor.di.app.xml.ActivityLogSyncRequest;
import com.priralor.di.app.xml.AppLogoutRequest;
import com.priralor.di.app.xml.AppOpenLoadListRequest;
import com.priralor.di.app.xml.DIAppLoad;
import com.priralor.di.app.xml.DIAssignLoadServiceRequest;
import com.priralor.di.app.xml.DICustomCmdRequest;
import com.priralor.di.app.xml.DIDriverLocation;
import com.priralor.di.app.xml.DIEventGroup;
import com.priralor.di.app.xml.DIEventSyncRequest;
import com.priralor.di.app.xml.DIFetchAppSettingsRequest;
import com.priralor.di.app.xml.DILoadAssignment;
import com.priralor.di.app.xml.DILoadAssignmentListRequest;
import com.priralor.di.app.xml.DILoginRequest;
import com.priralor.di.app.xml.DIMessage;
import com.priralor.di.app.xml.DIMessageRequest;
import com.priralor.di.app.xml.DIMessageResponse;
import com.priralor.di.app.xml.DIXml;
import com.priralor.di.app.xml.eta.FetchETAWindowRequest;
import com.priralor.di.app.xml.signature.PODStop;
import com.priralor.di.app.xml.signature.StopSignatureOTPRequest;
import com.priralor.mdm.iosagent.xml.AppXml;
import com.priralor.mdm.iosagent.xml.CheckInRequest;
import com.priralor.mdm.iosagent.xml.Header;
import com.priralor.mdm.iosagent.xml.LoginResponse;
import com.priralor.mdm.iosagent.xml.MDMXml;
import com.priralor.mdm.iosagent.xml.Message;
import com.priralor.mdm.iosagent.xml.MessageRequest;
import com.priralor.mdm.iosagent.xml.MessageResponse;
import com.priralor.mdm.iosagent.xml.NotificationAckRequest;
import com.priralor.mdm.iosagent.xml.PasswordChangeRequest;
import com.priralor.mdm.iosagent.xml.PasswordResetRequest;
import com.priralor.mdm.iosagent.xml.SecurityPolicyRequest;
import com.priralor.mdm.iosagent.xml.info.DeviceInfo;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.AgentXmlParser;
import unnamed.AppContext;
import unnamed.AppSession;
import unnamed.CompanySettings;
import unnamed.DeliveryDatabaseHelper;
import unnamed.DownloadDocumentTask;
import unnamed.EventConverter;
import unnamed.FileStorage;
import unnamed.GsonHelper;
import unnamed.NotificationHelper;
import unnamed.SessionUtils;
import unnamed.StopManager;
import unnamed.TouDownloadTask;

/**
 * Sends each command the app sends, built from the app's own request classes, through AppSession
 * to the dispatch stand-in and reads each reply into the app's response classes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DispatchServerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AgentXmlParser parser = new AgentXmlParser();
    private DispatchServer server;
    private AppSession appSession;
    private DeliveryDatabaseHelper db;

    @Before
    public void start() throws Exception {
        server = new DispatchServer(0, new File("stubs/server/data"));
        System.setProperty("registrationServiceUrl", server.baseUrl());
        // a fresh process: the app's singletons start again on the app's database
        StopManager.instance = null;
        AppContext.instance = null;
        AppSession.instance = null;
        CompanySettings.instance = null;
        NotificationHelper.instance = null;
        db = new DeliveryDatabaseHelper(app);
        StopManager.getInstance(app).dbHelper = db;
        appSession = AppSession.getInstance(app);
    }

    @After
    public void stop() {
        System.clearProperty("registrationServiceUrl");
        server.stop();
    }

    @Test
    public void everyCommandIsAnsweredIntoTheAppsResponseClasses() throws Exception {
        MDMXml checkRegistration = mdm("CheckRegistration");
        checkRegistration.getMessage().getRequest().setCompanyCode("ACME");
        assertEquals(server.registrationUrl(), mdmReply(checkRegistration).getCheckRegResponse().getRegistrationUrl());

        MDMXml loginCheck = mdm("LoginCheck");
        loginCheck.getMessage().getRequest().setLoginRequest(login("driver1", null));
        MessageResponse loginCheckReply = mdmReply(loginCheck);
        assertEquals("ACME", loginCheckReply.getLoginCheckResponse().getCompanyCode());

        MDMXml registration = mdm("UserAppRegistration");
        registration.getMessage().getRequest().setCompanyCode("ACME");
        assertNotNull(mdmReply(registration).getUserAppRegistrationResponse().getRegistrationToken());

        String token = logIn("driver1", "Secret123");

        DIXml checkIn = checkIn(token);
        DIMessageResponse checkInReply = reply(checkIn);
        assertTrue(checkInReply.getCheckInResponse().getSessionValid());
        List<DIAppLoad> loads = checkInReply.getDeltaResponse().getLoadAssignmentListResponse().getLoads();
        assertEquals("L100", loads.get(0).getLoadHeader().getLoadId());
        assertEquals(3, loads.get(0).getStops().size());
        assertEquals(1, checkInReply.getDeltaResponse().getTermsOfUse().getTouId().intValue());

        DIXml list = di("LoadAssignmentList");
        DILoadAssignmentListRequest listRequest = new DILoadAssignmentListRequest();
        listRequest.setSessionToken(token);
        request(list).setLoadAssignmentListRequest(listRequest);
        assertEquals(1, reply(list).getLoadAssignmentListResponse().getLoads().size());

        DIXml assign = di("AssignLoadServiceRequest");
        DIAssignLoadServiceRequest assignRequest = new DIAssignLoadServiceRequest();
        assignRequest.setSessionToken(token);
        DILoadAssignment assignment = new DILoadAssignment();
        assignment.setLoadId("L300");
        assignment.setDriverId(101);
        List<DILoadAssignment> assignments = new ArrayList<>();
        assignments.add(assignment);
        assignRequest.setLoadAssignments(assignments);
        request(assign).setAssignLoadServiceRequest(assignRequest);
        assertEquals(2, reply(assign).getAssignLoadListServiceResponse().getDriverList().size());

        DIXml open = di("OpenLoadList");
        AppOpenLoadListRequest openRequest = new AppOpenLoadListRequest();
        openRequest.setSessionToken(token);
        request(open).setOpenLoadListRequest(openRequest);
        for (DIAppLoad load : reply(open).getOpenLoadListResponse().getLoads()) {
            assertNotEquals("L300", load.getLoadHeader().getLoadId());
        }

        DIXml settings = di("FetchAppSettings");
        DIFetchAppSettingsRequest settingsRequest = new DIFetchAppSettingsRequest();
        settingsRequest.setSessionToken(token);
        request(settings).setFetchAppSettingsRequest(settingsRequest);
        assertEquals("MinPassLength", reply(settings).getFetchAppSettingsResponse().getAppSettings().get(0).getParamName());

        DIXml policy = di("SecurityPolicy");
        SecurityPolicyRequest policyRequest = new SecurityPolicyRequest();
        policyRequest.setSessionToken(token);
        policyRequest.setUsername("driver1");
        request(policy).setSecurityPolicyRequest(policyRequest);
        assertEquals(8, reply(policy).getSecurityPolicyResponse().getMinPassLength().intValue());

        DIXml ack = di("NotifAck");
        NotificationAckRequest ackRequest = new NotificationAckRequest();
        ackRequest.setAckMode("Read");
        ackRequest.setMsgIds("11,12");
        request(ack).setNotifAckRequest(ackRequest);
        assertTrue(reply(ack).getNotifAckResponse().getSessionValid());
        assertEquals(2, server.acknowledgedMessages.size());

        DIXml custom = di("CustomCommand");
        DICustomCmdRequest customRequest = new DICustomCmdRequest();
        customRequest.setSessionToken(token);
        customRequest.setCustomCmd("Ping");
        customRequest.setUserData("42");
        request(custom).setCustomCmdRequest(customRequest);
        assertEquals("Ping:42", reply(custom).getCustomCmdResponse());

        DIXml eta = di("FetchETAWindow");
        FetchETAWindowRequest etaRequest = new FetchETAWindowRequest();
        etaRequest.setSessionToken(token);
        etaRequest.setType("Stop");
        etaRequest.setLoadId("L100");
        etaRequest.setDiDriverLocation(new DIDriverLocation());
        request(eta).setFetchETAWindowRequest(etaRequest);
        assertEquals(3, reply(eta).getFetchETAWindowResponse().getEtaWindow().getStops().size());

        DIXml otp = di("StopSignatureOTP");
        StopSignatureOTPRequest otpRequest = new StopSignatureOTPRequest();
        otpRequest.setSessionToken(token);
        otpRequest.setLoadId("L100");
        otpRequest.setPhoneNumber("5550100");
        PODStop stop = new PODStop();
        stop.setId("S1001");
        List<PODStop> stops = new ArrayList<>();
        stops.add(stop);
        otpRequest.setStopIds(stops);
        request(otp).setStopSignatureOTPRequest(otpRequest);
        assertTrue(reply(otp).getStopSignatureOTPResponse().getSessionValid());

        DIXml reset = di("PasswordReset");
        PasswordResetRequest resetRequest = new PasswordResetRequest();
        resetRequest.setUsername("driver2");
        request(reset).setPasswordResetRequest(resetRequest);
        assertEquals("90", reply(reset).getPasswordResetResponse().getPasswordResetStatus());

        DeviceRegisterInfo device = new DeviceRegisterInfo();
        device.setSessionToken(token);
        device.setCompanyCode("ACME");
        assertEquals("ACME/101", postJson("/mqtt/register", device, DeviceRegisterResponse.class).getTopic());
        CheckAppInviteRequest invite = new CheckAppInviteRequest();
        invite.setDeviceType("Android");
        assertEquals("driver2", postJson("/invite/invite-0001", invite, CheckAppInviteResponse.class).getUserName());
        assertNotNull(postJson("/invite/unknown", invite, CheckAppInviteResponse.class).getErrMsg());

        DIXml logout = di("Logout");
        AppLogoutRequest logoutRequest = new AppLogoutRequest();
        logoutRequest.setSessionToken(token);
        request(logout).setLogoutRequest(logoutRequest);
        assertTrue(reply(logout).getLogoutResponse().getSessionValid());
        assertFalse(reply(checkIn(token)).getCheckInResponse().getSessionValid());
    }

    @Test
    public void replyEchoesTheEnvelopeHeaderAndAHeaderlessMdmRequestIsRefused() throws Exception {
        MDMXml checkRegistration = mdm("CheckRegistration");
        checkRegistration.getMessage().getRequest().setCompanyCode("ACME");
        String reply = send(checkRegistration, MDMXml.class);
        MDMXml parsed = parser.parseAgentXml(reply, MDMXml.class);
        assertEquals("device-1", parsed.getHeader().getDeviceId());
        assertEquals("Android", parsed.getHeader().getDeviceType());

        checkRegistration.getHeader().setDeviceId(null);
        assertNull(appSession.sendXmlCommand(parser.serializeXml(checkRegistration), server.registrationUrl()));
    }

    @Test
    public void eventSyncKeepsTheDocumentPartAndTheDeliveredStop() throws Exception {
        UserSession session = signIn("driver1", "Secret123");
        byte[] photo = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2, (byte) 0xff};
        File captured = FileStorage.getFileInFolder(app, "captureddocs", "photo-1.png");
        Files.write(captured.toPath(), photo);
        StopManager.getInstance(app).getFileEncryptor().encryptFile(captured.getPath());
        StopDocument document = new StopDocument();
        document.setDocumentData("file:photo-1");
        document.setDocumentType("02");
        document.setDocumentExtType("png");
        document.setDocumentDispositionType("11");
        db.getStopDocumentDao().create(document);
        Stop stop = new Stop();
        stop.setStopId("S1001");
        db.getStopDao().create(stop);
        ActivityLog log = new ActivityLog();
        log.setActivityCode("BREAK");
        log.setActivityLogGenId("log-1");
        db.getActivityLogDao().create(log);
        List<Event> events = new ArrayList<>();
        for (String code : new String[] {"7010", "7009", "7016"}) {
            Event event = EventConverter.getInstance().createEvent(code, session, null, null);
            event.setStopId(stop);
            event.setStopDocumentId(code.equals("7010") ? document : null);
            event.setActivitylogId(code.equals("7016") ? log : null);
            events.add(event);
        }

        // as the event sync sends them: one group of the session's events, and the photo as a part
        DIXml xml = appSession.buildDIXml(app, "EventSync", session);
        DIEventGroup group = new DIEventGroup();
        group.setSessionToken(session.getSessionToken());
        group.setEvents(new ArrayList<>());
        for (Event event : events) {
            group.getEvents().add(EventConverter.getInstance().toDIEvent(app, event, event.getEventDTTM(), db, true,
                    "ACME", appSession.getUserLocale()));
        }
        DIEventSyncRequest sync = new DIEventSyncRequest();
        sync.setSessionToken(session.getSessionToken());
        sync.setEventGroups(new ArrayList<>(List.of(group)));
        request(xml).setEventSyncRequest(sync);
        DIXml synced = (DIXml) appSession.sendEventsAndDocuments(app, xml, DIXml.class, events);
        assertTrue(((DIMessageResponse) synced.getMessage().getResponse()).getEventSyncResponse().getSessionValid());

        Document sent = new Document();
        sent.setFileGUID("photo-1");
        sent.setDocumentExtType("png");
        sent.setDispositionType("02");
        db.getDocumentDao().create(sent);
        assertEquals(103, download(sent).getDocStatus().intValue());
        assertArrayEquals(photo, Files.readAllBytes(FileStorage.getFileInFolder(app, "downloads/didocs", "photo-1.png").toPath()));

        DIXml list = di("LoadAssignmentList");
        DILoadAssignmentListRequest listRequest = new DILoadAssignmentListRequest();
        listRequest.setSessionToken(session.getSessionToken());
        request(list).setLoadAssignmentListRequest(listRequest);
        assertEquals("90", reply(list).getLoadAssignmentListResponse().getLoads().get(0).getStops().get(0).getStatus());

        DIXml logs = di("ActivityLogSync");
        ActivityLogSyncRequest logsRequest = new ActivityLogSyncRequest();
        logsRequest.setSessionToken(session.getSessionToken());
        logsRequest.setUsername("driver1");
        request(logs).setActivityLogSyncRequest(logsRequest);
        assertEquals("BREAK", reply(logs).getActivityLogSyncResponse().getActivityLogs().get(0).getActivityCode());
    }

    @Test
    public void termsOfUseAndLogoAreFetchedForTheSession() throws Exception {
        signIn("driver1", "Secret123");
        AppTou tou = new AppTou();
        tou.setTouId(1);
        tou.setVersion("1.0");
        for (boolean logo : new boolean[] {false, true}) {
            CountDownLatch done = new CountDownLatch(1);
            TouDownloadTask task = new TouDownloadTask(app, null, tou, logo, false) {
                @Override
                public void onSuccess(File response) {
                    done.countDown();
                }
            };
            task.execute();
            assertTrue(done.await(20, TimeUnit.SECONDS));
            StopManager.getInstance(app).getFileEncryptor().decryptFile(task.tempFile.getPath());
            assertArrayEquals(Files.readAllBytes(new File("stubs/server/data", logo ? "logo.png" : "tou.html").toPath()),
                    Files.readAllBytes(task.tempFile.toPath()));
        }
    }

    @Test
    public void appDataSyncStoresTheCompanysSettings() throws Exception {
        signIn("driver1", "Secret123");
        appSession.syncAppData(app);
        assertEquals(server.seed.settings.size(), db.getCodeDetailDao().countOf());
    }

    @Test
    public void aRegistrationCheckMovesTheSessionToTheUrlTheServerNames() throws Exception {
        UserSession session = storeSession("token-1");
        session.setRegistrationURL("http://127.0.0.1:9/mamservice");
        db.getUserSessionDao().update(session);
        NotificationHelper.getInstance(db, app).requestInstanceRegistration(session);
        for (int i = 0; i < 100 && !server.registrationUrl().equals(SessionUtils.getSession(db).getRegistrationURL()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertEquals(server.registrationUrl(), SessionUtils.getSession(db).getRegistrationURL());
    }

    @Test
    public void unknownSessionGetsTheInvalidSessionReplyAndDocumentsAreRefused() throws Exception {
        DIMessageResponse reply = reply(checkIn("no-such-session"));
        assertFalse(reply.getCheckInResponse().getSessionValid());
        assertNull(reply.getDeltaResponse());
        DIXml list = di("LoadAssignmentList");
        DILoadAssignmentListRequest listRequest = new DILoadAssignmentListRequest();
        listRequest.setSessionToken("no-such-session");
        request(list).setLoadAssignmentListRequest(listRequest);
        assertFalse(reply(list).getLoadAssignmentListResponse().getSessionValid());
        storeSession("no-such-session");
        assertFalse(appSession.downloadFile(server.registrationUrl() + "/document?fileGUID=doc-0001",
                FileStorage.getFileInFolder(app, "downloads/didocs", "doc-0001.pdf")));
    }

    @Test
    public void loginIsRefusedForAWrongPasswordOrCompanyAndFollowsAPasswordChange() throws Exception {
        LoginResponse wrongPassword = loginReply("ACME", "driver1", "nope");
        assertFalse(wrongPassword.getSessionValid());
        assertNotNull(wrongPassword.getErrorCode());
        assertNotNull(wrongPassword.getErrorMessage());
        assertNull(wrongPassword.getSessionToken());
        assertEquals("1001", loginReply("NOPE", "driver1", "Secret123").getErrorCode());

        String token = logIn("driver2", "Other456");
        DIXml change = di("PasswordChange");
        PasswordChangeRequest changeRequest = new PasswordChangeRequest();
        changeRequest.setSessionToken(token);
        changeRequest.setUsername("driver2");
        changeRequest.setNewPwd("Changed789");
        request(change).setPasswordChangeRequest(changeRequest);
        assertEquals("90", reply(change).getPasswordChangeResponse().getPasswordChangeStatus());
        assertFalse(loginReply("ACME", "driver2", "Other456").getSessionValid());
        assertTrue(loginReply("ACME", "driver2", "Changed789").getSessionValid());
    }

    /** Signs in as the login does: the session the server hands out is stored as the active one. */
    private UserSession signIn(String username, String password) throws Exception {
        UserSession session = storeSession(logIn(username, password));
        session.setUserName(username);
        db.getUserSessionDao().update(session);
        return session;
    }

    private UserSession storeSession(String token) throws Exception {
        UserSession session = new UserSession();
        session.setCompanyCode("ACME");
        session.setSessionToken(token);
        session.setSessionStatus("10");
        session.setRegistrationURL(server.registrationUrl());
        db.getUserSessionDao().create(session);
        return session;
    }

    /** The app's document download; the document comes back with the status it ended in. */
    private Document download(Document document) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        new DownloadDocumentTask(app, null, false, document, "checkintask", false) {
            @Override
            public void onComplete(File file) {
                done.countDown();
            }
        }.execute();
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return document;
    }

    private String logIn(String username, String password) throws Exception {
        String token = loginReply("ACME", username, password).getSessionToken();
        assertNotNull(token);
        return token;
    }

    private LoginResponse loginReply(String companyCode, String username, String password) throws Exception {
        DIXml xml = di("Login");
        request(xml).setCompanyCode(companyCode);
        request(xml).setLoginRequest(login(username, password));
        return reply(xml).getLoginResponse();
    }

    private DIXml checkIn(String token) {
        DIXml xml = di("CheckIn");
        CheckInRequest checkIn = new CheckInRequest();
        checkIn.setSessionToken(token);
        checkIn.setGeoFencingAvailable(true);
        checkIn.setLocationServicesEnabled(true);
        checkIn.setPushNotificationsEnabled(false);
        checkIn.setUserRestrictedLocationService(false);
        request(xml).setCheckInRequest(checkIn);
        return xml;
    }

    private static DILoginRequest login(String username, String password) {
        DeviceInfo device = new DeviceInfo();
        device.setDeviceType("Android");
        device.setDeviceUUID("device-1");
        DILoginRequest login = new DILoginRequest();
        login.setDeviceInfo(device);
        login.setUsername(username);
        login.setPassword(password);
        return login;
    }

    private static Header header() {
        Header header = new Header();
        header.setBundleId("com.priralor.di.android");
        header.setBundleVersion("1.0");
        header.setDeviceId("device-1");
        header.setDeviceOS("15");
        header.setDeviceType("Android");
        return header;
    }

    private static DIXml di(String command) {
        DIMessageRequest request = new DIMessageRequest();
        request.setCommand(command);
        request.setCompanyCode("ACME");
        request.setRequestDate("2026-12-16T08-00-00Z");
        DIMessage message = new DIMessage();
        message.setRequest(request);
        DIXml xml = new DIXml();
        xml.setHeader(header());
        xml.setMessage(message);
        return xml;
    }

    private static MDMXml mdm(String command) {
        MessageRequest request = new MessageRequest();
        request.setCommand(command);
        Message message = new Message();
        message.setRequest(request);
        MDMXml xml = new MDMXml();
        xml.setHeader(header());
        xml.setMessage(message);
        return xml;
    }

    private static DIMessageRequest request(DIXml xml) {
        return (DIMessageRequest) xml.getMessage().getRequest();
    }

    private DIMessageResponse reply(DIXml xml) throws Exception {
        return (DIMessageResponse) parser.parseAgentXml(send(xml, DIXml.class), DIXml.class).getMessage().getResponse();
    }

    private MessageResponse mdmReply(AppXml xml) throws Exception {
        return (MessageResponse) parser.parseAgentXml(send(xml, MDMXml.class), MDMXml.class).getMessage().getResponse();
    }

    /** The app's own path: AppSession validates, serializes and posts the envelope. */
    private String send(AppXml xml, Class<? extends AppXml> type) {
        String reply = appSession.sendXmlRequest(xml, type, server.registrationUrl() + "/driver");
        assertNotNull(reply);
        return reply;
    }

    private <T> T postJson(String path, Object body, Class<T> replyClass) {
        return GsonHelper.fromJson(appSession.sendJsonRequest(GsonHelper.toJson(body), server.baseUrl() + path), replyClass);
    }
}
