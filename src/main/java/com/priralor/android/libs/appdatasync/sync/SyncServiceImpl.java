/*
 * Downloads a user's app sync data, parses it into one SQL statement per object type, and hands
 * each result to the registered handlers. doAppSync drives the whole flow: it builds the sync URL
 * from the session and downloads the data first as app.zip, which it unzips. If that gives nothing
 * usable, it downloads the data again as plain app.appdata. processAppData turns the line-based
 * file into SyncObjects by way of prepareSyncDataQuery. The handler list and the complete-listener
 * are the shared state, and handlers must be present before doAppSync runs or it only logs an
 * error.
 */
package com.priralor.android.libs.appdatasync.sync;

import android.content.Context;

import com.priralor.android.libs.agentdb.domain.UserSession;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.net.ssl.HttpsURLConnection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringHelpers;

public class SyncServiceImpl implements SyncService
{

	private static Logger											logger				= LoggerFactory.getLogger(SyncServiceImpl.class);
	/**
	 * Replaced by the constructor argument. Handlers are tried in list order, and the first one
	 * that accepts an object consumes it.
	 */
	private List<SyncObjectHandler>									syncObjectHandlers	= new ArrayList<SyncObjectHandler>();
	/**
	 * Called at most once per doAppSync, after every object has been offered to the handlers; when
	 * null, the call is replaced by an error log.
	 */
	private SyncCompleteListener									syncCompleteListener;
	public SyncServiceImpl(List<SyncObjectHandler> syncObjHandlers,SyncCompleteListener syncCompleteListener)
	{
		this.syncObjectHandlers = syncObjHandlers;
		this.syncCompleteListener = syncCompleteListener;
	}
	
	/**
	 * Joins sdcardDir and dir with "/" and creates the missing directories only when that path is
	 * not already a directory.
	 */
	private static void dirChecker(String dir,File sdcardDir)
    {
        File f = new File(sdcardDir+"/"+dir);
        if(!f.isDirectory())
        {
            f.mkdirs();
        }
    }
	
	/**
	 * Canonicalizes both paths and requires the entry to equal the base or start with the base
	 * plus a separator. The separator matters: with base /d/app, an entry resolving to /d/app2/x
	 * starts with "/d/app" but not "/d/app/", so it is rejected. The IOException aborts the whole
	 * extraction.
	 */
	private static File resolveEntryFile(File baseDir, String entryName) throws IOException
	{
		File entryFile = new File(baseDir, entryName);
		String basePath = baseDir.getCanonicalPath();
		String entryPath = entryFile.getCanonicalPath();
		String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		if(!entryPath.equals(basePath) && !entryPath.startsWith(basePrefix))
		{
			throw new IOException("Zip entry is outside the destination directory: "+entryName);
		}
		return entryFile;
	}
	
	/**
	 * Accepts only URLs whose prefix is exactly "https:" or "http:" (case-sensitive), sends a GET
	 * and returns the connected connection only on HTTP 200; any other code throws with the
	 * query-stripped URL.
	 */
	public static HttpURLConnection openFileDownloadConnection(String fileDownloadUrl) throws Exception
	{
		HttpURLConnection conn = null;
		URL url = new URL(fileDownloadUrl);
		// the query string carries the session token, so it is kept out of logs and messages
		int queryStart = fileDownloadUrl.indexOf('?');
		String loggableUrl = queryStart>-1 ? fileDownloadUrl.substring(0, queryStart) : fileDownloadUrl;
		logger.debug("FileDownloadUrl:"+loggableUrl);
		if(fileDownloadUrl.startsWith("https:"))
		{
			conn = (HttpsURLConnection)url.openConnection();
			
		}
		else if(fileDownloadUrl.startsWith("http:"))
		{
			conn = (HttpURLConnection)url.openConnection();
		}
		else
		{
			throw new IOException("Url Not Valid!!");
		}
		conn.setRequestProperty("Connection", "Keep-Alive");
		// Connect timeout is 240000 ms (four minutes), far longer than the 30-second read timeout.
		conn.setConnectTimeout(240000);
    	conn.setReadTimeout(30000); // 30 seconds
    	conn.setRequestMethod("GET");
    	conn.connect();
    	
    	if((conn.getResponseCode()==HttpURLConnection.HTTP_OK))
    	{
    		return conn;
    	}
    	else
    	{
    		throw new Exception(StringHelpers.concat("Failed response code!!Can't download the file.Url:",loggableUrl));
    	}
	}
	
	/**
	 * Builds one statement across calls. A header call (tableName set) appends "INSERT OR REPLACE
	 * INTO Item (id,name) SELECT " unless the buffer already starts with that prefix. A data call
	 * with "[1,'a']" appends "1,'a' UNION SELECT ". processAppData later trims the trailing "UNION
	 * SELECT ".
	 */
	private StringBuffer prepareSyncDataQuery(StringBuffer stringBuffer,String tableName,String rowsForTable)
	{
		logger.info("Inside prepareQuery: stringBuffer"+stringBuffer+" && tableName:"+tableName+" && rows:"+rowsForTable);
		// A null buffer starts a new statement, so the first header for an object needs no prior
		// buffer.
		if(stringBuffer==null)
		{
			stringBuffer = new StringBuffer();
		}
		if(tableName!=null)
		{
			if(!stringBuffer.toString().startsWith("INSERT OR REPLACE"))
			{
				tableName = StringHelpers.concatFive("INSERT OR REPLACE INTO ", tableName,
						" (", rowsForTable,
						") SELECT ");
				stringBuffer.append(tableName);
			}
			else
			{
				logger.warn("Got ObjectType Definition line more than once.");
			}
		}
		else
		{
			// String.replace removes every bracket in the row, including any inside the values
			// themselves.
			if(rowsForTable.contains("["))
			{
				rowsForTable = rowsForTable.replace("[", "");
			}
			if(rowsForTable.contains("]"))
			{
				rowsForTable = rowsForTable.replace("]", "");
			}
			stringBuffer.append(rowsForTable+" UNION SELECT ");
		}
		return stringBuffer;
	}
	
	@Override
	public void addSyncObjectHandler(SyncObjectHandler syncObjectHandler)
	{
		this.syncObjectHandlers.add(syncObjectHandler);	
	}

	/**
	 * Requires a non-empty handler list and a session with token, registration URL and company
	 * code; otherwise it only logs. Every exception in the flow is caught at the end and logged,
	 * in which case the listener is not called.
	 */
	@Override
	public void doAppSync(Context applicationContext,UserSession userSession,String appBundleIdentifier,String appDataDir)
	{
		try
		{
			if(this.syncObjectHandlers!=null&&this.syncObjectHandlers.size()>0)
			{
				if(userSession!=null&&userSession.getSessionToken()!=null&&userSession.getRegistrationURL()!=null&&userSession.getCompanyCode()!=null)
				{
					String appsyncDataDownloadURL = null;
					String registrationURL = userSession.getRegistrationURL();
					boolean downloadAppDataSuccess = false;
					SyncCompleteData syncCompleteData = null;
					String deviceID = userSession.getDeviceUUID();
					if(deviceID!=null)
					{
						// The device UUID is added as the udid parameter only when the session has
						// one.
						appsyncDataDownloadURL = String.format("%s/syncappdata?bundleId=%s&session=%s&udid=%s", registrationURL,appBundleIdentifier,userSession.getSessionToken(),deviceID);
					}
					else
					{
						appsyncDataDownloadURL = String.format("%s/syncappdata?bundleId=%s&session=%s", registrationURL,appBundleIdentifier,userSession.getSessionToken());
					}
					// appDataDir is a format pattern filled with the company code, e.g.
					// "/data/%s/sync" with "C1" gives "/data/C1/sync".
					String appDataFilePath = String.format(appDataDir, userSession.getCompanyCode());
					File appDataFile = new File(appDataFilePath,"app.zip");
					if(!appDataFile.exists())
					{
						appDataFile.getParentFile().mkdirs();
						appDataFile.createNewFile();
					}
					// Opens a fresh connection with an 8 KB buffer and deletes app.zip if the
					// download fails.
					downloadAppDataSuccess = this.downloadFileFromConnection(appsyncDataDownloadURL, appDataFile,8,true,null);
					if(downloadAppDataSuccess&&appDataFile.length()>0)
					{
						// Returns the last file extracted from the zip; the zip itself is deleted
						// after a complete extraction.
						File unzippedAppDataFile = getUnzippedAppDataFile(applicationContext,appDataFile,appDataFilePath);
						if(unzippedAppDataFile!=null&&unzippedAppDataFile.length()>0)
						{
							logger.info("Started Processing app.zip.");
							syncCompleteData = processAppData(applicationContext,unzippedAppDataFile);
							logger.info("Processing app.zip status:"+syncCompleteData.isSyncDataSuccess());
						}
					}
					// The fallback runs when the zip path produced nothing, or produced a failed
					// parse with no objects. It downloads the same URL again into app.appdata, and
					// a failed download throws, which skips the handlers and the listener.
					if(syncCompleteData==null||(!syncCompleteData.isSyncDataSuccess()&&syncCompleteData.getSyncObjects().size()==0))
					{
						logger.info("app.zip is not available...Processing app.appdata.");
						appDataFile = new File(appDataFilePath, "app.appdata");
						if(!appDataFile.exists())
						{
							appDataFile.getParentFile().mkdirs();
							appDataFile.createNewFile();
						}
						downloadAppDataSuccess = this.downloadFileFromConnection(appsyncDataDownloadURL, appDataFile,8,true,null);
						if(downloadAppDataSuccess)
						{
							syncCompleteData = processAppData(applicationContext,appDataFile);
							// The plain file is removed after parsing whether or not parsing
							// succeeded.
							appDataFile.delete();
						}
						else
						{
							throw new Exception("No Data Available for App Data Sync!!!");
						}
					}
					if(syncCompleteData!=null)
					{
						boolean foundSyncObjectHandlerToHandleTheSyncObject = false;
						// Every object is offered to the handlers; one nobody accepts is only
						// logged, and the listener still runs afterwards.
						for(SyncObject sync:syncCompleteData.getSyncObjects())
						{
							if(logger.isDebugEnabled())
							{
								logger.debug("During processing:"+sync);
							}
							// Reset for each object so an earlier match does not hide an unhandled
							// one.
							foundSyncObjectHandlerToHandleTheSyncObject = false;
							if(this.syncObjectHandlers!=null)
							{
								for(SyncObjectHandler syncObjectHandler:this.syncObjectHandlers)
								{
									if(syncObjectHandler.onSyncObjectReceived(sync,userSession))
									{
										foundSyncObjectHandlerToHandleTheSyncObject =true;
										break;
									}
								}
							}
							if(!foundSyncObjectHandlerToHandleTheSyncObject)
							{
								logger.error("No handler to handle this syncObject:"+sync);
							}
						}
						if(this.syncCompleteListener!=null)
						{
							this.syncCompleteListener.onSyncComplete(syncCompleteData,userSession);
						}
						else
						{
							logger.error("syncCompleteListener has not been set.");
						}
					}
				}
				else
				{
					logger.warn("No Valid Session");
				}
			}
			else
			{
				logger.error("No SyncObjectHandler added.Please add atleast one.");
			}
		}
		catch(Exception e)
		{
			logger.error("doAppSync Exception : ", e);
		}
	
	}

	/**
	 * Uses the supplied connection, or opens one when it is null. It copies the stream in chunks
	 * of bufferSizeInKB*1024 bytes (8 gives 8192) and reports failure by returning false rather
	 * than throwing; exceptions are only logged.
	 */
	@Override
	public boolean downloadFileFromConnection(String fileDownloadUrl,File fileToDownloadTo,int bufferSizeInKB,boolean deleteFileOnFailure,HttpURLConnection connection)
	{
		boolean result = false;
		InputStream is = null;
		BufferedOutputStream bufferedOutputStream = null;
		try
		{
			HttpURLConnection conn = null;
			byte[] buffer;
			long total = 0;
			if(fileToDownloadTo==null)
			{
				throw new IOException("Destination File is null!!!!!!!!!");
			}
			if(connection==null)
			{
				conn = openFileDownloadConnection(fileDownloadUrl);			
			}
			else
			{
				conn = connection;
			}
			bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(fileToDownloadTo));
			is = conn.getInputStream(); 
			// The content length is used only to compute the logged progress percentage.
			long fileLength = conn.getContentLength();    	
			logger.debug("Total size of the file:"+fileLength+" bytes");
		    buffer = new byte[bufferSizeInKB*1024];
		    int bytesRead = -1;
		    int progress = 0;
			while((bytesRead=is.read(buffer))!=-1) 
			{
				bufferedOutputStream.write(buffer,0,bytesRead);
				total+=bytesRead;
				// The percentage is logged only on multiples of ten, e.g. 4096 of 40960 bytes
				// gives 10.
				progress = (int) (((total*100)/fileLength));
				if(progress%10==0)
				{
					logger.debug("File:"+fileToDownloadTo.getAbsolutePath()+" >>download- "+progress+" Complete");
				}
			}
			// At least one byte must have been written, so an empty response counts as failure.
			if(fileToDownloadTo.exists()&&total>0)
			{
				logger.info("File:"+fileToDownloadTo.getAbsolutePath()+" >>downloaded Completely");
				result = true;
			}
			else
			{
				logger.error("DownloadedFile empty or doesn't exist!!!");
			}
		}
		catch(Exception e)
		{
			logger.error("Exception occured while downloading/Saving File.",e);
		}
		finally
		{
			// The output stream is closed before the delete, and the file is removed only when the
			// result is false and the caller asked for deletion.
			try 
			{
				if(bufferedOutputStream!=null)
				{
					bufferedOutputStream.close();
				}
				if(is!=null)
				{
					is.close();
				}
				if(!result&&deleteFileOnFailure&&fileToDownloadTo!=null)
				{
					fileToDownloadTo.delete();
				}
			} 
			catch (IOException e) 
			{
				logger.error("Exception occured while closing bufferedOutputStream.",e);
			}
		}
		return result;
		
	}

	@Override
	public SyncCompleteListener getSyncCompleteListener()
	{
		return syncCompleteListener;
	}

	@Override
	public List<SyncObjectHandler> getSyncObjectHandlers()
	{
		return syncObjectHandlers;
	}

	/**
	 * Extracts every entry into destinationDBDir and returns the File of the last non-directory
	 * entry. It returns null when the zip holds no file entries or when any exception occurs,
	 * including an entry rejected by resolveEntryFile.
	 */
	public File getUnzippedAppDataFile(Context applicationContext,File file,String destinationDBDir)
	{
		File destinationDBFile = null;;
		ZipInputStream zipInputStream = null;
		FileInputStream zippedAppDataFileInputStream = null;
		try
		{
			zippedAppDataFileInputStream = new FileInputStream(file);
			zipInputStream = new ZipInputStream(zippedAppDataFileInputStream);
			File f = new File(destinationDBDir);
			ZipEntry zipEntry = null;
			while ((zipEntry = zipInputStream.getNextEntry()) != null)
			{
				if(zipEntry.isDirectory())
				{
					// Directory entries pass the containment check first; its result is discarded
					// because dirChecker builds its own path.
					resolveEntryFile(f, zipEntry.getName());
					dirChecker(zipEntry.getName(),f);
				}
				else
				{
					destinationDBFile = resolveEntryFile(f, zipEntry.getName());
					if(!destinationDBFile.exists())
					{
						destinationDBFile.createNewFile();
					}
				    FileOutputStream fout = new FileOutputStream(destinationDBFile.getAbsolutePath());
				    try
				    {
				    // Copies byte by byte; ZipInputStream.read returns -1 at the end of the
				    // current entry, not of the whole archive.
				    for (int c = zipInputStream.read(); c != -1; c = zipInputStream.read())
				    {
				        fout.write(c);
				    }
				    zipInputStream.closeEntry();
				    }
				    finally
				    {
				    fout.close();
				    }
				    logger.info("AppData file Unzipped.");
				}
			}
			// Reached only after every entry is extracted; on an exception the zip stays on disk.
			file.delete();
		}
		catch(Exception e)
		{
			logger.error("Exception Occurred while Unzipping AppData File.",e);
			destinationDBFile = null;
			
		}
		finally
		{
			try
			{
				if(zippedAppDataFileInputStream!=null)
				{
					zippedAppDataFileInputStream.close();
				}
				if(zipInputStream!=null)
				{
					zipInputStream.close();
				}
			}
			catch(Exception e1)
			{
				logger.error("Exception Occurred while closing zippedAppDataFileInputStream/zipInputStream",e1);
			}
		}
		return destinationDBFile;
	}

	/**
	 * Parses a line format. An optional first line is "SyncDate:<date>". A line containing
	 * "ObjectType:" declares an object and its columns, and a line containing "Data:" adds a row
	 * to an already declared object. Object names match case-insensitively. Success means at least
	 * one line was read, and an exception sets failure and wraps it in a SyncException.
	 */
	@Override
	public SyncCompleteData processAppData(Context applicationContext,File appDataFile)
	{
		SyncCompleteData syncCompleteData = new SyncCompleteData();
		List<SyncObject> syncObjectList = new ArrayList<SyncObject>();
		BufferedReader bufferedReader = null;
		try
		{
			FileInputStream fileInputStream = new FileInputStream(appDataFile);
			bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));
			String currentLine = null;
			int lineCounter = 0;
			while((currentLine=bufferedReader.readLine())!=null)
			{
				lineCounter++;
				logger.debug("App Data Line#"+lineCounter+" Value:"+currentLine);
				// "SyncDate:" is recognised only on the first line; on later lines it is ignored
				// unless the line also contains one of the other markers.
				if(lineCounter==1&&currentLine.indexOf("SyncDate:")>-1)
				{
					currentLine = currentLine.substring("SyncDate:".length()).trim();
					if(currentLine!=null)
					{
						syncCompleteData.setSyncDate(currentLine);
					}
				}
				else
				{
					// The ObjectType check comes first, so a line containing both markers is
					// treated as a header.
					if(currentLine.indexOf("ObjectType:")>-1)
					{
						// Unlimited split, e.g. "ObjectType:Item:id,name" gives three tokens; any
						// extra ':' makes more than three and the line is ignored.
						String[] objectDefinitionTokens = currentLine.split(":");
						if(objectDefinitionTokens.length==3)
						{
							SyncObject syncObjectFoundForTheObjectInTheList = null;
							String objectName = objectDefinitionTokens[1];
							for(SyncObject syncObject:syncObjectList)
							{
								if(syncObject.getObjectName().equalsIgnoreCase(objectName))
								{
									syncObjectFoundForTheObjectInTheList = syncObject;
									break;
								}
							}
							if(syncObjectFoundForTheObjectInTheList==null)
							{
								syncObjectFoundForTheObjectInTheList = new SyncObject();
								syncObjectFoundForTheObjectInTheList.setObjectName(objectName);
								syncObjectList.add(syncObjectFoundForTheObjectInTheList);
							}
							syncObjectFoundForTheObjectInTheList.setSyncSqlQuery(prepareSyncDataQuery(syncObjectFoundForTheObjectInTheList.getSyncSqlQuery(), objectName, objectDefinitionTokens[2]));
						}	
					}
					else if(currentLine.indexOf("Data:")>-1)
					{
						// A limit of 3 keeps colons in the values, e.g. "Data:Item:[1,'12:30']"
						// gives "Data", "Item", "[1,'12:30']".
						String[] objectValuesTokens = currentLine.split(":", 3);
						if(objectValuesTokens.length==3)
						{
							SyncObject syncObjectFoundForTheObjectInTheList = null;
							String objectName = objectValuesTokens[1];
							for(SyncObject syncObject:syncObjectList)
							{
								if(syncObject.getObjectName().equalsIgnoreCase(objectName))
								{
									syncObjectFoundForTheObjectInTheList = syncObject;
									break;
								}
							}
							// A Data line that appears before its ObjectType line is dropped.
							if(syncObjectFoundForTheObjectInTheList!=null)
							{
								syncObjectFoundForTheObjectInTheList.setSyncSqlQuery(prepareSyncDataQuery(syncObjectFoundForTheObjectInTheList.getSyncSqlQuery(), null, objectValuesTokens[2]));
							}
							else
							{
								logger.error("No syncObjects to handle this data.");
							}
						}
					}
				}
			}
			// An empty file is a failure; any non-empty file succeeds even if it yields no
			// objects.
			if(lineCounter==0)
			{
				syncCompleteData.setSyncDataSuccess(false);
			}
			else
			{
				syncCompleteData.setSyncDataSuccess(true);
			}
		}
		catch(Exception e)
		{
			logger.error("App Data Sync:Failed>>",e);
			syncCompleteData.setSyncDataSuccess(false);
			syncCompleteData.setSyncException(new SyncException(e));
		}
		finally
		{
			if(bufferedReader!=null)
			{
				try 
				{
					bufferedReader.close();
				} 
				catch (IOException e) 
				{
					logger.error("Exception while closing bufferedReader in processData.",e);
				}
			}
		}
		
		// Runs even after an exception, so objects parsed before the failure are still returned.
		// Each query is non-null because objects are added only in the header branch, which sets
		// one.
		for(SyncObject syncObject:syncObjectList)
		{
			if(logger.isDebugEnabled())
			{
				logger.debug("Before trim:"+syncObject);
			}
			// A query still ending in ") SELECT " had a header but no rows, so it is cleared to
			// empty.
			if(syncObject.getSyncSqlQuery().length()>0&&!syncObject.getSyncSqlQuery().toString().endsWith(") SELECT "))
			{
				if(syncObject.getSyncSqlQuery().toString().endsWith("UNION SELECT "))
				{
					// Removes the last 13 characters, "UNION SELECT ", leaving e.g. "... SELECT
					// 1,'a' UNION SELECT 2,'b' " with its trailing space.
					syncObject.getSyncSqlQuery().delete(syncObject.getSyncSqlQuery().length()-"UNION SELECT ".length(), syncObject.getSyncSqlQuery().length());
				}
			}
			else
			{
				syncObject.setSyncSqlQuery(new StringBuffer(""));
			}
			if(logger.isDebugEnabled())
			{
				logger.debug("After trim:"+syncObject);
			}
		}
		syncCompleteData.setSyncObjects(syncObjectList);
		return syncCompleteData;
	}

	@Override
	public void setSyncCompleteListener(SyncCompleteListener syncCompleteListener)
	{
		this.syncCompleteListener = syncCompleteListener;	
	}

	@Override
	public void setSyncObjectHandlers(List<SyncObjectHandler> syncObjectHandlers)
	{
		this.syncObjectHandlers = syncObjectHandlers;
	}
}
