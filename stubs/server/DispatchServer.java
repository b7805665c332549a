/*
 * Stand-in for the dispatch server (the registration service and the MAM command service the app
 * talks to), which cannot be had here. It listens on a loopback port given at its start, answers
 * the XML commands, JSON posts and GETs the app sends from its own store, and keeps what the app sends: events with
 * their document parts, password changes, acknowledgements and activity logs. The store is seeded
 * from data/seed.xml beside this file. Requests and replies are read and written with the app's own
 * XML model classes and its AgentXmlParser.
 *
 * Start: mvn -q compile, then mvn -q exec:java -Dexec.mainClass=server.DispatchServer -Dexec.args="8099"
 * (optional second argument: the data folder, default stubs/server/data).
 */
package server;

import com.priralor.android.businessmodule.mqtt.DeviceRegisterInfo;
import com.priralor.android.businessmodule.mqtt.DeviceRegisterResponse;
import com.priralor.android.businessmodule.viewmodule.gsonmodels.CheckAppInviteResponse;
import com.priralor.di.app.xml.ActivityLog;
import com.priralor.di.app.xml.AppLogoutResponse;
import com.priralor.di.app.xml.AppOpenLoadListResponse;
import com.priralor.di.app.xml.DIAppDeltaResponse;
import com.priralor.di.app.xml.DIAppDocuments;
import com.priralor.di.app.xml.DIAppLoad;
import com.priralor.di.app.xml.DIAppStop;
import com.priralor.di.app.xml.DIArriveDepartLoad;
import com.priralor.di.app.xml.DIAssignLoadListServiceResponse;
import com.priralor.di.app.xml.DIAssignLoadServiceRequest;
import com.priralor.di.app.xml.DIDriver;
import com.priralor.di.app.xml.DIEvent;
import com.priralor.di.app.xml.DIEventGroup;
import com.priralor.di.app.xml.DIEventSyncResponse;
import com.priralor.di.app.xml.DIFetchAppSettingsResponse;
import com.priralor.di.app.xml.DILoad;
import com.priralor.di.app.xml.DILoadArrivalResponse;
import com.priralor.di.app.xml.DILoadAssignment;
import com.priralor.di.app.xml.DILoadAssignmentListResponse;
import com.priralor.di.app.xml.DILoginRequest;
import com.priralor.di.app.xml.DIMessage;
import com.priralor.di.app.xml.DIMessageRequest;
import com.priralor.di.app.xml.DIMessageResponse;
import com.priralor.di.app.xml.DIMultiLoadCheckInResponse;
import com.priralor.di.app.xml.DIXml;
import com.priralor.di.app.xml.RecalledLoad;
import com.priralor.di.app.xml.eta.ETAStop;
import com.priralor.di.app.xml.eta.ETAWindow;
import com.priralor.di.app.xml.eta.FetchETAWindowRequest;
import com.priralor.di.app.xml.eta.FetchETAWindowResponse;
import com.priralor.di.app.xml.signature.StopSignatureOTPResponse;
import com.priralor.di.integration.DIConstants;
import com.priralor.mdm.iosagent.xml.AppLoginRequest;
import com.priralor.mdm.iosagent.xml.AppMessageRequest;
import com.priralor.mdm.iosagent.xml.AppMessageResponse;
import com.priralor.mdm.iosagent.xml.AppTermsOfUse;
import com.priralor.mdm.iosagent.xml.AppXml;
import com.priralor.mdm.iosagent.xml.BaseResponse;
import com.priralor.mdm.iosagent.xml.CheckInResponse;
import com.priralor.mdm.iosagent.xml.CheckRegistrationResponse;
import com.priralor.mdm.iosagent.xml.DIAppExpiry;
import com.priralor.mdm.iosagent.xml.LoginCheckResponse;
import com.priralor.mdm.iosagent.xml.LoginResponse;
import com.priralor.mdm.iosagent.xml.MDMXml;
import com.priralor.mdm.iosagent.xml.Message;
import com.priralor.mdm.iosagent.xml.MessageRequest;
import com.priralor.mdm.iosagent.xml.MessageResponse;
import com.priralor.mdm.iosagent.xml.NotificationAckResponse;
import com.priralor.mdm.iosagent.xml.PasswordChangeResponse;
import com.priralor.mdm.iosagent.xml.PasswordResetResponse;
import com.priralor.mdm.iosagent.xml.SecurityPolicyResponse;
import com.priralor.mdm.iosagent.xml.SessionRequest;
import com.priralor.mdm.iosagent.xml.UserAppRegistrationResponse;
import com.priralor.mdm.iosagent.xml.info.AppManagementCommand;
import com.priralor.mdm.iosagent.xml.info.AppManagementRequest;
import com.priralor.mdm.iosagent.xml.info.AppSetting;
import com.priralor.mdm.iosagent.xml.info.CompanyInfo;
import com.priralor.mdm.iosagent.xml.info.RoleInfo;
import com.priralor.mdm.iosagent.xml.info.UserGroupInfo;
import com.priralor.mdm.iosagent.xml.info.UserInfo;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Persister;

import unnamed.AgentXmlParser;
import unnamed.GsonHelper;

public class DispatchServer {

    /** What seed.xml holds: one company with its settings and terms, its drivers, its loads, activities and services. */
    @Root(name = "Seed")
    public static class Seed {
        @Element(name = "CompanyId") Integer companyId;
        @Element(name = "CompanyCode") String companyCode;
        @Element(name = "CompanyName") String companyName;
        @Element(name = "LogoFile") String logoFile;
        @Element(name = "TermsFile") String termsFile;
        @Element(name = "TermsOfUse") public AppTermsOfUse termsOfUse;
        @ElementList(name = "AppSettings") List<AppSetting> settings;
        @ElementList(name = "Drivers") public List<Driver> drivers;
        @ElementList(name = "Files") List<SeedFile> files;
        @ElementList(name = "LoadList") List<DIAppLoad> loads;
        /** The app version's expiry and update address, sent with each login; none when absent. */
        @Element(name = "DIAppExpiry", required = false) public DIAppExpiry appExpiry;
        /** The activities the company's drivers start on the activity log (syncappdata's ActivityCode rows). */
        @ElementList(name = "ActivityCodes", required = false) List<Activity> activities = new ArrayList<>();
        /** The services the company does for its accounts' lines (syncappdata's ServiceMaster rows). */
        @ElementList(name = "Services", required = false) List<Service> services = new ArrayList<>();
    }

    /**
     * An activity of the activity log; the driver sees its code, grouped by its group. No value of
     * this or a Service holds a ':', at which the app splits each line of the app-data file.
     */
    @Root(name = "ActivityCode")
    public static class Activity {
        @Attribute(name = "ActivityCode") String code;
        @Attribute(name = "ActivityType") String type;
        @Attribute(name = "ActivityGroup", required = false) String group;
        @Attribute(name = "Description", required = false) String description;
    }

    /** A service that a line of the account's stops can take. */
    @Root(name = "Service")
    public static class Service {
        @Attribute(name = "ServiceCode") String code;
        @Attribute(name = "AccountNumber") String accountNumber;
        @Attribute(name = "ServiceCategory") String category;
        @Attribute(name = "Description") String description;
    }

    /** A driver's account; Loads lists the ids of the loads assigned to the driver. */
    @Root(name = "Driver")
    public static class Driver {
        @Attribute(name = "UserID") Integer userId;
        @Attribute(name = "Username") String username;
        @Attribute(name = "Password") String password;
        @Attribute(name = "FirstName") String firstName;
        @Attribute(name = "LastName") String lastName;
        @Attribute(name = "Loads", required = false) String loads;
        @Attribute(name = "Invite", required = false) String invite;
        /** The driver's roles, comma-separated; a plain driver when absent. */
        @Attribute(name = "Roles", required = false) String roles;
        /** The driver's user groups, comma-separated id:name pairs; a micro app is listed for its groups. */
        @Attribute(name = "UserGroups", required = false) String userGroups;
        @Attribute(name = "Email", required = false) String email;
    }

    /** A document file the server hands out by its GUID. */
    @Root(name = "File")
    public static class SeedFile {
        @Attribute(name = "FileGUID") String fileGuid;
        @Attribute(name = "Path") String path;
    }

    /** One part of a multipart body. */
    public static class Part {
        public String name;
        public String fileName;
        public byte[] data;
    }

    static final String[][] STOP_STATUS_BY_EVENT = {{DIConstants.EVENT_CODE_STOPARRIVAL, DIConstants.STOP_STATUS_ARRIVAL},
            {DIConstants.EVENT_CODE_STOPDEPARTURE, DIConstants.STOP_STATUS_DEPARTED}, {DIConstants.EVENT_CODE_STOPDELIVERY, DIConstants.STOP_STATUS_COMPLETED},
            {DIConstants.EVENT_CODE_STOP_CLOSED, DIConstants.STOP_STATUS_CLOSED}};

    public final Seed seed;
    public final File dataDir;
    public final AgentXmlParser parser = new AgentXmlParser();
    public final Map<String, Driver> sessions = new HashMap<>();
    public final Map<String, Integer> assignedDriver = new HashMap<>();
    public final Map<String, byte[]> documents = new HashMap<>();
    public final List<DIEvent> events = Collections.synchronizedList(new ArrayList<>());
    public final List<String> arrivedLoads = Collections.synchronizedList(new ArrayList<>());
    /** Loads checked in by MultiLoadCheckin, handed out again with their driver's next CheckIn delta. */
    public final List<DIAppLoad> checkedInLoads = Collections.synchronizedList(new ArrayList<>());
    public final List<String> acknowledgedMessages = Collections.synchronizedList(new ArrayList<>());
    public final List<ActivityLog> activityLogs = Collections.synchronizedList(new ArrayList<>());
    /** The loads each driver's device was handed, by user id; one no longer the driver's is recalled at its next CheckIn. */
    public final Map<Integer, Set<String>> handedOut = new HashMap<>();
    /** When each driver accepted which terms (event 7034), keyed by user name and terms id. */
    public final Map<String, Date> touAccepted = new HashMap<>();
    /** Each driver's security question and answer, set on the portal's security-question page. */
    public final Map<String, String[]> securityAnswers = new HashMap<>();
    public final HttpServer http;
    /** Commands for the device (ClearAppData, GetAppLog, GetAppData), handed out with the next CheckIn reply. */
    public final List<AppManagementCommand> appCommands = Collections.synchronizedList(new ArrayList<>());
    /** The live-tracking broker that mqtt/register hands out, set by whoever starts one. */
    public String mqttHost;
    public int mqttPort;
    public final byte[] jwtKey = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);

    public DispatchServer(int port, File dataDir) throws Exception {
        this.dataDir = dataDir;
        seed = new Persister().read(Seed.class, new File(dataDir, "seed.xml"));
        for (Driver driver : seed.drivers) {
            if (driver.loads != null) {
                for (String loadId : driver.loads.split(",")) {
                    assignedDriver.put(loadId.trim(), driver.userId);
                }
            }
        }
        for (SeedFile file : seed.files) {
            File data = new File(dataDir, file.path);
            documents.put(file.fileGuid, data.isDirectory() ? zip(data, "") : Files.readAllBytes(data.toPath()));
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static void main(String[] args) throws Exception {
        DispatchServer server = new DispatchServer(Integer.parseInt(args[0]),
                new File(args.length > 1 ? args[1] : "stubs/server/data"));
        System.out.println("Dispatch stand-in listening on " + server.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The URL the app is given as RegistrationURL; commands go to it plus "/" and the login name. */
    public String registrationUrl() {
        return baseUrl() + "/mamservice";
    }

    public void stop() {
        http.stop(0);
    }

    void handle(HttpExchange exchange) throws IOException {
        try {
            if ("GET".equals(exchange.getRequestMethod())) {
                answerGet(exchange);
                return;
            }
            byte[] body = exchange.getRequestBody().readAllBytes();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/json")) {
                String path = exchange.getRequestURI().getPath();
                Object reply = path.endsWith("/mqtt/register")
                        ? register(GsonHelper.fromJson(new String(body, StandardCharsets.UTF_8), DeviceRegisterInfo.class))
                        : invite(path.substring(path.lastIndexOf('/') + 1));
                send(exchange, 200, "application/json", GsonHelper.toJson(reply).getBytes(StandardCharsets.UTF_8));
            } else if (type != null && type.startsWith("multipart/")) {
                Map<String, Part> parts = parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
                for (Part part : parts.values()) {
                    if (part.fileName != null) {
                        documents.put(part.name, part.data);
                    }
                }
                answerXml(exchange, new String(parts.get("message").data, StandardCharsets.UTF_8));
            } else if (exchange.getRequestURI().getPath().contains("/pwdsecurity/")) {
                answerSecurityPage(exchange, form(new String(body, StandardCharsets.UTF_8)));
            } else {
                answerXml(exchange, new String(body, StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    void answerXml(HttpExchange exchange, String xml) throws IOException {
        Class<? extends AppXml> envelope = xml.contains("<DIXml") ? DIXml.class : MDMXml.class;
        AppXml request = parser.validateXml(envelope, xml) ? parser.parseAgentXml(xml, envelope) : null;
        if (request == null) {
            send(exchange, 400, "text/plain", "Invalid request envelope".getBytes(StandardCharsets.UTF_8));
            return;
        }
        AppXml reply;
        // the registration service answers CheckRegistration in the MDM envelope, whichever it is asked in
        if (request instanceof DIXml && !"CheckRegistration".equals(request.getMessage().getRequest().getCommand())) {
            DIMessageRequest messageRequest = (DIMessageRequest) request.getMessage().getRequest();
            DIMessageResponse response = new DIMessageResponse(messageRequest.getCommand());
            response.setResponseDate(now());
            answer(messageRequest, response);
            DIMessage message = new DIMessage();
            message.setResponse(response);
            reply = new DIXml();
            reply.setMessage(message);
        } else {
            MessageResponse response = new MessageResponse();
            answer(request.getMessage().getRequest(), response);
            Message message = new Message();
            MessageRequest asked = new MessageRequest();
            asked.setCommand(request.getMessage().getRequest().getCommand());
            asked.setCompanyCode(request.getMessage().getRequest().getCompanyCode());
            message.setRequest(request instanceof MDMXml ? request.getMessage().getRequest() : asked);
            message.setResponse(response);
            reply = new MDMXml();
            reply.setMessage(message);
        }
        reply.setHeader(request.getHeader());
        send(exchange, 200, "text/xml; charset=utf-8", parser.serializeXml(reply).getBytes(StandardCharsets.UTF_8));
    }

    /** Fills the reply to one command; commands that need a session get SessionValid false without one. */
    synchronized void answer(AppMessageRequest request, AppMessageResponse response) {
        String command = request.getCommand();
        boolean companyKnown = seed.companyCode.equalsIgnoreCase(request.getCompanyCode());
        switch (command) {
            case "CheckRegistration": {
                CheckRegistrationResponse reply = new CheckRegistrationResponse();
                reply.setSessionValid(companyKnown);
                if (companyKnown) {
                    reply.setRegistrationUrl(registrationUrl());
                } else {
                    reply.setErrorResponseData("1001", "Unknown company code");
                }
                response.setCheckRegResponse(reply);
                return;
            }
            case "LoginCheck": {
                LoginCheckResponse reply = new LoginCheckResponse();
                Driver driver = driver(request.getLoginRequest() != null ? request.getLoginRequest().getUsername() : request.getEmail());
                if (driver != null) {
                    reply.setCompanyCode(seed.companyCode);
                    reply.setRegistrationUrl(registrationUrl());
                } else {
                    reply.setErrorCode("1002");
                    reply.setErrorMessage("Unknown user");
                }
                ((MessageResponse) response).setLoginCheckResponse(reply);
                return;
            }
            case "UserAppRegistration": {
                UserAppRegistrationResponse reply = new UserAppRegistrationResponse();
                reply.setSessionValid(companyKnown);
                if (companyKnown) {
                    reply.setCompanyCode(seed.companyCode);
                    reply.setRegistrationUrl(registrationUrl());
                    reply.setRegistrationToken(UUID.randomUUID().toString());
                } else {
                    reply.setErrorResponseData("1001", "Unknown company code");
                }
                response.setUserAppRegistrationResponse(reply);
                return;
            }
            case "Login": {
                LoginResponse login = login(companyKnown, request.getLoginRequest());
                response.setLoginResponse(login);
                if (login.getSessionToken() != null && response instanceof DIMessageResponse) {
                    // the app takes the terms of use from the login reply's delta
                    DIAppDeltaResponse delta = new DIAppDeltaResponse();
                    delta.setDeltaResponseDate(now());
                    delta.setTermsOfUse(termsFor(sessions.get(login.getSessionToken())));
                    ((DIMessageResponse) response).setDeltaResponse(delta);
                }
                return;
            }
            case "PasswordReset": {
                PasswordResetResponse reply = new PasswordResetResponse();
                reply.setSessionValid(true);
                Driver driver = companyKnown ? driver(request.getPasswordResetRequest().getUsername()) : null;
                reply.setPasswordResetStatus(driver != null ? "90" : "99");
                if (driver == null) {
                    reply.setErrorResponseData("1002", "Unknown user");
                }
                response.setPasswordResetResponse(reply);
                return;
            }
            case "NotifAck": {
                String ids = request.getNotifAckRequest().getMsgIds();
                if (ids != null) {
                    Collections.addAll(acknowledgedMessages, ids.split(","));
                }
                NotificationAckResponse reply = new NotificationAckResponse();
                reply.setSessionValid(true);
                response.setNotifAckResponse(reply);
                return;
            }
            default:
        }
        DIMessageRequest diRequest = (DIMessageRequest) request;
        DIMessageResponse diResponse = (DIMessageResponse) response;
        Driver driver = sessions.get(sessionToken(diRequest));
        SessionRequest carrier = diRequest.findSessionRequestByCommand();
        if (driver == null && (carrier == null || carrier.requiresValidSession())) {
            BaseResponse invalid = new BaseResponse();
            invalid.setSessionValid(false);
            invalid.setErrorResponseData("401", "Invalid session");
            diResponse.setResponseByCommand(invalid);
            CheckInResponse checkIn = new CheckInResponse();
            checkIn.setSessionValid(false);
            diResponse.setCheckInResponse(command.equals("CheckIn") ? checkIn : null);
            diResponse.getActivityLogSyncResponse().setSessionValid(false);
            return;
        }
        BaseResponse valid = new BaseResponse();
        valid.setSessionValid(driver != null);
        switch (command) {
            case "CheckIn": {
                CheckInResponse checkIn = new CheckInResponse();
                checkIn.setSessionValid(true);
                diResponse.setCheckInResponse(checkIn);
                if (!appCommands.isEmpty()) {
                    AppManagementRequest commands = new AppManagementRequest();
                    commands.setCommands(new ArrayList<>(appCommands));
                    appCommands.clear();
                    diResponse.setAppManagementRequest(commands);
                }
                DIAppDeltaResponse delta = new DIAppDeltaResponse();
                delta.setDeltaResponseDate(now());
                delta.setRecalledLoads(recall(driver));
                DILoadAssignmentListResponse list = new DILoadAssignmentListResponse(valid);
                list.setLoads(handOut(driver));
                delta.setLoadAssignmentListResponse(list);
                delta.setTermsOfUse(termsFor(driver));
                List<DIAppLoad> own = new ArrayList<>(checkedInLoads);
                own.retainAll(list.getLoads());
                if (!own.isEmpty()) {
                    DIMultiLoadCheckInResponse checkedIn = new DIMultiLoadCheckInResponse(valid);
                    checkedIn.setLoads(own);
                    checkedInLoads.removeAll(own);
                    delta.setMultiLoadCheckInResponse(checkedIn);
                }
                diResponse.setDeltaResponse(delta);
                return;
            }
            case "LoadAssignmentList": {
                DILoadAssignmentListResponse list = new DILoadAssignmentListResponse(valid);
                list.setLoads(handOut(driver));
                diResponse.setLoadAssignmentListResponse(list);
                return;
            }
            case "OpenLoadList": {
                AppOpenLoadListResponse list = new AppOpenLoadListResponse(valid);
                list.setLoads(loadsOf(null));
                diResponse.setOpenLoadListResponse(list);
                return;
            }
            case "AssignLoadListServiceRequest":
            case "AssignLoadServiceRequest":
            case "RejectLoadServiceRequest": {
                DIAssignLoadServiceRequest assign = diRequest.getAssignLoadServiceRequest();
                if (assign != null) {
                    for (DILoadAssignment assignment : assign.getLoadAssignments()) {
                        assignedDriver.put(assignment.getLoadId(),
                                command.equals("RejectLoadServiceRequest") ? null : assignment.getDriverId());
                    }
                }
                DIAssignLoadListServiceResponse list = new DIAssignLoadListServiceResponse(valid);
                list.setLoads(new ArrayList<>(seed.loads));
                List<DIDriver> drivers = new ArrayList<>();
                for (Driver each : seed.drivers) {
                    DIDriver info = new DIDriver();
                    info.setUserID(each.userId);
                    info.setFirstName(each.firstName);
                    info.setLastName(each.lastName);
                    info.setAssignedLoads(loadsOf(each.userId).size());
                    drivers.add(info);
                }
                list.setDriverList(drivers);
                diResponse.setAssignLoadListServiceResponse(list);
                return;
            }
            case "LoadArrival": {
                for (DIArriveDepartLoad load : diRequest.getLoadArrivalRequest().getLoads()) {
                    arrivedLoads.add(load.getLoadId());
                }
                DILoadArrivalResponse reply = new DILoadArrivalResponse(valid);
                reply.setLoads(diRequest.getLoadArrivalRequest().getLoads());
                diResponse.setLoadArrivalResponse(reply);
                return;
            }
            case "MultiLoadCheckin": {
                List<DIAppLoad> checkedIn = new ArrayList<>();
                for (DILoad requested : diRequest.getMultiLoadCheckInRequest().getLoad()) {
                    for (DIAppLoad load : loadsOf(driver.userId)) {
                        if (load.getLoadHeader().getLoadId().equals(requested.getLoadId())) {
                            load.getLoadHeader().setStatus(DIConstants.LOAD_STATUS_INTRANSIT);
                            if (arrivedLoads.contains(requested.getLoadId())) {
                                load.getLoadHeader().setArrived(true);
                            }
                            checkedIn.add(load);
                        }
                    }
                }
                checkedInLoads.addAll(checkedIn);
                DIMultiLoadCheckInResponse reply = new DIMultiLoadCheckInResponse(valid);
                reply.setLoads(checkedIn);
                diResponse.setMultiLoadCheckInResponse(reply);
                return;
            }
            case "EventSync": {
                for (DIEventGroup group : diRequest.getEventSyncRequest().getEventGroups()) {
                    for (DIEvent event : group.getEvents()) {
                        record(event);
                        if (driver != null && DIConstants.EVENT_CODE_TOU_ACCEPTED.equals(event.getEventCode()) && event.getTouId() != null) {
                            touAccepted.put(driver.username + "#" + event.getTouId(), event.getEventTime() != null ? event.getEventTime() : new Date());
                        }
                    }
                }
                if (driver == null) {
                    valid.setErrorResponseData("999", "Invalid session: events taken");
                }
                diResponse.setEventSyncResponse(new DIEventSyncResponse(valid));
                return;
            }
            case "ActivityLogSync": {
                diResponse.getActivityLogSyncResponse().setSessionValid(true);
                diResponse.getActivityLogSyncResponse().setActivityLogs(new ArrayList<>(activityLogs));
                return;
            }
            case "FetchAppSettings": {
                DIFetchAppSettingsResponse settings = new DIFetchAppSettingsResponse(valid);
                settings.setCommand(command);
                settings.setAppSettings(seed.settings);
                diResponse.setFetchAppSettingsResponse(settings);
                return;
            }
            case "PasswordChange": {
                driver.password = diRequest.getPasswordChangeRequest().getNewPwd();
                PasswordChangeResponse reply = new PasswordChangeResponse();
                reply.setSessionValid(true);
                reply.setPasswordChangeStatus("90");
                diResponse.setPasswordChangeResponse(reply);
                return;
            }
            case "SecurityPolicy": {
                SecurityPolicyResponse reply = new SecurityPolicyResponse();
                reply.setSessionValid(true);
                reply.setMinPassLength(Integer.valueOf(setting("MinPassLength", "8")));
                reply.setReqNumeric(Boolean.valueOf(setting("ReqNumeric", "true")));
                reply.setReqAlpha(Boolean.valueOf(setting("ReqAlpha", "true")));
                reply.setReqComplexChar(Boolean.valueOf(setting("ReqComplexChar", "false")));
                diResponse.setSecurityPolicyResponse(reply);
                return;
            }
            case "CustomCommand": {
                diResponse.setCustomCmdResponse(diRequest.getCustomCmdRequest().getCustomCmd() + ":"
                        + diRequest.getCustomCmdRequest().getUserData());
                return;
            }
            case "FetchETAWindow": {
                // each stop still to do gets a half-hour window, one after another in stop order from now
                FetchETAWindowRequest asked = diRequest.getFetchETAWindowRequest();
                List<ETAStop> stops = new ArrayList<>();
                for (DIAppLoad load : loadsOf(driver.userId)) {
                    for (DIAppStop stop : load.getLoadHeader().getLoadId().equals(asked.getLoadId()) ? load.getStops() : new ArrayList<DIAppStop>()) {
                        if (stop.getStatus().compareTo(DIConstants.STOP_STATUS_CLOSED) < 0) {
                            ETAStop eta = new ETAStop();
                            eta.setStopId(stop.getStopId());
                            eta.setLatitude(stop.getLatitude());
                            eta.setLongitude(stop.getLongitude());
                            eta.setFromETADTTM(new Date(System.currentTimeMillis() + (stops.size() + 1) * 1800000L));
                            eta.setToETADTTM(new Date(eta.getFromETADTTM().getTime() + 1800000L));
                            stops.add(eta);
                        }
                    }
                }
                stops.removeIf(eta -> asked.getStopId() != null && !asked.getStopId().equals(eta.getStopId()));
                FetchETAWindowResponse reply = new FetchETAWindowResponse(valid);
                ETAWindow window = new ETAWindow();
                window.setLoadId(asked.getLoadId());
                window.setType(asked.getType());
                window.setStops(stops);
                reply.setEtaWindow(window);
                diResponse.setFetchETAWindowResponse(reply);
                return;
            }
            case "StopSignatureOTP": {
                // the code goes to the consignee's phone; only the driver's own loads get one
                boolean own = false;
                for (DIAppLoad load : loadsOf(driver.userId)) {
                    own |= load.getLoadHeader().getLoadId().equals(diRequest.getStopSignatureOTPRequest().getLoadId());
                }
                if (!own) {
                    valid.setErrorResponseData("1005", "Unknown load");
                }
                diResponse.setStopSignatureOTPResponse(new StopSignatureOTPResponse(valid));
                return;
            }
            case "Logout": {
                sessions.remove(sessionToken(diRequest));
                diResponse.setLogoutResponse(new AppLogoutResponse(valid));
                return;
            }
            default:
                valid.setErrorResponseData("400", "Unknown command " + command);
                diResponse.setResponseByCommand(valid);
        }
    }

    /** The driver's loads, noted as handed to the driver's device. */
    List<DIAppLoad> handOut(Driver driver) {
        List<DIAppLoad> loads = loadsOf(driver.userId);
        for (DIAppLoad load : loads) {
            handedOut.computeIfAbsent(driver.userId, id -> new LinkedHashSet<>()).add(load.getLoadHeader().getLoadId());
        }
        return loads;
    }

    /**
     * The loads handed to the driver's device that have since been taken off the driver (left
     * unassigned or assigned to another driver): recalled with status 99, so that the device erases them.
     */
    List<RecalledLoad> recall(Driver driver) {
        List<RecalledLoad> recalled = new ArrayList<>();
        for (Iterator<String> held = handedOut.getOrDefault(driver.userId, new HashSet<>()).iterator(); held.hasNext(); ) {
            String loadId = held.next();
            if (!driver.userId.equals(assignedDriver.get(loadId))) {
                RecalledLoad load = new RecalledLoad();
                load.setSessionValid(true);
                load.setLoadId(loadId);
                load.setStatus("99");
                load.setChangedDTTM(now());
                recalled.add(load);
                held.remove();
            }
        }
        return recalled.isEmpty() ? null : recalled;
    }

    /** The current terms of use as the driver has them: with the time the driver accepted this version, if so. */
    AppTermsOfUse termsFor(Driver driver) {
        AppTermsOfUse current = seed.termsOfUse;
        Date accepted = driver == null ? null : touAccepted.get(driver.username + "#" + current.getTouId());
        if (accepted == null) {
            return current;
        }
        AppTermsOfUse terms = new AppTermsOfUse();
        terms.setTouId(current.getTouId());
        terms.setName(current.getName());
        terms.setVersion(current.getVersion());
        terms.setCompanyCode(current.getCompanyCode());
        terms.setCompanyName(current.getCompanyName());
        terms.setAcceptedDttm(accepted);
        return terms;
    }

    LoginResponse login(boolean companyKnown, AppLoginRequest request) {
        LoginResponse reply = new LoginResponse();
        Driver driver = companyKnown ? driver(request.getUsername()) : null;
        // An invited driver signs in once by the invite and then has to set a password
        String inviteId = request instanceof DILoginRequest ? ((DILoginRequest) request).getInviteId() : null;
        boolean invited = driver != null && driver.invite != null && driver.invite.equals(inviteId);
        if (driver == null || !(invited || driver.password.equals(request.getPassword()))) {
            reply.setSessionValid(false);
            reply.setErrorResponseData(companyKnown ? "1003" : "1001",
                    companyKnown ? "Invalid user name or password" : "Unknown company code");
            return reply;
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, driver);
        reply.setSessionValid(true);
        reply.setSessionToken(token);
        reply.setAppSettings(seed.settings);
        reply.setTermsOfUse(termsFor(driver));
        reply.setAppExpiry(seed.appExpiry);
        UserInfo user = new UserInfo();
        user.setCompanyId(seed.companyId);
        user.setCompanyCode(seed.companyCode);
        user.setCompanyName(seed.companyName);
        user.setUserId(driver.userId);
        user.setUsername(driver.username);
        user.setFirstName(driver.firstName);
        user.setLastName(driver.lastName);
        user.setEmail(driver.email);
        if (invited) {
            user.setForcePwdChg(true);
            reply.setHasSecurityQuestion(securityAnswers.containsKey(driver.username));
        }
        CompanyInfo company = new CompanyInfo();
        company.setCompanyId(seed.companyId);
        company.setCompanyCode(seed.companyCode);
        company.setCompanyName(seed.companyName);
        user.setCompanies(new ArrayList<>(List.of(company)));
        List<RoleInfo> roles = new ArrayList<>();
        for (String name : (driver.roles != null ? driver.roles : "DI_Driver").split(",")) {
            RoleInfo role = new RoleInfo();
            role.setRoleName(name);
            role.setDescription(name);
            roles.add(role);
        }
        user.setRoles(roles);
        List<UserGroupInfo> groups = new ArrayList<>();
        for (String group : driver.userGroups != null ? driver.userGroups.split(",") : new String[0]) {
            UserGroupInfo info = new UserGroupInfo();
            info.setGroupId(Integer.valueOf(group.substring(0, group.indexOf(':'))));
            info.setGroupName(group.substring(group.indexOf(':') + 1));
            groups.add(info);
        }
        user.setUserGroups(groups);
        reply.setUserInfo(user);
        return reply;
    }

    /**
     * Live tracking: a device with a live session gets its topic and, once a broker is given in
     * mqttHost and mqttPort, the broker and a JWT signed with this server's key as its MQTT password.
     */
    synchronized DeviceRegisterResponse register(DeviceRegisterInfo device) throws Exception {
        DeviceRegisterResponse reply = new DeviceRegisterResponse();
        Driver driver = sessions.get(device.getSessionToken());
        if (driver != null) {
            reply.setTopic(seed.companyCode + "/" + driver.userId);
            if (mqttHost != null) {
                Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
                String unsigned = base64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                        + "." + base64.encodeToString(GsonHelper.toJson(Map.of("sub", seed.companyCode + "_" + driver.username,
                        "topic", reply.getTopic(), "iat", System.currentTimeMillis() / 1000)).getBytes(StandardCharsets.UTF_8));
                Mac mac = Mac.getInstance("HmacSHA256");
                mac.init(new SecretKeySpec(jwtKey, "HmacSHA256"));
                reply.setJwtToken(unsigned + "." + base64.encodeToString(mac.doFinal(unsigned.getBytes(StandardCharsets.UTF_8))));
                reply.setEmqtHost(mqttHost);
                reply.setEmqtPort(String.valueOf(mqttPort));
            }
        }
        return reply;
    }

    /** The answer to an app invite link, whose last path segment is the invite's id. */
    synchronized CheckAppInviteResponse invite(String inviteGuid) {
        CheckAppInviteResponse reply = new CheckAppInviteResponse();
        for (Driver driver : seed.drivers) {
            if (inviteGuid.equals(driver.invite)) {
                reply.setInviteGuid(inviteGuid);
                reply.setUserName(driver.username);
                reply.setCompanyCode(seed.companyCode);
                reply.setPortalUrl(registrationUrl());
                return reply;
            }
        }
        reply.setErrorCode("1004");
        reply.setErrMsg("Invalid invite");
        return reply;
    }

    /** Keeps an event; stop events change the stop's status and activity events add to the log. */
    void record(DIEvent event) {
        events.add(event);
        for (String[] pair : STOP_STATUS_BY_EVENT) {
            if (pair[0].equals(event.getEventCode())) {
                for (DIAppLoad load : seed.loads) {
                    for (DIAppStop stop : load.getStops()) {
                        if (stop.getStopId().equals(event.getStopId())) {
                            stop.setStatus(pair[1]);
                        }
                    }
                }
            }
        }
        if (DIConstants.EVENT_CODE_ACTIVITYLOG.equals(event.getEventCode())) {
            ActivityLog log = new ActivityLog();
            log.setActivityCode(event.getActivityCode());
            log.setActivityLogGenId(event.getActivityLogGenId());
            log.setActivityStartDTTM(event.getActivityStartDTTM());
            log.setActivityType("Event");
            activityLogs.add(log);
        }
    }

    void answerGet(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (name.equals("companylogo") && seed.companyCode.equalsIgnoreCase(query.get("companyCode"))) {
            send(exchange, 200, "image/png", Files.readAllBytes(new File(dataDir, seed.logoFile).toPath()));
        } else if (name.equals("tou") && String.valueOf(seed.termsOfUse.getTouId()).equals(query.get("touId"))) {
            send(exchange, 200, "text/html", Files.readAllBytes(new File(dataDir, seed.termsFile).toPath()));
        } else if (path.contains("/pwdsecurity/appmessage")) {
            send(exchange, 200, "text/html", ("<html><body>" + query.get("message") + "</body></html>").getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/microapps/") && new File(dataDir, path.substring(1)).getParentFile().isDirectory()) {
            // micro-app archives and launcher images are fetched without a session
            File file = new File(dataDir, path.substring(1));
            send(exchange, 200, "application/octet-stream", name.endsWith(".zip") ? zip(file.getParentFile(), name.substring(0, name.length() - 4) + "/") : Files.readAllBytes(file.toPath()));
        } else if (!sessions.containsKey(exchange.getRequestHeaders().getFirst("sessiontoken"))
                && !(name.equals("syncappdata") && sessions.containsKey(query.get("session")))) {
            send(exchange, 401, "text/plain", "Invalid session".getBytes(StandardCharsets.UTF_8));
        } else if (name.equals("document") && documents.containsKey(query.get("fileGUID"))) {
            send(exchange, 200, "application/octet-stream", documents.get(query.get("fileGUID")));
        } else if (name.equals("syncappdata")) {
            send(exchange, 200, "application/zip", appData());

        } else {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Name-value pairs of a query or a posted form. */
    static Map<String, String> form(String raw) {
        Map<String, String> values = new HashMap<>();
        for (String pair : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return values;
    }

    /**
     * The portal's password pages that the app shows in a WebView: with a session a driver sets a
     * security question and answer (securityques); without one a driver who answers it sets a new
     * password (resetbysecurityques). The first post gets the form, the form's post ends in a
     * redirect to the app-message page with message=success or message=failed&reasonCode=.
     */
    synchronized void answerSecurityPage(HttpExchange exchange, Map<String, String> form) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Driver driver = seed.companyCode.equalsIgnoreCase(form.get("companyCode")) ? driver(form.get("userName")) : null;
        String[] saved = driver == null ? null : securityAnswers.get(driver.username);
        String message;
        if (path.endsWith("/securityques") && driver != null && driver == sessions.get(form.get("sessionToken"))) {
            if (form.get("answer") == null) {
                securityForm(exchange, form, "<input name=\"question\"/><input name=\"answer\"/>");
                return;
            }
            securityAnswers.put(driver.username, new String[] {form.get("question"), form.get("answer")});
            message = "success";
        } else if (path.endsWith("/resetbysecurityques") && saved != null) {
            if (form.get("answer") == null) {
                securityForm(exchange, form, "<p>" + saved[0] + "</p><input name=\"answer\"/><input type=\"password\" name=\"newPassword\"/>");
                return;
            }
            boolean answered = saved[1].equalsIgnoreCase(form.get("answer")) && form.get("newPassword") != null;
            if (answered) {
                driver.password = form.get("newPassword");
            }
            message = answered ? "success" : "failed&reasonCode=102";
        } else {
            message = "failed&reasonCode=101";
        }
        exchange.getResponseHeaders().set("Location", "/deliverit/pwdsecurity/appmessage?message=" + message);
        send(exchange, 302, "text/html", new byte[0]);
    }

    /** A form that posts its fields back to the same page with the company, user and session it came with. */
    static void securityForm(HttpExchange exchange, Map<String, String> form, String fields) throws IOException {
        StringBuilder html = new StringBuilder("<html><body><form method=\"post\" action=\"")
                .append(exchange.getRequestURI().getPath()).append("\">");
        for (String key : new String[] {"companyCode", "userName", "sessionToken"}) {
            if (form.get(key) != null) {
                html.append("<input type=\"hidden\" name=\"").append(key).append("\" value=\"").append(form.get(key)).append("\"/>");
            }
        }
        html.append(fields).append("<input type=\"submit\" value=\"Save\"/></form></body></html>");
        send(exchange, 200, "text/html", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The app-data file the app turns into INSERT OR REPLACE statements: the company's settings as
     * CodeDetail rows, its micro apps, activities (ActivityCode) and services (ServiceMaster).
     */
    byte[] appData() throws IOException {
        StringBuilder data = new StringBuilder("SyncDate:").append(now()).append('\n');
        data.append("ObjectType:CodeDetail:CodeId,CompanyCode,CodeValue,CodeSeq\n");
        for (AppSetting setting : seed.settings) {
            row(data, "CodeDetail", setting.getParamName(), seed.companyCode, setting.getParamValue(),
                    String.valueOf(seed.settings.indexOf(setting)));
        }
        data.append("ObjectType:MicroApp:AppUUID,CompanyCode,AppTitle,Description,DisplayImgURL,PublishedVersion,AppArchiveURL,UserGroups\n");
        File[] microApps = new File(dataDir, "microapps").listFiles();
        for (File app : microApps == null ? new File[0] : microApps) {
            String dir = "/microapps/" + app.getName() + "/";
            row(data, "MicroApp", app.getName(), seed.companyCode, app.getName(), app.getName(), dir + "launcher.png", "1",
                    dir + app.getName() + ".zip", "0");
        }
        data.append("ObjectType:ActivityCode:ActivityCode,ActivityType,ActivityGroup,Description,CompanyCode,Status\n");
        for (Activity activity : seed.activities) {
            row(data, "ActivityCode", activity.code, activity.type, activity.group, activity.description, seed.companyCode, "true");
        }
        data.append("ObjectType:ServiceMaster:ServiceCode,AccountNumber,ServiceCategory,Description,CompanyCode\n");
        for (Service service : seed.services) {
            row(data, "ServiceMaster", service.code, service.accountNumber, service.category, service.description, seed.companyCode);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("app.appdata"));
            zip.write(data.toString().getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    /** One Data row of the app-data file, each value an SQL literal of the app's INSERT. */
    static void row(StringBuilder data, String objectType, String... values) {
        data.append("Data:").append(objectType).append(":[");
        for (int i = 0; i < values.length; i++) {
            data.append(i > 0 ? "," : "").append(values[i] == null ? "NULL" : "'" + values[i].replace("'", "''") + "'");
        }
        data.append("]\n");
    }

    /** A folder (a micro app or a form) handed out as a zip of its files under the given folder entry. */
    static byte[] zip(File dir, String folder) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            if (!folder.isEmpty()) {
                zip.putNextEntry(new ZipEntry(folder));
            }
            for (File entry : dir.listFiles()) {
                if (!entry.getName().equals("launcher.png")) {
                    zip.putNextEntry(new ZipEntry(folder + entry.getName()));
                    zip.write(Files.readAllBytes(entry.toPath()));
                }
            }
        }
        return bytes.toByteArray();
    }

    static Map<String, Part> parseMultipart(byte[] body, String boundary) {
        Map<String, Part> parts = new LinkedHashMap<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        for (int start = text.indexOf(delimiter); start >= 0; ) {
            int headersStart = start + delimiter.length() + 2;
            int next = text.indexOf("\r\n" + delimiter, headersStart);
            if (next < 0) {
                break;
            }
            int dataStart = text.indexOf("\r\n\r\n", headersStart) + 4;
            String headers = text.substring(headersStart, dataStart);
            Part part = new Part();
            part.name = attribute(headers, "name");
            part.fileName = attribute(headers, "filename");
            part.data = text.substring(dataStart, next).getBytes(StandardCharsets.ISO_8859_1);
            parts.put(part.name, part);
            start = next + 2;
        }
        return parts;
    }

    static String attribute(String headers, String name) {
        int at = headers.indexOf(" " + name + "=\"");
        return at < 0 ? null : headers.substring(at + name.length() + 3, headers.indexOf('"', at + name.length() + 3));
    }

    /** The session token of a request; EventSync without its own token is known by its first group's. */
    String sessionToken(DIMessageRequest request) {
        if (request.findSessionByCommand() != null) {
            return request.findSessionByCommand();
        } else if (request.getCheckInRequest() != null) {
            return request.getCheckInRequest().getSessionToken();
        } else if (request.getPasswordChangeRequest() != null) {
            return request.getPasswordChangeRequest().getSessionToken();
        } else if (request.getSecurityPolicyRequest() != null) {
            return request.getSecurityPolicyRequest().getSessionToken();
        } else if (request.getEventSyncRequest() != null && !request.getEventSyncRequest().getEventGroups().isEmpty()) {
            return request.getEventSyncRequest().getEventGroups().get(0).getSessionToken();
        }
        return null;
    }

    Driver driver(String username) {
        for (Driver driver : seed.drivers) {
            if (driver.username.equalsIgnoreCase(username)) {
                return driver;
            }
        }
        return null;
    }

    /** The loads assigned to a driver, or the open ones for null, with their stops' current status. */
    List<DIAppLoad> loadsOf(Integer userId) {
        List<DIAppLoad> loads = new ArrayList<>();
        for (DIAppLoad load : seed.loads) {
            Integer assigned = assignedDriver.get(load.getLoadHeader().getLoadId());
            if (userId == null ? assigned == null : userId.equals(assigned)) {
                loads.add(load);
            }
        }
        return loads;
    }

    String setting(String name, String fallback) {
        for (AppSetting setting : seed.settings) {
            if (setting.getParamName().equals(name)) {
                return setting.getParamValue();
            }
        }
        return fallback;
    }

    static String now() {
        return format(new Date());
    }

    static String format(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy'-'MM'-'dd'T'HH'-'mm'-'ss'Z'");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(date);
    }

    static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
