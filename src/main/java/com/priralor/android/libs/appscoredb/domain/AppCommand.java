/*
 * Stores one app-management command as a row of the AppCommand table and converts between that row
 * and the AppManagementCommand and AppManagementResponse transfer types. createAppCommand builds a
 * row from an incoming command. It picks the status from whether a connection is available, picks
 * the priority from the command name, and stamps the receive time.
 * createAppManagamentCommandResponse goes the other way, turning stored rows back into commands
 * through createAppManagementCommand and wrapping them in one response.
 */
package com.priralor.android.libs.appscoredb.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.priralor.mdm.iosagent.xml.info.AppManagementCommand;
import com.priralor.mdm.iosagent.xml.info.AppManagementResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringHelpers;

@DatabaseTable(tableName = "AppCommand")
public class AppCommand
{
 /**
  * Each column-name constant is used in an annotation below, so changing a value renames the
  * column; being public, these constants let query code name the same columns.
  */
 public static final String COMMAND_UUID =
            "UUID";
    public static final String COMMAND_NAME =
            "Name";
    public static final String COMMAND_STATUS =
            "Status";
    public static final String COMMAND_PRIORITY =
            "Priority";
    public static final String COMMAND_RECEIVED_DTTM =
            "ReceivedDTTM";
    
    /**
     * Primary key supplied by the caller, not generated by the database, so it must be set before
     * the row is created; createAppCommand copies it from the incoming command.
     */
    @DatabaseField(id = true, columnName = COMMAND_UUID)
    private String commandUUID;

    @DatabaseField(columnName = COMMAND_NAME)
    private String commandName;

    @DatabaseField(columnName = COMMAND_STATUS)
    private String commandStatus;

    @DatabaseField(columnName = COMMAND_PRIORITY)
    private Integer priority;

    @DatabaseField(columnName = COMMAND_RECEIVED_DTTM)
    private Date receivedDTTM;

    /**
     * Status strings stored in commandStatus; createAppCommand assigns APP_COMMAND_RECIEVED
     * itself, and otherwise stores whatever status the incoming command carried.
     */
    public static final String APP_COMMAND_CREATED =
     "00";
    public static final String APP_COMMAND_RECIEVED =
     "60";
    public static final String APP_COMMAND_COMPLETED =
     "90";
    public static final String APP_COMMAND_ERROR =
     "95";
    /**
     * Priority values assigned by createAppCommand: ClearAppData gets 100, and every other name
     * gets 1.
     */
    public static final int MAX_PRIORITY =
     1;
    public static final int MIN_PRIORITY =
     100;
    private static Logger logger = LoggerFactory.getLogger(AppCommand.class);

    public AppCommand()
    {
    }

    public static AppCommand createAppCommand(AppManagementCommand appManagementCommand,
                                 boolean isConnectionAvailable)
    {
        AppCommand appCommand = new AppCommand();
        appCommand.setCommandUUID(appManagementCommand.getUuid());
        appCommand.setCommandName(appManagementCommand.getName());

        // With a connection the stored status is forced to "60"; offline, the incoming command's
        // own status is kept unchanged.
        if (isConnectionAvailable)
        {
            appCommand.setCommandStatus(APP_COMMAND_RECIEVED);
        }
        else
        {
            appCommand.setCommandStatus(appManagementCommand.getStatus());
        }

        // Called on the literal and ignoring case, so a null name does not throw and falls to the
        // else branch; for example "clearappdata" gets 100, while a null or any other name gets 1.
        if ("ClearAppData".equalsIgnoreCase(appManagementCommand.getName()))
        {
            appCommand.setPriority(MIN_PRIORITY);
        }
        else
        {
            appCommand.setPriority(MAX_PRIORITY);
        }
        appCommand.setReceivedDTTM(new Date());
        return appCommand;
    }

    public static AppManagementResponse
            createAppManagamentCommandResponse(List<AppCommand> appCommands)
    {

        // Stays null for a null or empty list and when any exception is thrown while building, so
        // callers must handle a null result.
        AppManagementResponse amRes = null;
        try
        {
            if (appCommands != null && appCommands.size() > 0)
            {
                List<AppManagementCommand> appCommandList =
                        new ArrayList<AppManagementCommand>();

                for (AppCommand appCom : appCommands)
                {
                    // Commands are added in the same order as the given rows.
                    appCommandList.add(createAppManagementCommand(appCom));
                }

                amRes = new AppManagementResponse();
                amRes.setCommands(appCommandList);
            }
            else
            {
                logger.info("No AppCommand to sync.");
            }

        }
        catch (Exception ex)
        {
            logger.error("Exception occured while creating AppManagementResponse.", ex);
        }

        return amRes;
    }

    public static AppManagementCommand createAppManagementCommand(
            AppCommand appCommand)
    {

        // Copies only name, UUID and status; priority and receivedDTTM are not carried into the
        // command.
        AppManagementCommand amc = new AppManagementCommand();
        amc.setName(appCommand.getCommandName());
        amc.setUuid(appCommand.getCommandUUID());
        amc.setStatus(appCommand.getCommandStatus());

        return amc;
    }

    public String getCommandName()
    {
        return commandName;
    }

    public String getCommandStatus()
    {
        return commandStatus;
    }

    public String getCommandUUID()
    {
        return commandUUID;
    }

    public Integer getPriority()
    {
        return priority;
    }

    public Date getReceivedDTTM()
    {
        return receivedDTTM;
    }

    public void setCommandName(String commandName)
    {
        this.commandName = commandName;
    }

    public void setCommandStatus(String commandStatus)
    {
        this.commandStatus = commandStatus;
    }

    public void setCommandUUID(String commandUUID)
    {
        this.commandUUID = commandUUID;
    }

    public void setPriority(Integer priority)
    {
        this.priority = priority;
    }

    public void setReceivedDTTM(Date receivedDTTM)
    {
        this.receivedDTTM = receivedDTTM;
    }

    @Override
    public String toString()
    {
        // Appends UUID, name, status and priority but not receivedDTTM; a null field appears as
        // the text null.
        StringBuilder builder = StringHelpers.newBuilderOf("AppCommand [commandUUID=");
        builder.append(commandUUID);
        builder.append(", commandName=");
        builder.append(commandName);
        builder.append(", commandStatus=");
        builder.append(commandStatus);
        builder.append(", priority=");
        builder.append(priority);
        builder.append("]");
        return builder.toString();
    }

}
