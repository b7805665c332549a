/*
 * Maintains the app-core ORMLite schema on a SQLCipher SQLite database, layered on the inherited
 * agent helper: onCreate and onUpgrade first let the parent run and then create this helper's
 * thirteen entity tables, and onUpgrade also adds late columns with guarded ALTER statements. DAOs
 * are built lazily by the getters, cached in fields, and handed this helper so they can call back
 * into it, as CodeDetailDao does for locale fallback. The custom-attribute and custom-object
 * methods take a BaseObject, read its type and id, and resolve related rows through those DAOs.
 * The language-to-locale map is empty until onOpen fills it, so getBestAvailableLocale only finds
 * entries after the database has been opened.
 */
package com.priralor.android.libs.appscoredb.db;

import android.content.Context;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.priralor.android.libs.agentdb.db.AgentDatabaseHelper;
import com.priralor.android.libs.appscoredb.domain.AppCommand;
import com.priralor.android.libs.appscoredb.domain.AppCommandParam;
import com.priralor.android.libs.appscoredb.domain.BaseObject;
import com.priralor.android.libs.appscoredb.domain.CodeDetail;
import com.priralor.android.libs.appscoredb.domain.CompanySetting;
import com.priralor.android.libs.appscoredb.domain.CustomAttributeDef;
import com.priralor.android.libs.appscoredb.domain.CustomAttributeVal;
import com.priralor.android.libs.appscoredb.domain.CustomKeyValue;
import com.priralor.android.libs.appscoredb.domain.CustomObjectData;
import com.priralor.android.libs.appscoredb.domain.CustomObjectLink;
import com.priralor.android.libs.appscoredb.domain.CustomObjectMaster;
import com.priralor.android.libs.appscoredb.domain.MicroApp;
import com.priralor.android.libs.appscoredb.domain.ObjectRef;
import com.priralor.android.libs.appscoredb.domain.ReasonCode;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppsCoreDatabaseHelper extends AgentDatabaseHelper {
	public static final String APPS_CORE_DATABASE_NAME = "appscore.sqlite";
	/**
	 * Passed to the parent as the schema version by the first two constructors; the third lets a
	 * caller supply its own, and onUpgrade receives the stored and requested versions to compare.
	 */
	public static final int APPS_CORE_DATABASE_VERSION = 6001;
	
	private static Logger					logger  				= LoggerFactory.getLogger(AppsCoreDatabaseHelper.class);

	/**
	 * Each DAO field stays null until its getter is first called, then the same instance is reused
	 * for the life of this helper.
	 */
	private	AppCommandDao					appCommandDao;
	
	private	AppCommandParamDao				appCommandParamDao;
	
	private	CompanySettingDao				companySettingDao;
	
	private	CodeDetailDao 					codeDetailDao;
			
	private	ReasonCodeDao 					reasonCodeDao;
	
	private	MicroAppDao						microAppDao;

	private	CustomKeyValueDao				customKeyValueDao;
	
	private	CustomAttributeDefDao				customAttributeDefDao;
	
	private	CustomAttributeValDao				customAttributeValDao;
	
	private	ObjectRefDao					objectRefDao;

	private CustomObjectMasterDao			customObjectMasterDao;
	
	private CustomObjectDataDao				customObjectDataDao;
	
	private CustomObjectLinkDao				customObjectLinkDao;

	
	/**
	 * These names are used verbatim in the ALTER TABLE statements and isColumnExist checks below,
	 * so they must equal the table names the entity classes map to.
	 */
	public static final String TABLE_APPCOMMAND 				= "AppCommand";
	public static final String TABLE_APPCOMMANDPARAM 			= "AppCommandParam";
	public static final String TABLE_COMPANY_SETTING 			= "CompanySetting";
	public static final String TABLE_MICROAPP 					= "MicroApp";
	public static final String TABLE_CODEDETAIL 				= "CodeDetail";
	public static final String TABLE_REASONCODE 				= "ReasonCode";
	public static final String TABLE_CUSTOM_KEY_VALUE 			= "CustomKeyValue";
	public static final String TABLE_CUSTOM_ATTRIBUTE_DEF 		= "CustomAttributeDef";
	public static final String TABLE_CUSTOM_ATTRIBUTE_VALUE 	= "CustomAttributeVal";
	public static final String TABLE_OBJECT_REFERENCE			= "ObjectRef";
	public static final String TABLE_CUSTOMOBJECT_MASTER		= "CustomObjectMaster";
	public static final String TABLE_CUSTOMOBJECT_DATA			= "CustomObjectData";
	public static final String TABLE_CUSTOMOBJECT_LINK			= "CustomObjectLink";
	
	/**
	 * Keys are two-letter language prefixes, values full locale tags; onOpen adds the defaults,
	 * and the setter can swap in a different map object.
	 */
	private HashMap<String, String> defaultLocaleMap = new HashMap<String, String>();
	
	/**
	 * Whitespace-only input counts as invalid: "  " gives false, " a " gives true.
	 */
	public static boolean isValidTrimmedString(String toCheck) {
		return (toCheck != null && toCheck.trim().length()>0);
	}

	/**
	 * Unlike isValidTrimmedString, whitespace is accepted: " " gives true; only null and "" give
	 * false.
	 */
	public static boolean isValidString(String toCheck) {
		return (toCheck != null && toCheck.length()>0);
	}
	
	public AppsCoreDatabaseHelper(Context context){
		super(context, APPS_CORE_DATABASE_NAME, APPS_CORE_DATABASE_VERSION);
		logger.info("Database " + APPS_CORE_DATABASE_NAME + "With Version:" + APPS_CORE_DATABASE_VERSION + " initialized");
	}

	public AppsCoreDatabaseHelper(Context context, String databaseName){
		super(context, databaseName, APPS_CORE_DATABASE_VERSION);
		logger.info("Database " + databaseName + "With Version:" + APPS_CORE_DATABASE_VERSION + " initialized");
	}

	public AppsCoreDatabaseHelper(Context context, String databaseName, int version){
		super(context, databaseName, version);
		logger.info("Database " + databaseName + "With Version:" + version + " initialized");
	}

	/**
	 * Deletes the commands returned by getAllNonClearAppDataCommands together with their params;
	 * an SQLException is only logged, so deletions already made are kept and the caller is not
	 * told.
	 */
	public void clearAppCommandRecords() {
		try {
			logger.info("Clearing AppCommand & AppCommandParam records");
			
			List<AppCommand> appCommands = getAppCommandDao().getAllNonClearAppDataCommands();
			
			if(appCommands!=null && appCommands.size()>0) {
				for(AppCommand appCommand : appCommands) {
					// Params are removed per command before the commands themselves, so no param
					// row is left referring to a command that is gone.
					List<AppCommandParam> appCommandParams = getAppCommandParamDao().getAppCommandParams(appCommand);
					
					if(appCommandParams!=null && appCommandParams.size()>0) {
						getAppCommandParamDao().delete(appCommandParams);
					}
				}
				
				getAppCommandDao().delete(appCommands);
			}
			
			logger.info("Clearing AppCommand & AppCommandParam records-Finished");
			
		} catch (SQLException e) {
			logger.error("Exception occurred while clearing appCommand records",e);
		}
		
	}
	
	/**
	 * Clears eleven tables after the parent clear; AppCommand and AppCommandParam are not touched
	 * here, clearAppCommandRecords deals with those.
	 */
	@Override
	public boolean clearDatabase() {
		try{
			logger.info("clearDatabase.");
			boolean baseCleared = super.clearDatabase();

			TableUtils.clearTable(connectionSource, CompanySetting.class);
			TableUtils.clearTable(connectionSource, CodeDetail.class);
			TableUtils.clearTable(connectionSource, ReasonCode.class);
			TableUtils.clearTable(connectionSource, MicroApp.class);
			
			TableUtils.clearTable(connectionSource, CustomKeyValue.class);
			TableUtils.clearTable(connectionSource, CustomAttributeDef.class);
			TableUtils.clearTable(connectionSource, CustomAttributeVal.class);
			
			TableUtils.clearTable(connectionSource, ObjectRef.class);
			
			TableUtils.clearTable(connectionSource, CustomObjectMaster.class);
			TableUtils.clearTable(connectionSource, CustomObjectData.class);
			TableUtils.clearTable(connectionSource, CustomObjectLink.class);

			logger.info("cleared the database successfully");
			// The parent's result is returned as is; a failure in the clears here shows only as
			// false through the catch.
			return baseCleared;
		}catch (SQLException e) {
			logger.error("Exception while clearing the database",e);
			return false;
		}
	}

	/**
	 * TableUtils.createTable issues a plain CREATE TABLE, so this throws if any table already
	 * exists; it is meant for a fresh database, as onCreate uses it.
	 */
	public	void createCoreDatabaseTables() throws SQLException {
		logger.info("createCoreDatabaseTables");
		
		TableUtils.createTable(connectionSource, CompanySetting.class);
		TableUtils.createTable(connectionSource, CodeDetail.class);
		TableUtils.createTable(connectionSource, ReasonCode.class);

		
		TableUtils.createTable(connectionSource, AppCommand.class);
		TableUtils.createTable(connectionSource, AppCommandParam.class);

		TableUtils.createTable(connectionSource, MicroApp.class);
		TableUtils.createTable(connectionSource, CustomKeyValue.class);
		TableUtils.createTable(connectionSource, CustomAttributeDef.class);
		TableUtils.createTable(connectionSource, CustomAttributeVal.class);
		TableUtils.createTable(connectionSource, ObjectRef.class);
		TableUtils.createTable(connectionSource, CustomObjectMaster.class);
		TableUtils.createTable(connectionSource, CustomObjectData.class);
		TableUtils.createTable(connectionSource, CustomObjectLink.class);
	}

	/**
	 * For each attribute definition of the object's type and company, writes, keeps or deletes the
	 * stored value according to the map and the two flags; returns true only when the object is a
	 * BaseObject that supports custom attributes and no exception occurred.
	 */
	public boolean createUpdateDeleteCustomAttributeValsForObject(Object targetObject, boolean removeCustomAttributes, HashMap<String, String> customAttributeValMap, String companyCode, boolean deleteIfMissing) {
		String customAttributeObjectType = null, customAttributeValObjectId = null;
		try {
			if(targetObject!=null && targetObject instanceof BaseObject) {
				if(((BaseObject)targetObject).isCustomAttributeSupported()){
					customAttributeValObjectId = ((BaseObject)targetObject).getCustomAttributeValObjectId();
					customAttributeObjectType = ((BaseObject)targetObject).getCustomAttributeObjectType();
					// A null list here, or a null map with removeCustomAttributes false, raises an
					// exception that the catch turns into false, possibly after some values were
					// already written.
					List<CustomAttributeDef> attrDefs = getCustomAttributeDefDao().findCustAttrDefListByObjTypeAndCompCode(customAttributeObjectType, companyCode);

					for(CustomAttributeDef attrDef : attrDefs) {
						CustomAttributeVal customAttributeVal = getCustomAttributeValDao().findCustAttrValByAttrDefAndObjId(attrDef, customAttributeValObjectId);

						boolean isCreateAttrVal = false;
						// values are only saved when the attributes are not being removed
						if(!removeCustomAttributes) {
							// Keys match the definition's field name ignoring case, and only the
							// first matching entry is used because of the break; with defs Color
							// and Size and map {"color":"red"}, Color is created or updated to
							// red.
							for(Map.Entry<String, String> valueEntry : customAttributeValMap.entrySet()) {
								if(attrDef.getFieldName().equalsIgnoreCase(valueEntry.getKey())) {
									if(customAttributeVal==null) {
										customAttributeVal = new CustomAttributeVal();
										customAttributeVal.setCustomAttributeDefId(attrDef);
										customAttributeVal.setObjectId(customAttributeValObjectId);
									}
									customAttributeVal.setAttributeVal(valueEntry.getValue());
									getCustomAttributeValDao().createOrUpdate(customAttributeVal);
									isCreateAttrVal= true;
									break;
								}
							}
						}

						// Continuing the example, Size's existing value is deleted only when
						// deleteIfMissing is true; when removeCustomAttributes is true the map is
						// never read and every existing value is deleted.
						if(customAttributeVal!=null && (removeCustomAttributes || (!isCreateAttrVal && deleteIfMissing))) {
							getCustomAttributeValDao().delete(customAttributeVal);
						}
					}

					return true;
				}
			}
		} catch (Exception e) {
			logger.error("Exception occurred while saving "); 
		}

		return false;
	}

	/**
	 * Removes all stored values for the object's attribute definitions; returns false for null,
	 * non-BaseObject or unsupported objects, or after an exception.
	 */
	public boolean deleteCustomAttributeValsForObject(Object targetObject,String companyCode) {
		String customAttributeObjectType = null, customAttributeValObjectId = null;
		if(targetObject!=null) {
			try {
				if(targetObject instanceof BaseObject) {
					if(((BaseObject)targetObject).isCustomAttributeSupported()){
						customAttributeValObjectId = ((BaseObject)targetObject).getCustomAttributeValObjectId();
						customAttributeObjectType = ((BaseObject)targetObject).getCustomAttributeObjectType();

						List<CustomAttributeDef> attrDefs = getCustomAttributeDefDao().findCustAttrDefListByObjTypeAndCompCode(customAttributeObjectType, companyCode);

						for(CustomAttributeDef attrDef : attrDefs) {
							// A DeleteBuilder removes every row matching the definition and object
							// id, not just the single row findCustAttrValByAttrDefAndObjId would
							// return.
							DeleteBuilder<CustomAttributeVal, Integer> deleteBuilder = getCustomAttributeValDao().deleteBuilder();
							deleteBuilder.where().eq("CustomAttributeDefId", attrDef).and().eq("ObjectId", customAttributeValObjectId);
							deleteBuilder.delete();
						}

						return true;
					}
				}
			} catch (Exception e) {
				logger.error("Exception occurred while deleting customAttribute values for customAttributeObjectType:"+ customAttributeObjectType + 
						" & customAttributeValObjectId:"+customAttributeValObjectId); 
			}
		}

		return false;
	}

	/**
	 * The true flag makes ORMLite ignore errors, so tables that do not exist are skipped rather
	 * than failing the drop.
	 */
	public	void dropCoreDatabaseTables() throws SQLException {
		TableUtils.dropTable(connectionSource, CompanySetting.class, true);
		TableUtils.dropTable(connectionSource, CodeDetail.class, true);
		TableUtils.dropTable(connectionSource, ReasonCode.class, true);

		TableUtils.dropTable(connectionSource, AppCommand.class, true);
		TableUtils.dropTable(connectionSource, AppCommandParam.class, true);
		TableUtils.dropTable(connectionSource, MicroApp.class, true);
		
		TableUtils.dropTable(connectionSource, CustomKeyValue.class, true);
		TableUtils.dropTable(connectionSource, CustomAttributeDef.class, true);
		TableUtils.dropTable(connectionSource, CustomAttributeVal.class, true);
		
		TableUtils.dropTable(connectionSource, ObjectRef.class, true);
		
		TableUtils.dropTable(connectionSource, CustomObjectMaster.class, true);
		TableUtils.dropTable(connectionSource, CustomObjectData.class, true);
		TableUtils.dropTable(connectionSource, CustomObjectLink.class, true);

		
		logger.info("Dropped CoreDatabase tables");
	}

	/**
	 * Each alter method checks the column first, so running it again on an upgraded table does
	 * nothing; SQLite fills the new column with NULL for existing rows.
	 */
	private	void alterCustomAttrDefForCustomObjectMaster(SQLiteDatabase database) {
		if(!isColumnExist(database, TABLE_CUSTOM_ATTRIBUTE_DEF, "CustomObjectMasterId")) {
			database.execSQL("ALTER TABLE "+TABLE_CUSTOM_ATTRIBUTE_DEF+" ADD COLUMN "+"CustomObjectMasterId"+" INTEGER");
		}
	}
	
	private	void alterReasonCodeTableForLocaleAndObject(SQLiteDatabase database) {
		if(!isColumnExist(database, TABLE_REASONCODE, "Locale")) {
			database.execSQL("ALTER TABLE "+TABLE_REASONCODE+" ADD COLUMN "+"Locale"+" VARCHAR");
		}
		
		if(!isColumnExist(database, TABLE_REASONCODE, "ObjectType")) {
			database.execSQL("ALTER TABLE "+TABLE_REASONCODE+" ADD COLUMN "+"ObjectType"+" VARCHAR");
		}
		
		if(!isColumnExist(database, TABLE_REASONCODE, "ObjectValue")) {
			database.execSQL("ALTER TABLE "+TABLE_REASONCODE+" ADD COLUMN "+"ObjectValue"+" VARCHAR");
		}
	}
	
	private	void alterReasonCodeTableForReasonType(SQLiteDatabase database) {
		if(!isColumnExist(database, TABLE_REASONCODE, "Type")) {
			database.execSQL("ALTER TABLE "+TABLE_REASONCODE+" ADD COLUMN "+"Type"+" TEXT");
		}
	}
	
	public AppCommandDao getAppCommandDao() throws SQLException {
		if(appCommandDao==null)
			appCommandDao = new AppCommandDao(this);
		return appCommandDao;
	}

	public AppCommandParamDao getAppCommandParamDao() throws SQLException {
		if(appCommandParamDao==null)
			appCommandParamDao = new AppCommandParamDao(this);
		return appCommandParamDao;
	}

	
	/**
	 * Only the first two characters of the input are looked up: "fr-CA" gives "fr-FR", "de-DE" has
	 * no entry and gives "en-US"; input shorter than two characters throws
	 * StringIndexOutOfBoundsException and null throws NullPointerException.
	 */
	public String getBestAvailableLocale(String userLocaleString)
	{
		// Before onOpen has filled the map, every lookup misses and the result is always "en-US".
		String bestAvailableLocale = getDefaultLanguageToLocaleMap().get((userLocaleString.substring(0,2)));
		if(bestAvailableLocale==null)
		{
			//user locale is not identified and so retrieving default locale
			bestAvailableLocale = "en-US";
		}	
		logger.warn("BestAvailableLocaleString  for userLocaleString :"+userLocaleString+">>"+bestAvailableLocale);
		return bestAvailableLocale;
	}

	public CodeDetailDao getCodeDetailDao() throws SQLException {
		if(codeDetailDao==null)
			codeDetailDao = new CodeDetailDao(this);
	    return codeDetailDao;
	}
	
	public CompanySettingDao getCompanySettingDao() throws SQLException {
		if(companySettingDao==null)
			companySettingDao = new CompanySettingDao(this);
		return companySettingDao;
	}
	
	public CustomAttributeDefDao getCustomAttributeDefDao() throws SQLException {
		if(customAttributeDefDao==null)
			customAttributeDefDao = new CustomAttributeDefDao(this);
		return customAttributeDefDao;
	}
	
	public CustomAttributeValDao getCustomAttributeValDao() throws SQLException {
		if(customAttributeValDao==null)
			customAttributeValDao = new CustomAttributeValDao(this);
		return customAttributeValDao;
	}
	
	/**
	 * Collects only the definitions that have a stored value for the object, so definitions
	 * without values are absent; an unsupported object or an SQLException yields an empty map,
	 * never null.
	 */
	public Map<CustomAttributeDef, CustomAttributeVal> getCustomAttributeValuesMapForTargetObject(Object targetObject, String companyCode) {
		Map<CustomAttributeDef, CustomAttributeVal> customAttributeValMapForTargetObject = new HashMap<CustomAttributeDef, CustomAttributeVal>();
		String customAttributeObjectType = null, customAttributeValObjectId = null;
		try {
			if(targetObject!=null && targetObject instanceof BaseObject && ((BaseObject)targetObject).isCustomAttributeSupported()) {
				customAttributeValObjectId = ((BaseObject)targetObject).getCustomAttributeValObjectId();
				customAttributeObjectType = ((BaseObject)targetObject).getCustomAttributeObjectType();
				List<CustomAttributeDef> attrDefs = getCustomAttributeDefDao().findCustAttrDefListByObjTypeAndCompCode(customAttributeObjectType, companyCode);
				if(attrDefs!=null && attrDefs.size()>0) {
					for(CustomAttributeDef attrDef : attrDefs) {
						CustomAttributeVal customAttributeVal  = getCustomAttributeValDao().findCustAttrValByAttrDefAndObjId(attrDef, customAttributeValObjectId);

						if(customAttributeVal!=null) {
							customAttributeValMapForTargetObject.put(attrDef, customAttributeVal);
						}
					}
				}
			} else {
				logger.error("Couldn't find targetObject.");
			}
		} catch (SQLException e) {
			logger.error("Exception occurred while getting customAttributeVals for customAttributeObjectType:"+ customAttributeObjectType + 
					" & customAttributeValObjectId:"+customAttributeValObjectId);
		}
		return customAttributeValMapForTargetObject;
	}
	
	public CustomKeyValueDao getCustomKeyValueDao() throws SQLException {
		if(customKeyValueDao==null)
			customKeyValueDao = new CustomKeyValueDao(this);
		return customKeyValueDao;
	}
	
	public CustomObjectDataDao getCustomObjectDataDao() throws SQLException {
		if(customObjectDataDao==null)
			customObjectDataDao = new CustomObjectDataDao(this);
		return customObjectDataDao;
	}
	
	/**
	 * Follows links whose target is this object back to their source ids, then loads the
	 * CustomObjectData rows with those ids; returns null for unsupported objects or on an
	 * SQLException.
	 */
	public List<CustomObjectData> getCustomObjectDataListForTargetObject(Object targetObject) {
		String targetObjectType = null, targetObjectId = null;
		try {
			if(targetObject!=null && targetObject instanceof BaseObject) {
				if(((BaseObject)targetObject).isCustomObjectSupported()){
					targetObjectId = ((BaseObject)targetObject).getCustomTargetObjectId();
					targetObjectType = ((BaseObject)targetObject).getCustomTargetObjectType();
					
					// The object's custom target type and id are what the link rows are matched
					// on, not its custom-attribute type and id.
					List<CustomObjectLink> customObjectLinkList = getCustomObjectLinkDao().findSourceObjectIdListByTargetObjectAndId(targetObjectType, targetObjectId);
					List<String> customObjectDataIdList = new ArrayList<String>();
					for(CustomObjectLink customObjectLink : customObjectLinkList) {
						customObjectDataIdList.add(customObjectLink.getSourceObjectId());
					}
					return getCustomObjectDataDao().findByObjectIdList(customObjectDataIdList);
				}
			}
		} catch (SQLException e) {
			logger.error("Exception occurred while getting CustomObjectData for targetObject:"+ targetObjectType + 
					" & targetObjectId:"+targetObjectId);
		}
		return null;
		
	}
	
	public CustomObjectLinkDao getCustomObjectLinkDao() throws SQLException {
		if(customObjectLinkDao==null)
			customObjectLinkDao = new CustomObjectLinkDao(this);
		return customObjectLinkDao;
	}
	
	public CustomObjectMasterDao getCustomObjectMasterDao() throws SQLException {
		if(customObjectMasterDao==null)
			customObjectMasterDao = new CustomObjectMasterDao(this);
		return customObjectMasterDao;
	}
	
	public HashMap<String, String> getDefaultLanguageToLocaleMap() {
		return defaultLocaleMap;
	}

	public MicroAppDao getMicroAppDao() throws SQLException {
		if(microAppDao==null)
			microAppDao = new MicroAppDao(this);
	    return microAppDao;
	}
	
	public ObjectRefDao getObjectRefDao() throws SQLException {
		if(objectRefDao==null)
			objectRefDao = new ObjectRefDao(this);
		return objectRefDao;
	}
	
	public ReasonCodeDao getReasonCodeDao() throws SQLException {
		if(reasonCodeDao==null)
			reasonCodeDao = new ReasonCodeDao(this);
	    return reasonCodeDao;
	}
	
	/**
	 * Resolves a link's target row: first through a DAO registered in targetObjectDaoMap for the
	 * target type, otherwise through the "COM_" prefix rule; returns null when neither applies or
	 * a query fails.
	 */
	public Object getTargetObjectForCustomObjectLink(CustomObjectLink customObjectLink) {
		try {
			if(customObjectLink!=null && isValidTrimmedString(customObjectLink.getTargetObject()) && customObjectLink.getTargetObjectId()!=null) {
				if(targetObjectDaoMap!=null && targetObjectDaoMap.size()>0) {
					for(Map.Entry<String, AppsCoreBaseDaoImpl> entry : targetObjectDaoMap.entrySet()) {
						// Keys are compared ignoring case and the first match wins; its queryForId
						// result is returned even when that is null, so the prefix rule below is
						// then not tried.
						if(entry.getKey().toString().equalsIgnoreCase(customObjectLink.getTargetObject())) {
							return entry.getValue().queryForId(customObjectLink.getTargetObjectId());
						}
					}
				} else {
					logger.warn("No entry has been put in targetObjectDaoMap.");
				}
				if(customObjectLink.getTargetObject()!=null && customObjectLink.getTargetObject().startsWith("COM_")) {
					// The id comes from the type string itself: a target of "COM_42" queries
					// CustomObjectData with id "42", while getTargetObjectId is not used on this
					// path.
					String customObjectId = customObjectLink.getTargetObject().substring(4);
					return getCustomObjectDataDao().queryForId(customObjectId);
				} else {
					logger.error("Couldn't find any targetObject for provided customObjectLink:"+customObjectLink);
				}
			} else {
				logger.error("Not a valid customObjectLink:"+customObjectLink);
			}
		} catch (SQLException e) {
			logger.error("Exception occurred while getting targetObject For customObjectLink:"+customObjectLink);
		}
		return null;
	}

	/**
	 * Puts two entries into whatever map is current, including one set through the setter;
	 * repeated calls from each onOpen just overwrite the same keys.
	 */
	public void initialiseDefaultLanguageToLocaleMap()
	{
		defaultLocaleMap.put("en","en-US");
		defaultLocaleMap.put("fr","fr-FR");
	}
	
	/**
	 * The parent creates its own tables first; an SQLException from the core tables is only
	 * logged, so creation can stop partway with the remaining tables missing.
	 */
	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		
		logger.info("onCreate.");
		super.onCreate(database, connectionSource);
		try {
        	
            createCoreDatabaseTables();
        } catch (SQLException e) {
            logger.error("Error initializing DeliverIt database!!", e);
        }
            
   	}
	
	@Override
	public	void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		// SQLite turns foreign keys on per connection, so this runs on every open; read-only
		// connections are skipped because they cannot change data anyway.
		if(!db.isReadOnly()) {
			db.execSQL("PRAGMA foreign_keys=ON;");
		}	
		
		initialiseDefaultLanguageToLocaleMap();
	}
	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		logger.info("onUpgrade.");
		super.onUpgrade(database, connectionSource, oldVersion, newVersion);
		// Any increase in version runs the whole block, so each step must tolerate tables and
		// columns that already exist: createTableIfNotExists and the isColumnExist checks make it
		// repeatable from any older version.
		if(oldVersion<newVersion){
			try {
				
				TableUtils.createTableIfNotExists(connectionSource, CompanySetting.class);
				TableUtils.createTableIfNotExists(connectionSource, CodeDetail.class);
				TableUtils.createTableIfNotExists(connectionSource, ReasonCode.class);

				TableUtils.createTableIfNotExists(connectionSource, AppCommand.class);
				TableUtils.createTableIfNotExists(connectionSource, AppCommandParam.class);
				TableUtils.createTableIfNotExists(connectionSource, MicroApp.class);
				TableUtils.createTableIfNotExists(connectionSource, CustomKeyValue.class);

				TableUtils.createTableIfNotExists(connectionSource, ObjectRef.class);
				
				TableUtils.createTableIfNotExists(connectionSource, CustomAttributeDef.class);
				TableUtils.createTableIfNotExists(connectionSource, CustomAttributeVal.class);

				TableUtils.createTableIfNotExists(connectionSource, CustomObjectMaster.class);
				TableUtils.createTableIfNotExists(connectionSource, CustomObjectData.class);
				TableUtils.createTableIfNotExists(connectionSource, CustomObjectLink.class);
				
				// The ALTER steps come after the creates so that ReasonCode and CustomAttributeDef
				// exist even on a database that never had them.
				alterReasonCodeTableForLocaleAndObject(database);
				alterReasonCodeTableForReasonType(database);
				alterCustomAttrDefForCustomObjectMaster(database);
				
			} catch (SQLException e) {
				logger.error("Error UPGRADING DeliverIt database!!", e);
			}
			
		}
	}
	
	/**
	 * The given map is stored by reference, not copied, so later changes by the caller or by
	 * initialiseDefaultLanguageToLocaleMap affect both.
	 */
	public void setDefaultLanguageToLocaleMap(HashMap<String, String> languageToLocaleMap) {
		this.defaultLocaleMap = languageToLocaleMap;
	}
	
	/**
	 * Filled from outside this class with a DAO per target type name;
	 * getTargetObjectForCustomObjectLink reads it, and an empty map makes every link fall through
	 * to the "COM_" rule.
	 */
	public Map<String, AppsCoreBaseDaoImpl> targetObjectDaoMap = new HashMap<String, AppsCoreBaseDaoImpl>();
}
