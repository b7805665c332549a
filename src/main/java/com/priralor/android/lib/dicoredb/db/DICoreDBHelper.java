/*
 * Manages the SQLCipher-backed SQLite schema for the load, stop, document, event and related
 * entity tables on top of AppsCoreDatabaseHelper, and hands out one cached DAO per entity. For a
 * new database, onCreate lets the superclass build its tables first and then creates the entity
 * tables through OrmLite. On a version bump, onUpgrade lets the superclass upgrade and then
 * re-runs a long chain of guarded column additions and table creations, each of which can safely
 * run again. For databases stored at version 4085 or below, it also rebuilds selected tables by
 * rename, recreate and copy. onOpen turns on foreign-key enforcement for writable connections, and
 * the DAO getters build each DAO on first call and return that same instance afterwards.
 */
package com.priralor.android.lib.dicoredb.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.priralor.android.lib.dicoredb.domain.APNSMessage;
import com.priralor.android.lib.dicoredb.domain.ActivityCode;
import com.priralor.android.lib.dicoredb.domain.ActivityLog;
import com.priralor.android.lib.dicoredb.domain.AppTou;
import com.priralor.android.lib.dicoredb.domain.Comment;
import com.priralor.android.lib.dicoredb.domain.CustomDataSync;
import com.priralor.android.lib.dicoredb.domain.DIConfigSetting;
import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.android.lib.dicoredb.domain.DiAccessorial;
import com.priralor.android.lib.dicoredb.domain.DocAnnotation;
import com.priralor.android.lib.dicoredb.domain.DocSignatories;
import com.priralor.android.lib.dicoredb.domain.Document;
import com.priralor.android.lib.dicoredb.domain.DocumentRef;
import com.priralor.android.lib.dicoredb.domain.Event;
import com.priralor.android.lib.dicoredb.domain.ServiceMaster;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.android.lib.dicoredb.domain.StopDocument;
import com.priralor.android.lib.dicoredb.domain.Vehicle;
import com.priralor.android.lib.dicoredb.domain.VendorMaster;
import com.priralor.android.lib.dicoredb.domain.WorkType;
import com.priralor.android.lib.dicoredb.domain.WorkTypeForm;
import com.priralor.android.libs.appscoredb.db.AppsCoreDatabaseHelper;
import com.priralor.android.libs.appscoredb.domain.CustomAttributeVal;
import com.priralor.android.libs.appscoredb.domain.CustomObjectData;
import com.priralor.android.libs.appscoredb.domain.CustomObjectLink;
import com.priralor.android.libs.appscoredb.domain.CustomObjectMaster;

import java.sql.SQLException;

import net.sqlcipher.database.SQLiteDatabase;

import unnamed.AppLogger;
import unnamed.StringHelpers;

/**
 * Each lifecycle override (onCreate, onUpgrade, onOpen, clearDatabase) calls the superclass first,
 * so the base library's tables and state are handled before this module's tables are touched.
 */
public class DICoreDBHelper extends AppsCoreDatabaseHelper {

    /**
     * Raw ALTER, RENAME and INSERT statements in this class address tables by these strings, so
     * each must equal the table name its entity class maps to; otherwise the raw SQL and OrmLite
     * would work on different tables.
     */
    public static final String TABLE_APNSMESSAGE = "APNSMessage";
    public static final String TABLE_COMMENT = "Comment";
    public static final String TABLE_ACCESORIAL = "Accesorial";
    public static final String TABLE_ANNOTATION = "DocAnnotation";
    public static final String TABLE_EVENT = "Event";
    public static final String TABLE_STOPDOCUMENT = "StopDocument";
    public static final String TABLE_DOCUMENT = "Document";
    public static final String TABLE_LOAD = "Load";
    public static final String TABLE_STOPDETAIL = "StopDetail";
    public static final String TABLE_STOP = "Stop";
    /**
     * This constant is public, but the no-argument constructor below opens appscore.sqlite, so a
     * caller wanting this file name must pass it to the three-argument constructor.
     */
    public static final String DICORE_DATABASE_NAME = "dicore.sqlite";

    public static final String TABLE_WORKTYPE = "WorkType";
    public static final String TABLE_WORKTYPEFORM = "WorkTypeForm";
    public static final String TABLE_CUSTOMDATA_SYNC = "CustomDataSync";
    public static final String TABLE_ACTIVITY_CODE = "ActivityCode";
    public static final String TABLE_ACTIVITY_LOG = "ActivityLog";

    public static final String TABLE_DOCUMENT_REF = "DocumentRef";

    public static final String TABLE_SERVICE_MASTER = "ServiceMaster";
    public static final String TABLE_VENDOR_MASTER = "VendorMaster";
    public static final String TABLE_DOC_SIGNATORIES = "DocSignatories";
    public static final String TABLE_APP_TOU = "AppTou";
    public static final String TABLE_VEHICLE = "Vehicle";
    public static final String TABLE_RETURN_SETTING = "ReturnSetting";
    public static final String TABLE_REASONCODE = "ReasonCode";

    /**
     * DAO caches filled lazily by the getters below: each field is null until its first request
     * and then holds the same instance for the life of the helper; clearDatabase empties tables
     * but leaves these fields set.
     */
    private DocumentDao documentDao;
    /**
     * One of two separate caches for StopDocument: this one holds the custom StopDocumentDao
     * returned by getStopDocument, while stopDocumentDao holds the OrmLite Dao returned by
     * getStopDocumentDao, so the two getters never hand back the same object.
     */
    private StopDocumentDao m_cObjStopDocumentDao;
    private EventDao eventDao;
    private StopDetailDao stopDetailDao;
    private StopDao stopDao;
    private DILoadDao loadDao;
    private DocAnnotationDao docAnnotationDao;
    private APNSMessageDao apnsDao;
    private CommentDao commentDao;
    private AccessoriesDao accessoriesDao;
    private Dao<StopDocument, Integer> stopDocumentDao;
    private WorkTypeDao workTypeDao;
    private WorkTypeFormDao workTypeFormDao;
    private CustomDataSyncDao customDataSyncDao;
    private ActivityCodeDao activityCodeDao;
    private ActivityLogDao activityLogDao;
    private DocumentRefDao documentRefDao;

    private ServiceMasterDao serviceMasterDao;
    private VendorMasterDao vendorMasterDao;
    private DocSignatoriesDao docSignatoriesDao;
    private AppTouDao appTouDao;
    private VehicleDao vehicleDao;
    private ReturnSettingDao returnSettingDao;

    /**
     * Static, so every helper instance writes through this one logger.
     */
    private static AppLogger logger = new AppLogger(DICoreDBHelper.class);

    /**
     * Passes name and version straight to the superclass, which receives the version that
     * onUpgrade's oldVersion and newVersion are then compared against.
     */
    public DICoreDBHelper(Context context, String databaseName, int databaseVersion) {
        super(context, databaseName, databaseVersion);
        logger.log.info("Database " + databaseName + "With Version:" + databaseVersion + " initialized");
    }

    /**
     * Fixed to appscore.sqlite at version 6001; when onUpgrade runs with a newVersion of 6001 and
     * an oldVersion of 4085 or below, the table rebuild in migrateMongoDBChanges is included.
     */
    public DICoreDBHelper(Context context) {
        super(context, "appscore.sqlite", 6001);
        logger.log.info("Database appscore.sqliteWith Version:6001 initialized");
    }

    /**
     * SQLite keeps foreign-key enforcement per connection and off by default, so it is switched on
     * each time a connection opens, and only on writable connections. The on delete cascade that
     * alterCommentTable attaches to Comment.ActivityLogId removes a comment when its ActivityLog
     * row is deleted only while this setting is on.
     */
    @Override
    public void onOpen(SQLiteDatabase database) {
        super.onOpen(database);
        if (!database.isReadOnly()) {
            database.execSQL("PRAGMA foreign_keys=ON;");
        }
    }

    /**
     * Adds seven date-time and timezone columns to Stop and three to Load, all as TEXT. Each ADD
     * COLUMN runs only when isColumnExist reports the column missing; SQLite rejects adding a
     * column name the table already has, so this guard lets onUpgrade repeat the step on every
     * version bump. No DEFAULT is given, so rows that already exist read NULL in the new columns,
     * and SQLite appends each column at the end of the table in the order these statements run.
     */
    private void updateTimeZoneAwareChanges(SQLiteDatabase db) {
        if (!isColumnExist(db, TABLE_STOP, "LatestStartLocalDTTM")) {
            db.execSQL("ALTER TABLE " + TABLE_STOP + " ADD COLUMN LatestStartLocalDTTM TEXT");
        }
        if (!isColumnExist(db, TABLE_STOP, "EarliestStartLocalDTTM")) {
            db.execSQL("ALTER TABLE " + TABLE_STOP + " ADD COLUMN EarliestStartLocalDTTM TEXT");
        }
        if (!isColumnExist(db, TABLE_STOP, "ToLocalETADTTM")) {
            db.execSQL("ALTER TABLE " + TABLE_STOP + " ADD COLUMN ToLocalETADTTM TEXT");
        }
        if (!isColumnExist(db, TABLE_STOP, "FromLocalETADTTM")) {
            db.execSQL("ALTER TABLE " + TABLE_STOP + " ADD COLUMN FromLocalETADTTM TEXT");
        }
        if (!isColumnExist(db, TABLE_STOP, "PlannedETA")) {
            db.execSQL("ALTER TABLE " + TABLE_STOP + " ADD COLUMN PlannedETA TEXT");
        }
        if (!isColumnExist(db, TABLE_STOP, "PlannedLocalETA")) {
            db.execSQL("ALTER TABLE " + TABLE_STOP + " ADD COLUMN PlannedLocalETA TEXT");
        }
        if (!isColumnExist(db, TABLE_STOP, "LocalTZ")) {
            db.execSQL("ALTER TABLE " + TABLE_STOP + " ADD COLUMN LocalTZ TEXT");
        }
        // Load gets only the start-window and timezone columns; the ETA and planned-ETA columns
        // above go to Stop alone.
        if (!isColumnExist(db, TABLE_LOAD, "EarliestStartLocalDTTM")) {
            db.execSQL("ALTER TABLE " + TABLE_LOAD + " ADD COLUMN EarliestStartLocalDTTM TEXT");
        }
        if (!isColumnExist(db, TABLE_LOAD, "LatestStartLocalDTTM")) {
            db.execSQL("ALTER TABLE " + TABLE_LOAD + " ADD COLUMN LatestStartLocalDTTM TEXT");
        }
        if (!isColumnExist(db, TABLE_LOAD, "LocalTZ")) {
            db.execSQL("ALTER TABLE " + TABLE_LOAD + " ADD COLUMN LocalTZ TEXT");
        }

    }

    /**
     * Rebuilds thirteen tables one at a time through columnTypeMigration: ten listed by this
     * class's constants and three named by string literals for the AppsCore custom-object classes.
     * Only onUpgrade calls it, after every ADD COLUMN step and table creation there, so each old
     * table already carries the columns added in the same upgrade when its rows are copied over by
     * position.
     */
    private void migrateMongoDBChanges(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            columnTypeMigration(TABLE_LOAD, db, connectionSource, DILoad.class);
            columnTypeMigration(TABLE_DOCUMENT_REF, db, connectionSource, DocumentRef.class);
            columnTypeMigration(TABLE_STOP, db, connectionSource, Stop.class);
            columnTypeMigration(TABLE_STOPDETAIL, db, connectionSource, StopDetail.class);
            columnTypeMigration(TABLE_COMMENT, db, connectionSource, Comment.class);
            columnTypeMigration(TABLE_CUSTOMDATA_SYNC, db, connectionSource, CustomDataSync.class);
            columnTypeMigration(TABLE_DOCUMENT, db, connectionSource, Document.class);
            columnTypeMigration(TABLE_STOPDOCUMENT, db, connectionSource, StopDocument.class);
            columnTypeMigration(TABLE_EVENT, db, connectionSource, Event.class);
            columnTypeMigration(TABLE_ANNOTATION, db, connectionSource, DocAnnotation.class);

            // These three names are literals rather than constants; each must match the table its
            // class maps to, or the rename in columnTypeMigration fails and that table is left as
            // it was.
            columnTypeMigration("CustomAttributeVal", db, connectionSource, CustomAttributeVal.class);
            columnTypeMigration("CustomObjectData", db, connectionSource, CustomObjectData.class);
            columnTypeMigration("CustomObjectLink", db, connectionSource, CustomObjectLink.class);

        } catch (Exception e) {
            logger.log.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Error while migrating mongo changes!!")));
        }
    }

    /**
     * Builds a new database: the superclass creates its own tables, then
     * createDICoreDatabaseTables creates this module's tables. No ADD COLUMN steps run on this
     * path, so a fresh install gets its columns only from the entity class definitions.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        logger.log.info("onCreate.");
        super.onCreate(database, connectionSource);
        try {
            // A java.sql.SQLException from any table creation is logged and swallowed, so the
            // classes listed after the failing one are not created and onCreate still returns
            // normally.
            createDICoreDatabaseTables();
        } catch (SQLException sqlexception) {
            logger.log.error(StringHelpers.appendSqlException(sqlexception, StringHelpers.newBuilderOf("Error initializing DeliverIt database!!")));
        }
    }


    /**
     * Runs the whole migration chain whenever oldVersion is below newVersion instead of choosing
     * steps by version; every step either checks isColumnExist first or uses
     * createTableIfNotExists, so steps already applied by an earlier upgrade do nothing. For
     * example, an upgrade from 5000 to 6001 re-checks every column but skips the table rebuild,
     * while one from 4085 to 6001 also runs migrateMongoDBChanges.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        logger.log.info("onUpgrade.");
        super.onUpgrade(database, connectionSource, oldVersion, newVersion);
        // When oldVersion equals or exceeds newVersion, only the superclass upgrade runs and none
        // of this module's tables are altered.
        if (oldVersion < newVersion) {
            try {
                // These three alter Stop, Event and Comment, which this method never creates, so
                // those tables must already exist from onCreate before the first upgrade reaches
                // them.
                alterStopTableForWorkType(database);
                alterEventTableForCustomData(database);
                alterCommentTable(database);
                // createTableIfNotExists adds any of these tables missing from an older schema and
                // leaves an existing table, its rows and its columns untouched; fields added to an
                // entity class after its table exists reach old databases only through the ALTER
                // steps below.
                TableUtils.createTableIfNotExists(connectionSource, WorkType.class);
                TableUtils.createTableIfNotExists(connectionSource, WorkTypeForm.class);
                TableUtils.createTableIfNotExists(connectionSource, CustomDataSync.class);
                TableUtils.createTableIfNotExists(connectionSource, ActivityCode.class);
                TableUtils.createTableIfNotExists(connectionSource, ActivityLog.class);
                TableUtils.createTableIfNotExists(connectionSource, DocumentRef.class);
                TableUtils.createTableIfNotExists(connectionSource, ServiceMaster.class);
                TableUtils.createTableIfNotExists(connectionSource, VendorMaster.class);
                TableUtils.createTableIfNotExists(connectionSource, DocSignatories.class);
                TableUtils.createTableIfNotExists(connectionSource, AppTou.class);
                TableUtils.createTableIfNotExists(connectionSource, Vehicle.class);
                TableUtils.createTableIfNotExists(connectionSource, DIConfigSetting.class);
                TableUtils.createTableIfNotExists(connectionSource, DiAccessorial.class);
                // Alter activity code for Group
                alterActivityCodeForGroup(database);
                // alterActivityCodeForGroup just above, like alterWorkTypeForCompanyCode,
                // alterAppTouTable and alterCustomDataSync further down, alters a table created in
                // the block above, so these calls must stay after that block.
                alterLoadForSigReq(database);
                alterCommentTableForCommentSubType(database);
                alterStopTableForArrived(database);
                alterLoadTableForIsArrivedAndIsDeparted(database);
                alterLoadTableForLoadCompanyCode(database);
                alterLoadTableForLoadUpdateInProgress(database);
                alterStopTableForStopCompanyCode(database);
                alterStopTableForStopPriority(database);
                alterStopTableForStopContactName(database);
                alterStopTableForStopGUID(database);
                alterEventTableForEventGUIDAndJSONData(database);
                alterWorkTypeForCompanyCode(database);
                alterStopTableForStopExecutonSequence(database);
                alterStopDetailTableForStopDetailGuid(database);
                alterStopTableForStopType(database);
                alterStopTableForPhoneNumber(database);
                alterStopTableForIncrementalDelivery(database);
                alterLoadTableForPhoneNumber(database);
                alterEventTableForEventFunction(database);
                alterEventTableForEvenIncrementalDelivery(database);
                alterDocumentForAddUpdateDeleteStatus(database);
                alterStopForEmailAndFax(database);
                alterStopDetailTable(database);
                alterStopTableForServiceCategoryAndAccountNumber(database);
                alterStopTableForStopCompletionStatus(database);
                alterAppTouTable(database);
                alterStopAnnotationTable(database);
                alterDocumentTable(database);
                alterDocAnnotationTable(database);
                alterDocumentForAddDocEditingEnabled(database);
                alterStopTable(database);
                alterLoadTable(database);
                alterShipToLandMarkForStop(database);
                alterReference2ForLoad(database);
                alterStopDetailForPickupProcess(database);
                alterDisplayProductCategory(database);
                alterImageMandatoryForStopLevel(database);
                alterStopAlternateSequence(database);
                alterDocumentCaptureTye(database);
                alterStopDocumentCaptureTye(database);

                alterEventVizzionRefId(database);

                alterStopDetail(database);
                alterLoadPendingSignature(database);
                alterLoadPendingPickup(database);
                alterLoadLevelWorktype(database);
                alterLoadLevelPostformPendingWorktype(database);
                alterRTOStatus(database);
                alterStopConfType(database);
                alterCustomDataSync(database);
                // The timezone columns are added before the rebuild below, so Stop and Load
                // already hold them when their rows are copied.
                updateTimeZoneAwareChanges(database);
                alterConfigSettingTable(database);
                alterLocTypeStopTable(database);
                // Only databases stored at 4085 or lower are rebuilt, and every step above has
                // already run for them. That order matters because the copy in columnTypeMigration
                // uses SELECT *, which matches columns by position: the renamed table must have
                // the same number of columns, in the same order, as the table recreated from its
                // class, or the copy fails and that table is restored unchanged.
                if (oldVersion <= 4085) {
                    migrateMongoDBChanges(database, connectionSource);
                }


            } catch (SQLException sqlexception) {
                // Catches the java.sql.SQLException that the TableUtils calls declare; the steps
                // after the failing one do not run in this call, and the error is logged, not
                // rethrown.
                logger.log.error("Error UPGRADING DeliverIt database!!", sqlexception);
            }
        }
    }

    /**
     * Adds locType to Stop as TEXT; like every ADD COLUMN step here, it leaves rows that already
     * exist holding NULL in that column.
     */
    private void alterLocTypeStopTable(SQLiteDatabase db) {
        if (!isColumnExist(db, TABLE_STOP, "locType")) {
            db.execSQL("ALTER TABLE " + TABLE_STOP + " ADD COLUMN locType TEXT");
        }
    }

    /**
     * Adds configType as TEXT to the table named by TABLE_RETURN_SETTING; the ALTER needs that
     * table to exist when onUpgrade reaches this step.
     */
    private void alterConfigSettingTable(SQLiteDatabase db) {
        if (!isColumnExist(db, TABLE_RETURN_SETTING, "configType")) {
            db.execSQL("ALTER TABLE " + TABLE_RETURN_SETTING + " ADD COLUMN configType TEXT");
        }
    }

    /**
     * VARCHAR gives LoadId text affinity in SQLite, so a numeric-looking id is stored as text; the
     * step runs after CustomDataSync is created earlier in onUpgrade.
     */
    private void alterCustomDataSync(SQLiteDatabase db) {
        if (!isColumnExist(db, TABLE_CUSTOMDATA_SYNC, "LoadId")) {
            db.execSQL("ALTER TABLE " + TABLE_CUSTOMDATA_SYNC + " ADD COLUMN LoadId VARCHAR");
        }
    }

    /**
     * Adds ConfType to Stop as TEXT, once only.
     */
    private void alterStopConfType(SQLiteDatabase db) {
        if (!isColumnExist(db, TABLE_STOP, "ConfType")) {
            db.execSQL("ALTER TABLE " + TABLE_STOP + " ADD COLUMN ConfType TEXT");
        }
    }

    /**
     * Adds RTOStatus to Load as TEXT, once only.
     */
    private void alterRTOStatus(SQLiteDatabase db) {
        if (!isColumnExist(db, TABLE_LOAD, "RTOStatus")) {
            db.execSQL("ALTER TABLE " + TABLE_LOAD + " ADD COLUMN RTOStatus TEXT");
        }
    }

    /**
     * SMALLINT contains INT, so SQLite gives PendingPostFormWorkType integer affinity; flag values
     * such as 0 and 1 are stored as integers, and rows that already exist start as NULL rather
     * than 0.
     */
    private void alterLoadLevelPostformPendingWorktype(SQLiteDatabase db) {
        if (!isColumnExist(db, TABLE_LOAD, "PendingPostFormWorkType")) {
            db.execSQL("ALTER TABLE " + TABLE_LOAD + " ADD COLUMN PendingPostFormWorkType SMALLINT");
        }
    }

    /**
     * Load's WorkTypeId is TEXT, while Stop's WorkTypeID from alterStopTableForWorkType is
     * INTEGER, so the two columns store ids with different affinities.
     */
    private void alterLoadLevelWorktype(SQLiteDatabase db) {
        if (!isColumnExist(db, TABLE_LOAD, "WorkTypeId")) {
            db.execSQL("ALTER TABLE " + TABLE_LOAD + " ADD COLUMN WorkTypeId TEXT");
        }
    }

    /**
     * LoadPickUp is a SMALLINT flag that reads NULL on rows loaded before the column existed.
     */
    private void alterLoadPendingPickup(SQLiteDatabase db) {
        if (!isColumnExist(db, TABLE_LOAD, "LoadPickUp")) {
            db.execSQL("ALTER TABLE " + TABLE_LOAD + " ADD COLUMN LoadPickUp SMALLINT");
        }
    }

    /**
     * Load's PendingSignature; Stop receives its own PendingSignature column in alterStopTable.
     */
    private void alterLoadPendingSignature(SQLiteDatabase db) {
        if (!isColumnExist(db, TABLE_LOAD, "PendingSignature")) {
            db.execSQL("ALTER TABLE " + TABLE_LOAD + " ADD COLUMN PendingSignature SMALLINT");
        }
    }

    /**
     * Adds six StopDetail columns: the three return quantities as INTEGER, and PalletId, DlvType
     * and toteId as TEXT. Each column is checked and added on its own, so a partly upgraded table
     * only gains the ones it lacks.
     */
    private void alterStopDetail(SQLiteDatabase db) {
        if (!isColumnExist(db, TABLE_STOPDETAIL, "ReturnConfirmQuantity")) {
            db.execSQL("ALTER TABLE " + TABLE_STOPDETAIL + " ADD COLUMN ReturnConfirmQuantity INTEGER");
        }
        if (!isColumnExist(db, TABLE_STOPDETAIL, "ReturnTotalQuantity")) {
            db.execSQL("ALTER TABLE " + TABLE_STOPDETAIL + " ADD COLUMN ReturnTotalQuantity INTEGER");
        }
        if (!isColumnExist(db, TABLE_STOPDETAIL, "ReturnScannedQuantity")) {
            db.execSQL("ALTER TABLE " + TABLE_STOPDETAIL + " ADD COLUMN ReturnScannedQuantity INTEGER");
        }
        if (!isColumnExist(db, TABLE_STOPDETAIL, "PalletId")) {
            db.execSQL("ALTER TABLE " + TABLE_STOPDETAIL + " ADD COLUMN PalletId TEXT");
        }
        if (!isColumnExist(db, TABLE_STOPDETAIL, "DlvType")) {
            db.execSQL("ALTER TABLE " + TABLE_STOPDETAIL + " ADD COLUMN DlvType TEXT");
        }
        if (!isColumnExist(db, TABLE_STOPDETAIL, "toteId")) {
            db.execSQL("ALTER TABLE " + TABLE_STOPDETAIL + " ADD COLUMN toteId TEXT");
        }

    }

    /**
     * Adds VizzonRef to Event; Stop gets a separate vizzonRef column in alterStopTable, so the two
     * tables hold this value independently.
     */
    private void alterEventVizzionRefId(SQLiteDatabase db) {
        if (!isColumnExist(db, TABLE_EVENT, "VizzonRef")) {
            db.execSQL("ALTER TABLE " + TABLE_EVENT + " ADD COLUMN VizzonRef TEXT");
        }
    }

    /**
     * The same column name goes to Document here and to StopDocument in the next method, each
     * guarded separately, so either table can be upgraded without the other.
     */
    private void alterDocumentCaptureTye(SQLiteDatabase db) {
        if (!isColumnExist(db, TABLE_DOCUMENT, "DocumentCaptureType")) {
            db.execSQL("ALTER TABLE " + TABLE_DOCUMENT + " ADD COLUMN DocumentCaptureType TEXT");
        }
    }

    /**
     * Adds DocumentCaptureType to StopDocument as TEXT; Document gets its own copy in the method
     * above.
     */
    private void alterStopDocumentCaptureTye(SQLiteDatabase db) {
        if (!isColumnExist(db, TABLE_STOPDOCUMENT, "DocumentCaptureType")) {
            db.execSQL("ALTER TABLE " + TABLE_STOPDOCUMENT + " ADD COLUMN DocumentCaptureType TEXT");
        }
    }

    /**
     * AltStopSeq is TEXT, so ordering by it is textual: '10' sorts before '9', unlike the INTEGER
     * dispSeq and StopExecutionSequence columns.
     */
    private void alterStopAlternateSequence(SQLiteDatabase db) {
        if (!isColumnExist(db, TABLE_STOP, "AltStopSeq")) {
            db.execSQL("ALTER TABLE " + TABLE_STOP + " ADD COLUMN AltStopSeq TEXT");
        }
    }

    /**
     * ImageRequired is a SMALLINT flag on Stop; rows that already exist read NULL until written.
     */
    private void alterImageMandatoryForStopLevel(SQLiteDatabase db) {
        if (!isColumnExist(db, TABLE_STOP, "ImageRequired")) {
            db.execSQL("ALTER TABLE " + TABLE_STOP + " ADD COLUMN ImageRequired SMALLINT");
        }
    }

    /**
     * Adds the two category columns as TEXT and four flags as SMALLINT to StopDetail; all six stay
     * NULL on rows that already exist.
     */
    private void alterDisplayProductCategory(SQLiteDatabase db) {
        if (!isColumnExist(db, TABLE_STOPDETAIL, "ProductCategory")) {
            db.execSQL("ALTER TABLE " + TABLE_STOPDETAIL + " ADD COLUMN ProductCategory TEXT");
        }
        if (!isColumnExist(db, TABLE_STOPDETAIL, "ProductSubCategory")) {
            db.execSQL("ALTER TABLE " + TABLE_STOPDETAIL + " ADD COLUMN ProductSubCategory TEXT");
        }
        if (!isColumnExist(db, TABLE_STOPDETAIL, "SubstituteItem")) {
            db.execSQL("ALTER TABLE " + TABLE_STOPDETAIL + " ADD COLUMN SubstituteItem SMALLINT");
        }
        if (!isColumnExist(db, TABLE_STOPDETAIL, "CommitmentItem")) {
            db.execSQL("ALTER TABLE " + TABLE_STOPDETAIL + " ADD COLUMN CommitmentItem SMALLINT");
        }
        if (!isColumnExist(db, TABLE_STOPDETAIL, "Redelivery")) {
            db.execSQL("ALTER TABLE " + TABLE_STOPDETAIL + " ADD COLUMN Redelivery SMALLINT");
        }
        if (!isColumnExist(db, TABLE_STOPDETAIL, "LocalRedelivery")) {
            db.execSQL("ALTER TABLE " + TABLE_STOPDETAIL + " ADD COLUMN LocalRedelivery SMALLINT");
        }
    }

    /**
     * SQLite ignores the size arguments in VARCHAR(10,2) and, because the type name contains CHAR,
     * gives PickupConfirmQty text affinity, so a quantity of 2.5 is stored as the text '2.5'.
     * PickupScannedQty is INTEGER and keeps numeric values.
     */
    private void alterStopDetailForPickupProcess(SQLiteDatabase db) {
        if (!isColumnExist(db, TABLE_STOPDETAIL, "PickupConfirmQty")) {
            db.execSQL("ALTER TABLE " + TABLE_STOPDETAIL + " ADD COLUMN PickupConfirmQty VARCHAR(10,2)");
        }
        if (!isColumnExist(db, TABLE_STOPDETAIL, "PickupScannedQty")) {
            db.execSQL("ALTER TABLE " + TABLE_STOPDETAIL + " ADD COLUMN PickupScannedQty INTEGER");
        }
        if (!isColumnExist(db, TABLE_STOPDETAIL, "PickupExceptionReasonCode")) {
            db.execSQL("ALTER TABLE " + TABLE_STOPDETAIL + " ADD COLUMN PickupExceptionReasonCode TEXT");
        }
        if (!isColumnExist(db, TABLE_STOPDETAIL, "PickupExceptionComment")) {
            db.execSQL("ALTER TABLE " + TABLE_STOPDETAIL + " ADD COLUMN PickupExceptionComment TEXT");
        }
    }

    /**
     * Adds Reference2 to Load as TEXT, once only.
     */
    private void alterReference2ForLoad(SQLiteDatabase db) {
        if (!isColumnExist(db, TABLE_LOAD, "Reference2")) {
            db.execSQL("ALTER TABLE " + TABLE_LOAD + " ADD COLUMN Reference2 TEXT");
        }
    }

    /**
     * Adds ShipToLandmark to Stop as TEXT, once only.
     */
    private void alterShipToLandMarkForStop(SQLiteDatabase db) {
        if (!isColumnExist(db, TABLE_STOP, "ShipToLandmark")) {
            db.execSQL("ALTER TABLE " + TABLE_STOP + " ADD COLUMN ShipToLandmark TEXT");
        }
    }

    /**
     * Adds twelve Stop columns in the order written, which fixes their positions at the end of the
     * table and therefore how the positional copy in columnTypeMigration lines them up when Stop
     * is rebuilt. Each check uses the exact string shown; changing a name here would make an
     * upgraded database gain a second column beside the old one.
     */
    private void alterStopTable(SQLiteDatabase db) {
        if (!isColumnExist(db, TABLE_STOP, "StopGrpConsNumber")) {
            db.execSQL("ALTER TABLE " + TABLE_STOP + " ADD COLUMN StopGrpConsNumber TEXT");
        }
        if (!isColumnExist(db, TABLE_STOP, "FinalStopGrpConsNumber")) {
            db.execSQL("ALTER TABLE " + TABLE_STOP + " ADD COLUMN FinalStopGrpConsNumber TEXT");
        }
        if (!isColumnExist(db, TABLE_STOP, "PendingSignature")) {
            db.execSQL("ALTER TABLE " + TABLE_STOP + " ADD COLUMN PendingSignature SMALLINT");
        }
        if (!isColumnExist(db, TABLE_STOP, "FromEtaDTTM")) {
            db.execSQL("ALTER TABLE " + TABLE_STOP + " ADD COLUMN FromEtaDTTM TEXT");
        }
        if (!isColumnExist(db, TABLE_STOP, "ToEtaDttm")) {
            db.execSQL("ALTER TABLE " + TABLE_STOP + " ADD COLUMN ToEtaDttm TEXT");
        }
        if (!isColumnExist(db, TABLE_STOP, "vizzonRef")) {
            db.execSQL("ALTER TABLE " + TABLE_STOP + " ADD COLUMN vizzonRef TEXT");
        }
        if (!isColumnExist(db, TABLE_STOP, "isDepart")) {
            db.execSQL("ALTER TABLE " + TABLE_STOP + " ADD COLUMN isDepart SMALLINT");
        }
        if (!isColumnExist(db, TABLE_STOP, "dispSeq")) {
            db.execSQL("ALTER TABLE " + TABLE_STOP + " ADD COLUMN dispSeq INTEGER");
        }
        if (!isColumnExist(db, TABLE_STOP, "TrailerCode")) {
            db.execSQL("ALTER TABLE " + TABLE_STOP + " ADD COLUMN TrailerCode TEXT");
        }
        if (!isColumnExist(db, TABLE_STOP, "PUConfirmation")) {
            db.execSQL("ALTER TABLE " + TABLE_STOP + " ADD COLUMN PUConfirmation TEXT");
        }
        if (!isColumnExist(db, TABLE_STOP, "DOConfirmation")) {
            db.execSQL("ALTER TABLE " + TABLE_STOP + " ADD COLUMN DOConfirmation TEXT");
        }
        if (!isColumnExist(db, TABLE_STOP, "stopDeliverTo")) {
            db.execSQL("ALTER TABLE " + TABLE_STOP + " ADD COLUMN stopDeliverTo TEXT");
        }
    }

    /**
     * Adds nineteen Load columns for assignment, return-to-depot and return-origin data, seal
     * number, delay reason and check-in. ReturnOriginLatitude and ReturnOriginLongitute are
     * VARCHAR, so a coordinate such as 12.5 is stored as the text '12.5'; ReturnToOrginiArrived is
     * INTEGER and LoadCheckIn is SMALLINT.
     */
    private void alterLoadTable(SQLiteDatabase db) {
        if (!isColumnExist(db, TABLE_LOAD, "AssignmentType")) {
            db.execSQL("ALTER TABLE " + TABLE_LOAD + " ADD COLUMN AssignmentType TEXT");
        }
        if (!isColumnExist(db, TABLE_LOAD, "ReturnToDepot")) {
            db.execSQL("ALTER TABLE " + TABLE_LOAD + " ADD COLUMN ReturnToDepot TEXT");
        }
        if (!isColumnExist(db, TABLE_LOAD, "ReturnToDepotToEta")) {
            db.execSQL("ALTER TABLE " + TABLE_LOAD + " ADD COLUMN ReturnToDepotToEta TEXT");
        }
        if (!isColumnExist(db, TABLE_LOAD, "ReturnToDepotFromEta")) {
            db.execSQL("ALTER TABLE " + TABLE_LOAD + " ADD COLUMN ReturnToDepotFromEta TEXT");
        }
        if (!isColumnExist(db, TABLE_LOAD, "ReturnOrigin")) {
            db.execSQL("ALTER TABLE " + TABLE_LOAD + " ADD COLUMN ReturnOrigin TEXT");
        }
        if (!isColumnExist(db, TABLE_LOAD, "ReturnOriginName")) {
            db.execSQL("ALTER TABLE " + TABLE_LOAD + " ADD COLUMN ReturnOriginName TEXT");
        }
        if (!isColumnExist(db, TABLE_LOAD, "ReturnOriginAddr1")) {
            db.execSQL("ALTER TABLE " + TABLE_LOAD + " ADD COLUMN ReturnOriginAddr1 TEXT");
        }
        if (!isColumnExist(db, TABLE_LOAD, "ReturnOriginAddr2")) {
            db.execSQL("ALTER TABLE " + TABLE_LOAD + " ADD COLUMN ReturnOriginAddr2 TEXT");
        }
        if (!isColumnExist(db, TABLE_LOAD, "ReturnOriginCity")) {
            db.execSQL("ALTER TABLE " + TABLE_LOAD + " ADD COLUMN ReturnOriginCity TEXT");
        }
        if (!isColumnExist(db, TABLE_LOAD, "ReturnOriginState")) {
            db.execSQL("ALTER TABLE " + TABLE_LOAD + " ADD COLUMN ReturnOriginState TEXT");
        }
        if (!isColumnExist(db, TABLE_LOAD, "ReturnOriginZip")) {
            db.execSQL("ALTER TABLE " + TABLE_LOAD + " ADD COLUMN ReturnOriginZip TEXT");
        }
        if (!isColumnExist(db, TABLE_LOAD, "ReturnOriginCountry")) {
            db.execSQL("ALTER TABLE " + TABLE_LOAD + " ADD COLUMN ReturnOriginCountry TEXT");
        }
        if (!isColumnExist(db, TABLE_LOAD, "ReturnOriginLatitude")) {
            db.execSQL("ALTER TABLE " + TABLE_LOAD + " ADD COLUMN ReturnOriginLatitude VARCHAR");
        }
        // This column is checked and created under this exact spelling, so the entity field must
        // map to the same string for the existing column to be found.
        if (!isColumnExist(db, TABLE_LOAD, "ReturnOriginLongitute")) {
            db.execSQL("ALTER TABLE " + TABLE_LOAD + " ADD COLUMN ReturnOriginLongitute VARCHAR");
        }
        if (!isColumnExist(db, TABLE_LOAD, "ReturnToOrginiArrived")) {
            db.execSQL("ALTER TABLE " + TABLE_LOAD + " ADD COLUMN ReturnToOrginiArrived INTEGER");
        }
        if (!isColumnExist(db, TABLE_LOAD, "SealNumber")) {
            db.execSQL("ALTER TABLE " + TABLE_LOAD + " ADD COLUMN SealNumber TEXT");
        }
        if (!isColumnExist(db, TABLE_LOAD, "DelayReasonCode")) {
            db.execSQL("ALTER TABLE " + TABLE_LOAD + " ADD COLUMN DelayReasonCode TEXT");
        }
        if (!isColumnExist(db, TABLE_LOAD, "DelayReasonComment")) {
            db.execSQL("ALTER TABLE " + TABLE_LOAD + " ADD COLUMN DelayReasonComment TEXT");
        }
        if (!isColumnExist(db, TABLE_LOAD, "LoadCheckIn")) {
            db.execSQL("ALTER TABLE " + TABLE_LOAD + " ADD COLUMN LoadCheckIn SMALLINT");
        }
    }


    /**
     * Runs after createTableIfNotExists for AppTou in onUpgrade; it adds CompanyCode and
     * CompanyName as TEXT.
     */
    private void alterAppTouTable(SQLiteDatabase db) {
        if (!isColumnExist(db, TABLE_APP_TOU, "CompanyCode")) {
            db.execSQL("ALTER TABLE " + TABLE_APP_TOU + " ADD COLUMN CompanyCode TEXT");
        }
        if (!isColumnExist(db, TABLE_APP_TOU, "CompanyName")) {
            db.execSQL("ALTER TABLE " + TABLE_APP_TOU + " ADD COLUMN CompanyName TEXT");
        }
    }

    /**
     * VARCHAR gives ShipToContactName text affinity, the same as TEXT.
     */
    private void alterStopTableForStopContactName(SQLiteDatabase db) {
        if (!isColumnExist(db, TABLE_STOP, "ShipToContactName")) {
            db.execSQL("ALTER TABLE " + TABLE_STOP + " ADD COLUMN ShipToContactName VARCHAR");
        }
    }

    /**
     * Email and FaxNumber are both TEXT, so a fax number keeps any leading zero or formatting.
     */
    private void alterStopForEmailAndFax(SQLiteDatabase db) {
        if (!isColumnExist(db, TABLE_STOP, "Email")) {
            db.execSQL("ALTER TABLE " + TABLE_STOP + " ADD COLUMN Email TEXT");
        }
        if (!isColumnExist(db, TABLE_STOP, "FaxNumber")) {
            db.execSQL("ALTER TABLE " + TABLE_STOP + " ADD COLUMN FaxNumber TEXT");
        }
    }

    /**
     * Adds twelve StopDetail columns. ConfirmedDQty uses VARCHAR(10,2), which SQLite stores with
     * text affinity, so decimals become text. SQLite does not enforce the 10 in VolumeUOMCode and
     * WeightUOMCode, so a longer code is stored whole.
     */
    private void alterStopDetailTable(SQLiteDatabase db) {
        if (!isColumnExist(db, TABLE_STOPDETAIL, "OriginalLineNumber")) {
            db.execSQL("ALTER TABLE " + TABLE_STOPDETAIL + " ADD COLUMN OriginalLineNumber INTEGER");
        }
        if (!isColumnExist(db, TABLE_STOPDETAIL, "LineType")) {
            db.execSQL("ALTER TABLE " + TABLE_STOPDETAIL + " ADD COLUMN LineType TEXT");
        }
        if (!isColumnExist(db, TABLE_STOPDETAIL, "ReferenceText")) {
            db.execSQL("ALTER TABLE " + TABLE_STOPDETAIL + " ADD COLUMN ReferenceText TEXT");
        }
        if (!isColumnExist(db, TABLE_STOPDETAIL, "ServiceCategory")) {
            db.execSQL("ALTER TABLE " + TABLE_STOPDETAIL + " ADD COLUMN ServiceCategory TEXT");
        }
        if (!isColumnExist(db, TABLE_STOPDETAIL, "SourceType")) {
            db.execSQL("ALTER TABLE " + TABLE_STOPDETAIL + " ADD COLUMN SourceType TEXT");
        }
        if (!isColumnExist(db, TABLE_STOPDETAIL, "AccountNumber")) {
            db.execSQL("ALTER TABLE " + TABLE_STOPDETAIL + " ADD COLUMN AccountNumber TEXT");
        }
        if (!isColumnExist(db, TABLE_STOPDETAIL, "ScannedQty")) {
            db.execSQL("ALTER TABLE " + TABLE_STOPDETAIL + " ADD COLUMN ScannedQty INTEGER");
        }
        if (!isColumnExist(db, TABLE_STOPDETAIL, "ConfirmationType")) {
            db.execSQL("ALTER TABLE " + TABLE_STOPDETAIL + " ADD COLUMN ConfirmationType VARCHAR");
        }
        if (!isColumnExist(db, TABLE_STOPDETAIL, "ConfirmedDQty")) {
            db.execSQL("ALTER TABLE " + TABLE_STOPDETAIL + " ADD COLUMN ConfirmedDQty VARCHAR(10,2)");
        }
        if (!isColumnExist(db, TABLE_STOPDETAIL, "UpdatedProductIdentifier")) {
            db.execSQL("ALTER TABLE " + TABLE_STOPDETAIL + " ADD COLUMN UpdatedProductIdentifier TEXT");
        }
        if (!isColumnExist(db, TABLE_STOPDETAIL, "VolumeUOMCode")) {
            db.execSQL("ALTER TABLE " + TABLE_STOPDETAIL + " ADD COLUMN VolumeUOMCode VARCHAR(10)");
        }
        if (!isColumnExist(db, TABLE_STOPDETAIL, "WeightUOMCode")) {
            db.execSQL("ALTER TABLE " + TABLE_STOPDETAIL + " ADD COLUMN WeightUOMCode VARCHAR(10)");
        }
    }


    /**
     * Adds Status to Document as TEXT, once only.
     */
    private void alterDocumentForAddUpdateDeleteStatus(SQLiteDatabase db) {
        if (!isColumnExist(db, TABLE_DOCUMENT, "Status")) {
            db.execSQL("ALTER TABLE " + TABLE_DOCUMENT + " ADD COLUMN Status TEXT");
        }
    }

    /**
     * Adds DocEditingEnabled to Document as a SMALLINT flag, once only.
     */
    private void alterDocumentForAddDocEditingEnabled(SQLiteDatabase db) {
        if (!isColumnExist(db, TABLE_DOCUMENT, "DocEditingEnabled")) {
            db.execSQL("ALTER TABLE " + TABLE_DOCUMENT + " ADD COLUMN DocEditingEnabled SMALLINT");
        }
    }

    /**
     * RetryDownloadCount starts as NULL on rows that already exist, and SQL arithmetic on NULL
     * yields NULL, so an update that adds 1 to it leaves such a row at NULL until the count is
     * first set.
     */
    private void alterDocumentTable(SQLiteDatabase db) {
        if (!isColumnExist(db, TABLE_DOCUMENT, "DocumentCategory")) {
            db.execSQL("ALTER TABLE " + TABLE_DOCUMENT + " ADD COLUMN DocumentCategory TEXT");
        }
        if (!isColumnExist(db, TABLE_DOCUMENT, "RetryDownloadCount")) {
            db.execSQL("ALTER TABLE " + TABLE_DOCUMENT + " ADD COLUMN RetryDownloadCount INTEGER");
        }
    }

    /**
     * Adds FontSize as INTEGER and Signatory and SignatoryDttm as TEXT to DocAnnotation.
     */
    private void alterDocAnnotationTable(SQLiteDatabase db) {
        if (!isColumnExist(db, TABLE_ANNOTATION, "FontSize")) {
            db.execSQL("ALTER TABLE " + TABLE_ANNOTATION + " ADD COLUMN FontSize INTEGER");
        }
        if (!isColumnExist(db, TABLE_ANNOTATION, "Signatory")) {
            db.execSQL("ALTER TABLE " + TABLE_ANNOTATION + " ADD COLUMN Signatory TEXT");
        }
        if (!isColumnExist(db, TABLE_ANNOTATION, "SignatoryDttm")) {
            db.execSQL("ALTER TABLE " + TABLE_ANNOTATION + " ADD COLUMN SignatoryDttm TEXT");
        }
    }

    /**
     * SignatureRequired on Load is INTEGER, while the other Load flags here use SMALLINT; both map
     * to integer affinity in SQLite.
     */
    private void alterLoadForSigReq(SQLiteDatabase db) {
        if (!isColumnExist(db, TABLE_LOAD, "SignatureRequired")) {
            db.execSQL("ALTER TABLE " + TABLE_LOAD + " ADD COLUMN SignatureRequired INTEGER");
        }
    }

    /**
     * Targets the DocAnnotation table, not Stop, adding SignatoryName beside the Signatory columns
     * from alterDocAnnotationTable.
     */
    private void alterStopAnnotationTable(SQLiteDatabase db) {
        if (!isColumnExist(db, TABLE_ANNOTATION, "SignatoryName")) {
            db.execSQL("ALTER TABLE " + TABLE_ANNOTATION + " ADD COLUMN SignatoryName TEXT");
        }
    }

    /**
     * Adds CompletionStatus to Stop as VARCHAR, which has text affinity.
     */
    private void alterStopTableForStopCompletionStatus(SQLiteDatabase db) {
        if (!isColumnExist(db, TABLE_STOP, "CompletionStatus")) {
            db.execSQL("ALTER TABLE " + TABLE_STOP + " ADD COLUMN CompletionStatus VARCHAR");
        }
    }


    /**
     * Stop's ServiceCategory and AccountNumber are separate from the same-named StopDetail columns
     * added in alterStopDetailTable.
     */
    private void alterStopTableForServiceCategoryAndAccountNumber(SQLiteDatabase db) {
        if (!isColumnExist(db, TABLE_STOP, "ServiceCategory")) {
            db.execSQL("ALTER TABLE " + TABLE_STOP + " ADD COLUMN ServiceCategory TEXT");
        }
        if (!isColumnExist(db, TABLE_STOP, "AccountNumber")) {
            db.execSQL("ALTER TABLE " + TABLE_STOP + " ADD COLUMN AccountNumber TEXT");
        }
    }


    /**
     * Stop's PhoneNumber; Load gets its own in the next method.
     */
    private void alterStopTableForPhoneNumber(SQLiteDatabase db) {
        if (!isColumnExist(db, TABLE_STOP, "PhoneNumber")) {
            db.execSQL("ALTER TABLE " + TABLE_STOP + " ADD COLUMN PhoneNumber TEXT");
        }
    }

    /**
     * Adds PhoneNumber to Load as TEXT, once only.
     */
    private void alterLoadTableForPhoneNumber(SQLiteDatabase db) {
        if (!isColumnExist(db, TABLE_LOAD, "PhoneNumber")) {
            db.execSQL("ALTER TABLE " + TABLE_LOAD + " ADD COLUMN PhoneNumber TEXT");
        }
    }

    /**
     * Adds Function to Event as TEXT, once only.
     */
    private void alterEventTableForEventFunction(SQLiteDatabase db) {
        if (!isColumnExist(db, TABLE_EVENT, "Function")) {
            db.execSQL("ALTER TABLE " + TABLE_EVENT + " ADD COLUMN Function TEXT");
        }
    }

    /**
     * Adds IncrementalDelivery as a SMALLINT flag and StopConslidationGroupNumber as TEXT to
     * Event, matched by these exact spellings.
     */
    private void alterEventTableForEvenIncrementalDelivery(SQLiteDatabase db) {
        if (!isColumnExist(db, TABLE_EVENT, "IncrementalDelivery")) {
            db.execSQL("ALTER TABLE " + TABLE_EVENT + " ADD COLUMN IncrementalDelivery SMALLINT");
        }
        if (!isColumnExist(db, TABLE_EVENT, "StopConslidationGroupNumber")) {
            db.execSQL("ALTER TABLE " + TABLE_EVENT + " ADD COLUMN StopConslidationGroupNumber TEXT");
        }
    }

    /**
     * Stop's IncrementalDelivery flag, separate from the Event column of the same name.
     */
    private void alterStopTableForIncrementalDelivery(SQLiteDatabase db) {
        if (!isColumnExist(db, TABLE_STOP, "IncrementalDelivery")) {
            db.execSQL("ALTER TABLE " + TABLE_STOP + " ADD COLUMN IncrementalDelivery SMALLINT");
        }
    }

    /**
     * Adds the IsArrived flag to Stop; Load gets its own IsArrived and IsDeparted in the next
     * method.
     */
    private void alterStopTableForArrived(SQLiteDatabase db) {
        if (!isColumnExist(db, TABLE_STOP, "IsArrived")) {
            db.execSQL("ALTER TABLE " + TABLE_STOP + " ADD COLUMN IsArrived SMALLINT");
        }
    }

    /**
     * Both flags are SMALLINT and read NULL on loads stored before the upgrade.
     */
    private void alterLoadTableForIsArrivedAndIsDeparted(SQLiteDatabase db) {
        if (!isColumnExist(db, TABLE_LOAD, "IsArrived")) {
            db.execSQL("ALTER TABLE " + TABLE_LOAD + " ADD COLUMN IsArrived SMALLINT");
        }
        if (!isColumnExist(db, TABLE_LOAD, "IsDeparted")) {
            db.execSQL("ALTER TABLE " + TABLE_LOAD + " ADD COLUMN IsDeparted SMALLINT");
        }
    }


    /**
     * Adds CompanyCode to Load as VARCHAR, with text affinity.
     */
    private void alterLoadTableForLoadCompanyCode(SQLiteDatabase db) {
        if (!isColumnExist(db, TABLE_LOAD, "CompanyCode")) {
            db.execSQL("ALTER TABLE " + TABLE_LOAD + " ADD COLUMN CompanyCode VARCHAR");
        }
    }

    /**
     * UpdateInProgress reads NULL, not 0, on loads stored before this column existed.
     */
    private void alterLoadTableForLoadUpdateInProgress(SQLiteDatabase db) {
        if (!isColumnExist(db, TABLE_LOAD, "UpdateInProgress")) {
            db.execSQL("ALTER TABLE " + TABLE_LOAD + " ADD COLUMN UpdateInProgress SMALLINT");
        }
    }

    /**
     * Stop's CompanyCode, added independently of Load's.
     */
    private void alterStopTableForStopCompanyCode(SQLiteDatabase db) {
        if (!isColumnExist(db, TABLE_STOP, "CompanyCode")) {
            db.execSQL("ALTER TABLE " + TABLE_STOP + " ADD COLUMN CompanyCode VARCHAR");
        }
    }

    /**
     * StopPriority is VARCHAR, so priorities compare as text: '10' sorts before '2'.
     */
    private void alterStopTableForStopPriority(SQLiteDatabase db) {
        if (!isColumnExist(db, TABLE_STOP, "StopPriority")) {
            db.execSQL("ALTER TABLE " + TABLE_STOP + " ADD COLUMN StopPriority VARCHAR");
        }
    }

    /**
     * StopExecutionSequence is INTEGER, so it orders numerically, with 2 before 10.
     */
    private void alterStopTableForStopExecutonSequence(SQLiteDatabase db) {
        if (!isColumnExist(db, TABLE_STOP, "StopExecutionSequence")) {
            db.execSQL("ALTER TABLE " + TABLE_STOP + " ADD COLUMN StopExecutionSequence INTEGER");
        }
    }

    /**
     * Adds StopDetailGuid as TEXT, once only.
     */
    private void alterStopDetailTableForStopDetailGuid(SQLiteDatabase db) {
        if (!isColumnExist(db, TABLE_STOPDETAIL, "StopDetailGuid")) {
            db.execSQL("ALTER TABLE " + TABLE_STOPDETAIL + " ADD COLUMN StopDetailGuid TEXT");
        }
    }


    /**
     * Adds EventGuid and EventJsonData to Event as TEXT, each checked on its own.
     */
    private void alterEventTableForEventGUIDAndJSONData(SQLiteDatabase db) {
        if (!isColumnExist(db, TABLE_EVENT, "EventGuid")) {
            db.execSQL("ALTER TABLE " + TABLE_EVENT + " ADD COLUMN EventGuid TEXT");
        }
        if (!isColumnExist(db, TABLE_EVENT, "EventJsonData")) {
            db.execSQL("ALTER TABLE " + TABLE_EVENT + " ADD COLUMN EventJsonData TEXT");
        }
    }

    /**
     * Adds StopGuid as TEXT, once only.
     */
    private void alterStopTableForStopGUID(SQLiteDatabase db) {
        if (!isColumnExist(db, TABLE_STOP, "StopGuid")) {
            db.execSQL("ALTER TABLE " + TABLE_STOP + " ADD COLUMN StopGuid TEXT");
        }
    }


    /**
     * Adds StopType to Stop as VARCHAR, which has text affinity.
     */
    private void alterStopTableForStopType(SQLiteDatabase db) {
        if (!isColumnExist(db, TABLE_STOP, "StopType")) {
            db.execSQL("ALTER TABLE " + TABLE_STOP + " ADD COLUMN StopType VARCHAR");
        }
    }


    /**
     * Event's ActivityLogId is a plain INTEGER with no REFERENCES clause, so unlike Comment's
     * column it is not removed by a cascade when an ActivityLog row is deleted.
     */
    private void alterEventTableForCustomData(SQLiteDatabase db) {
        if (!isColumnExist(db, TABLE_EVENT, "ActivityLogId")) {
            db.execSQL("ALTER TABLE " + TABLE_EVENT + " ADD COLUMN ActivityLogId INTEGER");
        }
        if (!isColumnExist(db, TABLE_EVENT, "CustomEventData")) {
            db.execSQL("ALTER TABLE " + TABLE_EVENT + " ADD COLUMN CustomEventData VARCHAR");
        }
    }

    /**
     * Runs after createTableIfNotExists for WorkType in onUpgrade; it adds CompanyCode as TEXT.
     */
    private void alterWorkTypeForCompanyCode(SQLiteDatabase db) {
        if (!isColumnExist(db, TABLE_WORKTYPE, "CompanyCode")) {
            db.execSQL("ALTER TABLE " + TABLE_WORKTYPE + " ADD COLUMN CompanyCode TEXT");
        }
    }

    /**
     * Runs early in onUpgrade, before ActivityLog is created there.
     */
    private void alterCommentTable(SQLiteDatabase db) {
        if (!isColumnExist(db, TABLE_COMMENT, "CommentDTTM")) {
            db.execSQL("ALTER TABLE " + TABLE_COMMENT + " ADD COLUMN CommentDTTM TEXT");
        }
        if (!isColumnExist(db, TABLE_COMMENT, "ActivityLogId")) {
            db.execSQL("ALTER TABLE " + TABLE_COMMENT + " ADD COLUMN ActivityLogId INTEGER references " + TABLE_ACTIVITY_LOG + "(ActivityLogId) on delete cascade");
        }
        if (!isColumnExist(db, TABLE_COMMENT, "IsSynced")) {
            db.execSQL("ALTER TABLE " + TABLE_COMMENT + " ADD COLUMN IsSynced SMALLINT");
        }
    }

    /**
     * Adds CommentSubType to Comment as TEXT, once only.
     */
    private void alterCommentTableForCommentSubType(SQLiteDatabase db) {
        if (!isColumnExist(db, TABLE_COMMENT, "CommentSubType")) {
            db.execSQL("ALTER TABLE " + TABLE_COMMENT + " ADD COLUMN CommentSubType TEXT");
        }
    }


    /**
     * First step in onUpgrade's chain; Stop's WorkTypeID is INTEGER.
     */
    private void alterStopTableForWorkType(SQLiteDatabase db) {
        if (!isColumnExist(db, TABLE_STOP, "WorkTypeID")) {
            db.execSQL("ALTER TABLE " + TABLE_STOP + " ADD COLUMN WorkTypeID INTEGER");
        }
    }

    /**
     * Runs only after ActivityCode is created in onUpgrade, adding ActivityGroup as TEXT and
     * SystemCreated as a SMALLINT flag.
     */
    private void alterActivityCodeForGroup(SQLiteDatabase db) {
        if (!isColumnExist(db, TABLE_ACTIVITY_CODE, "ActivityGroup")) {
            db.execSQL("ALTER TABLE " + TABLE_ACTIVITY_CODE + " ADD COLUMN ActivityGroup TEXT");
        }
        if (!isColumnExist(db, TABLE_ACTIVITY_CODE, "SystemCreated")) {
            db.execSQL("ALTER TABLE " + TABLE_ACTIVITY_CODE + " ADD COLUMN SystemCreated SMALLINT");
        }
    }

    /**
     * Empties rows but keeps every table and column. The superclass clears its own tables first,
     * then each entity table is cleared in turn and clearAppCommandRecords runs last.
     */
    @Override
    public boolean clearDatabase() {
        try {
            logger.log.info("clearDatabase.");
            // The method returns this superclass result when no exception occurs, so a true return
            // reflects the base clear only; the clears below add nothing to it.
            boolean baseCleared = super.clearDatabase();
            TableUtils.clearTable(connectionSource, APNSMessage.class);
            // Comment, whose ActivityLogId references ActivityLog with on delete cascade, is
            // emptied before ActivityLog.
            TableUtils.clearTable(connectionSource, Comment.class);
            TableUtils.clearTable(connectionSource, StopDocument.class);
            TableUtils.clearTable(connectionSource, Document.class);
            TableUtils.clearTable(connectionSource, Event.class);
            TableUtils.clearTable(connectionSource, StopDetail.class);
            TableUtils.clearTable(connectionSource, Stop.class);
            TableUtils.clearTable(connectionSource, DILoad.class);
            TableUtils.clearTable(connectionSource, DocAnnotation.class);
            TableUtils.clearTable(connectionSource, WorkType.class);
            TableUtils.clearTable(connectionSource, WorkTypeForm.class);
            TableUtils.clearTable(connectionSource, CustomDataSync.class);
            TableUtils.clearTable(connectionSource, ActivityCode.class);
            TableUtils.clearTable(connectionSource, ActivityLog.class);
            TableUtils.clearTable(connectionSource, CustomObjectMaster.class);
            TableUtils.clearTable(connectionSource, CustomObjectData.class);
            TableUtils.clearTable(connectionSource, CustomObjectLink.class);
            TableUtils.clearTable(connectionSource, DocumentRef.class);
            TableUtils.clearTable(connectionSource, ServiceMaster.class);
            TableUtils.clearTable(connectionSource, VendorMaster.class);
            TableUtils.clearTable(connectionSource, DocSignatories.class);
            TableUtils.clearTable(connectionSource, AppTou.class);
            TableUtils.clearTable(connectionSource, Vehicle.class);
            TableUtils.clearTable(connectionSource, DIConfigSetting.class);
            TableUtils.clearTable(connectionSource, DiAccessorial.class);
            clearAppCommandRecords();
            logger.log.info("cleared the database successfully");
            return baseCleared;
        } catch (SQLException sqlexception) {
            logger.log.error("Exception while clearing the database", sqlexception);
            return false;
        }
    }

    /**
     * Drops twenty entity tables; the true argument makes OrmLite ignore errors, so a table that
     * does not exist does not stop the rest.
     */
    private void dropDITables() throws SQLException {
        TableUtils.dropTable(connectionSource, APNSMessage.class, true);
        TableUtils.dropTable(connectionSource, Comment.class, true);
        TableUtils.dropTable(connectionSource, StopDocument.class, true);
        TableUtils.dropTable(connectionSource, Document.class, true);
        TableUtils.dropTable(connectionSource, Event.class, true);
        TableUtils.dropTable(connectionSource, StopDetail.class, true);
        TableUtils.dropTable(connectionSource, Stop.class, true);
        TableUtils.dropTable(connectionSource, DILoad.class, true);
        TableUtils.dropTable(connectionSource, DocAnnotation.class, true);
        TableUtils.dropTable(connectionSource, WorkType.class, true);
        TableUtils.dropTable(connectionSource, WorkTypeForm.class, true);
        TableUtils.dropTable(connectionSource, CustomDataSync.class, true);
        TableUtils.dropTable(connectionSource, ActivityCode.class, true);
        TableUtils.dropTable(connectionSource, ActivityLog.class, true);
        TableUtils.dropTable(connectionSource, DocumentRef.class, true);
        TableUtils.dropTable(connectionSource, ServiceMaster.class, true);
        TableUtils.dropTable(connectionSource, VendorMaster.class, true);
        TableUtils.dropTable(connectionSource, DocSignatories.class, true);
        TableUtils.dropTable(connectionSource, AppTou.class, true);
        TableUtils.dropTable(connectionSource, Vehicle.class, true);
        logger.log.info("Dropped DeliverIt tables");
    }

    /**
     * Public so callers can build this module's tables on an existing database;
     * createTableIfNotExists makes a repeat call harmless. A SQLException stops the list at the
     * failing class and propagates to the caller, and onCreate catches it there.
     */
    public void createDICoreDatabaseTables() throws SQLException {
        logger.log.info("createDITables");
        TableUtils.createTableIfNotExists(connectionSource, APNSMessage.class);
        TableUtils.createTableIfNotExists(connectionSource, Comment.class);
        TableUtils.createTableIfNotExists(connectionSource, StopDocument.class);
        TableUtils.createTableIfNotExists(connectionSource, Document.class);
        TableUtils.createTableIfNotExists(connectionSource, Event.class);
        TableUtils.createTableIfNotExists(connectionSource, StopDetail.class);
        TableUtils.createTableIfNotExists(connectionSource, Stop.class);
        TableUtils.createTableIfNotExists(connectionSource, DILoad.class);
        TableUtils.createTableIfNotExists(connectionSource, DocAnnotation.class);
        TableUtils.createTableIfNotExists(connectionSource, WorkType.class);
        TableUtils.createTableIfNotExists(connectionSource, WorkTypeForm.class);
        TableUtils.createTableIfNotExists(connectionSource, CustomDataSync.class);
        TableUtils.createTableIfNotExists(connectionSource, ActivityCode.class);
        TableUtils.createTableIfNotExists(connectionSource, ActivityLog.class);
        TableUtils.createTableIfNotExists(connectionSource, DocumentRef.class);
        TableUtils.createTableIfNotExists(connectionSource, ServiceMaster.class);
        TableUtils.createTableIfNotExists(connectionSource, VendorMaster.class);
        TableUtils.createTableIfNotExists(connectionSource, DocSignatories.class);
        TableUtils.createTableIfNotExists(connectionSource, AppTou.class);
        TableUtils.createTableIfNotExists(connectionSource, Vehicle.class);
        TableUtils.createTableIfNotExists(connectionSource, DIConfigSetting.class);
        TableUtils.createTableIfNotExists(connectionSource, DiAccessorial.class);
    }

    /**
     * Lazy getter pattern shared by the DAO getters below: build the DAO around this helper on the
     * first call, store it in its field and return that instance on every later call.
     */
    public AccessoriesDao getAccessorialDao() throws SQLException {
        if (accessoriesDao == null) {
            accessoriesDao = new AccessoriesDao(this);
        }
        return accessoriesDao;
    }

    public APNSMessageDao getApnsDao() throws SQLException {
        if (apnsDao == null) {
            apnsDao = new APNSMessageDao(this);
        }
        return apnsDao;
    }

    public CommentDao getCommentDao() throws SQLException {
        if (commentDao == null) {
            commentDao = new CommentDao(this);
        }
        return commentDao;
    }

    public DocAnnotationDao getDocAnnotationDao() throws SQLException {
        if (docAnnotationDao == null) {
            docAnnotationDao = new DocAnnotationDao(this);
        }
        return docAnnotationDao;
    }

    /**
     * The Load table's DAO uses the DILoad entity; it is cached in loadDao.
     */
    public DILoadDao getLoadDao() throws SQLException {
        if (loadDao == null) {
            loadDao = new DILoadDao(this);
        }
        return loadDao;
    }

    public StopDao getStopDao() throws SQLException {
        if (stopDao == null) {
            stopDao = new StopDao(this);
        }
        return stopDao;
    }

    public StopDetailDao getStopDetailDao() throws SQLException {
        if (stopDetailDao == null) {
            stopDetailDao = new StopDetailDao(this);
        }
        return stopDetailDao;
    }

    public EventDao getEventDao() throws SQLException {
        if (eventDao == null) {
            eventDao = new EventDao(this);
        }
        return eventDao;
    }

    /**
     * Returns the custom StopDocumentDao cached in m_cObjStopDocumentDao, not the OrmLite Dao that
     * getStopDocumentDao returns.
     */
    public StopDocumentDao getStopDocument() throws SQLException {
        if (m_cObjStopDocumentDao == null) {
            m_cObjStopDocumentDao = new StopDocumentDao(this);
        }
        return m_cObjStopDocumentDao;
    }

    /**
     * The only getter that takes its DAO from getDao with the StopDocument class instead of
     * constructing a custom DAO class; the result is typed as the OrmLite Dao keyed by Integer.
     */
    public Dao<StopDocument, Integer> getStopDocumentDao() throws SQLException {
        if (stopDocumentDao == null) {
            stopDocumentDao = getDao(StopDocument.class);
        }
        return stopDocumentDao;
    }

    public DocumentDao getDocumentDao() throws SQLException {
        if (documentDao == null) {
            documentDao = new DocumentDao(this);
        }
        return documentDao;
    }

    public WorkTypeDao getWorkTypeDao() throws SQLException {
        if (workTypeDao == null) {
            workTypeDao = new WorkTypeDao(this);
        }
        return workTypeDao;
    }

    public WorkTypeFormDao getWorkTypeFormDao() throws SQLException {
        if (workTypeFormDao == null) {
            workTypeFormDao = new WorkTypeFormDao(this);
        }
        return workTypeFormDao;
    }

    public CustomDataSyncDao getCustomDataSyncDao() throws SQLException {
        if (customDataSyncDao == null) {
            customDataSyncDao = new CustomDataSyncDao(this);
        }
        return customDataSyncDao;
    }

    public ActivityCodeDao getActivityCodeDao() throws SQLException {
        if (activityCodeDao == null) {
            activityCodeDao = new ActivityCodeDao(this);
        }
        return activityCodeDao;
    }

    public ActivityLogDao getActivityLogDao() throws SQLException {
        if (activityLogDao == null) {
            activityLogDao = new ActivityLogDao(this);
        }
        return activityLogDao;
    }


    public DocumentRefDao getDocumentRefDao() throws SQLException {
        if (documentRefDao == null) {
            documentRefDao = new DocumentRefDao(this);
        }
        return documentRefDao;
    }


    public ServiceMasterDao getServiceMasterDao() throws SQLException {
        if (serviceMasterDao == null) {
            serviceMasterDao = new ServiceMasterDao(this);
        }
        return serviceMasterDao;
    }

    public VendorMasterDao getVendorMasterDao() throws SQLException {
        if (vendorMasterDao == null) {
            vendorMasterDao = new VendorMasterDao(this);
        }
        return vendorMasterDao;
    }


    public DocSignatoriesDao getDocSignatoriesDao() throws SQLException {
        if (docSignatoriesDao == null) {
            docSignatoriesDao = new DocSignatoriesDao(this);
        }
        return docSignatoriesDao;
    }

    public AppTouDao getAppTouDao() throws SQLException {
        if (appTouDao == null) {
            appTouDao = new AppTouDao(this);
        }
        return appTouDao;
    }

    public VehicleDao getVehicleDao() throws SQLException {
        if (vehicleDao == null) {
            vehicleDao = new VehicleDao(this);
        }
        return vehicleDao;
    }

    /**
     * Built like the others around this helper, for the table that alterConfigSettingTable extends
     * with configType.
     */
    public ReturnSettingDao getReturnSettingDao() throws SQLException {
        if (returnSettingDao == null) {
            returnSettingDao = new ReturnSettingDao(this);
        }
        return returnSettingDao;
    }

    // Recreates the table from its entity class and copies the old rows back into it.
    private void columnTypeMigration(String tableName, SQLiteDatabase db, ConnectionSource connectionSource, Class classs) {
        // Set right after the rename succeeds, so the catch block knows whether the original rows
        // now sit in the _TEMP table and must be moved back.
        boolean renamed = false;
        try {
            logger.log.info("Renaming Table....!" + tableName);
            // For example, Load becomes Load_TEMP. If a Load_TEMP table is left over from an
            // earlier failed run, this rename throws, renamed stays false and the original table
            // is left as it was.
            db.execSQL("ALTER TABLE " + tableName + " RENAME TO " + tableName + "_TEMP");
            renamed = true;
            logger.log.info("Creating Table ....!" + tableName);
            // With the original name now free, this creates the table from the entity class's
            // current definition.
            TableUtils.createTableIfNotExists(connectionSource, classs);
            logger.log.info("Copying Value To..!" + tableName + " From " + tableName + "_TEMP");
            // SELECT * copies columns by position, not by name, so the _TEMP table must have the
            // same number of columns, in the same order, as the new table; otherwise SQLite raises
            // an error and the restore below runs.
            db.execSQL("INSERT INTO " + tableName + " SELECT * FROM " + tableName + "_TEMP");
            logger.log.info("Dropping The Temp Table.." + tableName + "_TEMP");
            // The old table is dropped only after the copy succeeds; if this drop fails, the
            // restore still discards the new copy and keeps the old table.
            db.execSQL("DROP TABLE " + tableName + "_TEMP");
        } catch (Exception e) {
            // Failures are logged at error level and not rethrown, so migrateMongoDBChanges moves
            // on to the next table. When the old table was already renamed, it is put back under
            // its real name so its rows stay in the live table.
            logger.log.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("DIDatabaseHelper.columnTypeMigration.exception")));
            if (renamed) {
                try {
                    // IF EXISTS covers a failure inside createTableIfNotExists, where no new table
                    // was made.
                    db.execSQL("DROP TABLE IF EXISTS " + tableName);
                    db.execSQL("ALTER TABLE " + tableName + "_TEMP RENAME TO " + tableName);
                } catch (Exception restoreError) {
                    // If the restore itself fails, the rows may remain only under the _TEMP name;
                    // this is logged and not rethrown.
                    logger.log.error(StringHelpers.appendException(restoreError, StringHelpers.newBuilderOf("DIDatabaseHelper.columnTypeMigration.restore.exception")));
                }
            }
        }
    }

}
