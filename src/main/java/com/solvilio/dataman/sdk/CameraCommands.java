/*
 * Each instance binds one DmccCommands entry to the decoder settings or connector fields it reads
 * and writes, and run turns a GET, SET or OTHER request for that command into a reply string. run
 * first picks a branch by where the command's ordinal falls among the CommonData.commandGroups
 * boundaries, then a case by the ordinal itself. It checks the safety value and argument ranges,
 * then either calls the static BarcodeScanner API or updates fields on the shared CameraConnector.
 * Some SET cases also store the accepted value in the instance's mw_command_arg2 (and
 * mw_command_arg3), so a later GET on the same instance can report it. The private helpers test
 * decoder bitmasks, and setSymbologySubcode keeps some parent codes in step with their subcodes.
 */
package com.solvilio.dataman.sdk;

import com.lormebex.BarcodeScanner;
import com.lormebex.cameramanager.SolvilioCameraManager;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.StringHelpers;

/**
 * Holds the per-command constants given at construction plus a little mutable state. The connector
 * passed in goes both to CommonData and to the private field that run uses.
 */
public class CameraCommands extends CommonData
{
    /**
     * Shared connector whose param_ fields many commands read and write, so a SET through one
     * instance is seen by every other instance holding the same connector object.
     */
    private final CameraConnector cameraConnector;
    /**
     * The command this instance answers for; run switches on its ordinal inside each group.
     */
    public final DmccCommands command;
    /**
     * Cached command.ordinal(). run compares it against the group boundaries, while the inner
     * switches call command.ordinal() again and get the same value.
     */
    public final int commandOrdinal;

    /**
     * Number of defaults supplied, 0 to 3, fixed by which constructor was used.
     */
    public final int arg_count;
    /**
     * Code type mask passed as the first argument to BarcodeScanner calls. It is final, and run
     * has no parameter of this name, so every use inside run reads this field.
     */
    public final int mw_command_arg1;
    /**
     * Subcode, flag or parameter selector for some commands. For others, SET overwrites it with
     * the last accepted value (check-character option, min length, level, direction, ordinals 53
     * and 54) so that GET can echo it. run shadows it with a parameter of the same name, which is
     * why stored reads there go through this.
     */
    public int mw_command_arg2;
    /**
     * Upper length bound reported by the min-length GET. It starts at 40 and changes only after a
     * min-length SET passes its range check.
     */
    private int mw_command_arg3 = 40;
    public final boolean gets;
    public final boolean sets;
    public final boolean defaults;
    public final boolean resets;

    /**
     * Defaults not passed to the constructor are -1; default1 is also what GET on ordinal 63
     * reports.
     */
    public final int default1;
    public final int default2;
    public final int default3;

    /**
     * Whether the minimum length is sent to the decoder. It starts on and is replaced only by a
     * min-length SET that passes its range check.
     */
    private boolean minlen_state_ON_OFF = true;

    /**
     * Zero-default form: arg_count is 0 and all three defaults are -1. The other constructors
     * repeat the same assignments and differ only in how many defaults they take.
     */
    public CameraCommands(CameraConnector c, DmccCommands command, int mw_command_arg1, int mw_command_arg2,
                          boolean gets, boolean sets, boolean defaults, boolean resets)
    {
        super(c);
        this.cameraConnector = c;

        this.command = command;
        // Uses the enum position, so reordering DmccCommands moves a command into another group
        // and another case in run.
        commandOrdinal = command.ordinal();
        this.mw_command_arg1 = mw_command_arg1;
        this.mw_command_arg2 = mw_command_arg2;
        this.gets = gets;
        this.sets = sets;
        this.defaults = defaults;
        this.resets = resets;
        arg_count = 0;
        default1 = -1;
        default2 = -1;
        default3 = -1;
    }

    /**
     * One-default form: arg_count is 1, and default2 and default3 stay -1.
     */
    public CameraCommands(CameraConnector c, DmccCommands command, int mw_command_arg1, int mw_command_arg2,
                          boolean gets, boolean sets, boolean defaults, boolean resets, int default1)
    {
        super(c);
        this.cameraConnector = c;

        this.command = command;
        commandOrdinal = command.ordinal();
        this.mw_command_arg1 = mw_command_arg1;
        this.mw_command_arg2 = mw_command_arg2;
        this.gets = gets;
        this.sets = sets;
        this.defaults = defaults;
        this.resets = resets;
        arg_count = 1;
        this.default1 = default1;
        default2 = -1;
        default3 = -1;
    }

    /**
     * Two-default form: arg_count is 2, and default3 stays -1.
     */
    public CameraCommands(CameraConnector c, DmccCommands command, int mw_command_arg1, int mw_command_arg2,
                          boolean gets, boolean sets, boolean defaults, boolean resets, int default1, int default2)
    {
        super(c);
        this.cameraConnector = c;

        this.command = command;
        commandOrdinal = command.ordinal();
        this.mw_command_arg1 = mw_command_arg1;
        this.mw_command_arg2 = mw_command_arg2;
        this.gets = gets;
        this.sets = sets;
        this.defaults = defaults;
        this.resets = resets;
        arg_count = 2;
        this.default1 = default1;
        this.default2 = default2;
        default3 = -1;
    }

    /**
     * Three-default form: every default is given and arg_count is 3.
     */
    public CameraCommands(CameraConnector c, DmccCommands command, int mw_command_arg1, int mw_command_arg2,
                          boolean gets, boolean sets, boolean defaults, boolean resets, int default1, int default2,  int default3)
    {
        super(c);
        this.cameraConnector = c;

        this.command = command;
        commandOrdinal = command.ordinal();
        this.mw_command_arg1 = mw_command_arg1;
        this.mw_command_arg2 = mw_command_arg2;
        this.gets = gets;
        this.sets = sets;
        this.defaults = defaults;
        this.resets = resets;
        arg_count = 3;
        this.default1 = default1;
        this.default2 = default2;
        this.default3 = default3;
    }

    // The switch cases below are command ordinals; "102" is returned for invalid arguments.
    public String run(Operation op, int param_effortLevel, int mw_command_arg2, int mw_command_arg3, int safety) {
        // The result stays empty when a SET succeeds, when op is not handled for the command's
        // group, or when the ordinal matches no case, so an empty reply is not by itself an error.
        String strResult = "";
        // Boundaries are tested as half-open ranges in ascending order, with the first starting at
        // 0. Any ordinal at or past groups[6] falls into the last branch, so the array must hold
        // at least seven entries.
        int[] groups = CommonData.commandGroups;
        // An enum ordinal is never negative, so the lower bound here always holds.
        if (0 <= commandOrdinal && commandOrdinal < groups[0])    //CodeId
        {
            // GET accepts only a safety of zero or less; a positive value means arguments came
            // with a read and yields the invalid-parameter reply. The same pattern repeats in most
            // GET cases below.
            if (op == Operation.GET) {
                if (safety > 0)
                    strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                else if (mw_command_arg1 == 64 ? isBarcodeSymbologySubcodeActive(mw_command_arg1, this.mw_command_arg2)
                        : isBarcodeSymbologyActive(mw_command_arg1))
                    strResult = "ON";
                else
                    strResult = "OFF";
            } else if (op == Operation.SET) {
                // SET accepts safety -1 or exactly the value this command checks for, here 1.
                // Anything else returns the invalid-parameter reply without touching the decoder.
                if (safety != -1 && safety != 1)
                    strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                else {
                    // Only the value 1 enables; 0 and every other value disable, with no range
                    // check.
                    if (param_effortLevel == 1)    //parvalue
                    {
                        // Code type 64 goes through setSymbologySubcode with this.mw_command_arg2
                        // as the subcode. Because 64 is in typesThatAreToggledBySubtypes, that
                        // call also switches the parent code. Other codes are enabled or disabled
                        // as a whole mask.
                        if (mw_command_arg1 == 64)
                            setSymbologySubcode(mw_command_arg1, this.mw_command_arg2, true);
                        else
                            BarcodeScanner.MWBenableCode(mw_command_arg1);
                    } else {
                        if (mw_command_arg1 == 64)
                            setSymbologySubcode(mw_command_arg1, this.mw_command_arg2, false);
                        else
                            BarcodeScanner.MWBdisableCode(mw_command_arg1);
                    }
                }
            }
        } else if (groups[0] <= commandOrdinal && commandOrdinal < groups[1])  //SubCodeId
        {
            // Reports ON only when every bit of this.mw_command_arg2 is set in the active subcode
            // mask of mw_command_arg1.
            if (op == Operation.GET) {
                if (safety > 0)
                    strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                else if (isBarcodeSymbologySubcodeActive(mw_command_arg1, this.mw_command_arg2))
                    strResult = "ON";
                else
                    strResult = "OFF";
            } else if (op == Operation.SET) {
                if (safety != -1 && safety != 1)
                    strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                else {
                    // Any value other than 1 disables the subcode.
                    boolean enable = (param_effortLevel == 1);
                    setSymbologySubcode(mw_command_arg1, this.mw_command_arg2, enable);
                }
            }
        } else if (groups[1] <= commandOrdinal && commandOrdinal < groups[2])  //check characters
        {
            if (op == Operation.GET) {
                if (safety > 0)
                    strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                else {
                    // Ordinals 34, 39 and 40 keep an option index in mw_command_arg2, and GET
                    // returns that stored index. Ordinals 35 to 38 keep a flag mask there, and GET
                    // reports whether all of its bits are set.
                    switch (command.ordinal()) {
                        case 34:
                        case 39:
                        case 40:
                            strResult = String.valueOf(this.mw_command_arg2);
                            break;
                        case 35:
                        case 36:
                        case 37:
                        case 38:
                            if (isBarcodeSymbologySettingActive(mw_command_arg1, this.mw_command_arg2))
                                strResult = "ON";
                            else
                                strResult = "OFF";
                            break;
                        default:
                            // Ordinals in this group with no case leave the reply empty.
                            break;
                    }
                }
            } else if (op == Operation.SET) {
                if (safety != -1 && safety != 1)
                    strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                else {
                    boolean enable = param_effortLevel == 1;
                    switch (command.ordinal()) {
                        case 34: {
                            // Accepts only index 0 or 1.
                            if (param_effortLevel != 0 && param_effortLevel != 1)
                                strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                            else {
                                // The state is read before anything changes. When it is false, the
                                // new index is still stored and every option flag is cleared, but
                                // none is enabled.
                                boolean enabled = CommonData.C11_CHKCHAR_STATE;
                                this.mw_command_arg2 = param_effortLevel;
                                // Clearing every option first leaves at most one option flag set
                                // for this code. For example, index 1 with the state true disables
                                // all C11_CHKCHAR_OPTION flags, then enables C11_CHKCHAR_OPTION[1]
                                // alone.
                                disableAllFlags(mw_command_arg1, CommonData.C11_CHKCHAR_OPTION);
                                if (enabled)
                                    BarcodeScanner.MWBenableFlag(mw_command_arg1, CommonData.C11_CHKCHAR_OPTION[this.mw_command_arg2]);
                            }
                            break;
                        }
                        case 35:
                        case 36:
                        case 37:
                        case 38: {
                            // this.mw_command_arg2 is the flag mask toggled; only a value of 1
                            // sets it.
                            if (enable)
                                BarcodeScanner.MWBenableFlag(mw_command_arg1, this.mw_command_arg2);
                            else
                                BarcodeScanner.MWBdisableFlag(mw_command_arg1, this.mw_command_arg2);
                            break;
                        }
                        case 39: {
                            // Accepts 0 to 4. The index is stored, but the decoder only sees
                            // whether it is zero: 0 enables flag 1, and any of 1 to 4 disables it.
                            // For example, 3 stores 3 and disables flag 1.
                            if (param_effortLevel < 0 || 4 < param_effortLevel)
                                strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                            else {
                                this.mw_command_arg2 = param_effortLevel;
                                if (param_effortLevel > 0)
                                    BarcodeScanner.MWBdisableFlag(mw_command_arg1, 1);
                                else
                                    BarcodeScanner.MWBenableFlag(mw_command_arg1, 1);
                            }
                            break;
                        }
                        case 40: {
                            // Accepts 0 to 5 as the index into MSI_CHKCHAR_OPTION. It then follows
                            // the same store, clear-all and enable-one sequence as ordinal 34,
                            // gated by MSI_CHKCHAR_STATE.
                            if (param_effortLevel < 0 || 5 < param_effortLevel)
                                strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                            else {
                                boolean enabled = CommonData.MSI_CHKCHAR_STATE;
                                this.mw_command_arg2 = param_effortLevel;
                                disableAllFlags(mw_command_arg1, CommonData.MSI_CHKCHAR_OPTION);
                                if (enabled)
                                    BarcodeScanner.MWBenableFlag(mw_command_arg1, CommonData.MSI_CHKCHAR_OPTION[this.mw_command_arg2]);
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
        } else if (groups[2] <= commandOrdinal && commandOrdinal < groups[3])  //Min_len
        {
            // In this branch the unqualified mw_command_arg2 and mw_command_arg3 are run's
            // parameters, the new minimum and maximum, while the stored bounds are reached through
            // this.
            boolean enable = (param_effortLevel == 1);
            if (op == Operation.GET) {
                if (safety > 0)
                    strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                else {
                    // The reply is state, minimum and maximum separated by single spaces. For
                    // example, after a SET with 1, 4 and 20 it reads "ON 4 20".
                    strResult = StringHelpers.newBuilderOfTwo(minlen_state_ON_OFF ? "ON" : "OFF", " ").append(String.valueOf(this.mw_command_arg2)).append(" ").append(String.valueOf(this.mw_command_arg3)).toString();
                }
            } else if (op == Operation.SET) {
                // Min length takes three values, so SET accepts safety -1 or 3.
                if (safety != -1 && safety != 3)
                    strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                else {
                    // Requires 2 <= min <= max <= 50. For example, min 10 with max 5, or max 60,
                    // is rejected and no state changes.
                    if (2 <= mw_command_arg2 && mw_command_arg2 <= 50 &&
                            mw_command_arg2 <= mw_command_arg3 && mw_command_arg3 <= 50) {
                        // The state and both bounds are stored even when turning the check off, so
                        // GET still reports the bounds after an OFF.
                        minlen_state_ON_OFF = enable;
                        this.mw_command_arg2 = mw_command_arg2;
                        this.mw_command_arg3 = mw_command_arg3;

                        // Off sends 0 as the minimum and on sends the new minimum. The maximum is
                        // only stored and is not passed to the decoder here.
                        if (!minlen_state_ON_OFF)
                            BarcodeScanner.MWBsetMinLength(mw_command_arg1, 0);
                        else
                            BarcodeScanner.MWBsetMinLength(mw_command_arg1, mw_command_arg2);
                    } else
                        strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                }
            }
        } else if (groups[3] <= commandOrdinal && commandOrdinal < groups[4])         //Level
        {
            if (op == Operation.GET) {
                if (safety > 0)
                    strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                else
                    switch (command.ordinal()) {
                        // Ordinal 48 reports CommonData.libVersion and is read-only.
                        case 48:
                            strResult = CommonData.libVersion;
                            break;
                        case 49:
                        case 50:
                            strResult = String.valueOf(this.mw_command_arg2);
                            break;
                        default:
                            break;
                    }
            } else if (op == Operation.SET) {
                // Safety is checked inside each case here, so the read-only 48 returns
                // INVALID_COMMAND before any safety check.
                switch (command.ordinal()) {
                    case 48:
                        strResult = INVALID_COMMAND;
                        break;
                    // Level 1 to 5 goes to three places: the connector, this instance's stored
                    // value for GET, and the decoder.
                    case 49: {
                        if (safety != -1 && safety != 1)
                            strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                        else if (param_effortLevel < 1 || 5 < param_effortLevel)
                            strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                        else {
                            cameraConnector.param_effortLevel = param_effortLevel;
                            this.mw_command_arg2 = param_effortLevel;
                            BarcodeScanner.MWBsetLevel(param_effortLevel);
                        }
                        break;
                    }
                    case 50: {
                        // Accepts 0 to 3 as an index into DECODER_1D_SYMBOLORIENTATION. The
                        // decoder gets the mapped entry, while GET later reports the stored index.
                        if (safety != -1 && safety != 1)
                            strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                        else if (param_effortLevel < 0 || 3 < param_effortLevel)
                            strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                        else {
                            this.mw_command_arg2 = param_effortLevel;
                            BarcodeScanner.MWBsetDirection(CommonData.DECODER_1D_SYMBOLORIENTATION[param_effortLevel]);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        } else if (groups[4] <= commandOrdinal && commandOrdinal < groups[5])           //ProcessCommands
        {
            if (op == Operation.GET) {
                // Every GET here except 77 rejects a positive safety value; 77 instead requires -1
                // or 1 because it reads one group selector.
                switch (command.ordinal()) {
                    case 51:
                        strResult = safety > 0 ? INVALID_PARAM_OR_MISSING_FEATURE : String.valueOf(cameraConnector.param_triggerType);
                        break;
                    case 53:
                    case 54:
                        strResult = safety > 0 ? INVALID_PARAM_OR_MISSING_FEATURE : String.valueOf(this.mw_command_arg2);
                        break;
                    case 57:
                        strResult = safety > 0 ? INVALID_PARAM_OR_MISSING_FEATURE : String.valueOf(cameraConnector.param_imageFormat);
                        break;
                    case 58:
                        strResult = safety > 0 ? INVALID_PARAM_OR_MISSING_FEATURE : String.valueOf(cameraConnector.param_jpegQuality);
                        break;
                    case 59:
                        strResult = safety > 0 ? INVALID_PARAM_OR_MISSING_FEATURE : String.valueOf(cameraConnector.param_imageSize);
                        break;
                    case 60:
                        strResult = safety > 0 ? INVALID_PARAM_OR_MISSING_FEATURE : String.valueOf(cameraConnector.param_resultType);
                        break;
                    case 63:
                        // Reports the first constructor default, which is -1 if the instance was
                        // built without one.
                        strResult = safety > 0 ? INVALID_PARAM_OR_MISSING_FEATURE : String.valueOf(default1);
                        break;
                    case 64:
                        strResult = safety > 0 ? INVALID_PARAM_OR_MISSING_FEATURE : CommonData.deviceName;
                        break;
                    case 65:
                        strResult = safety > 0 ? INVALID_PARAM_OR_MISSING_FEATURE : BarcodeScanner.MWBgetDeviceID();
                        break;
                    case 67:
                        // Focus time and timeout are kept in milliseconds and reported in whole
                        // seconds by integer division, so 2500 is reported as "2".
                        strResult = safety > 0 ? INVALID_PARAM_OR_MISSING_FEATURE : String.valueOf(cameraConnector.param_focusTime / 1000);
                        break;
                    case 68:
                        strResult = safety > 0 ? INVALID_PARAM_OR_MISSING_FEATURE : String.valueOf(cameraConnector.param_timeout / 1000);
                        break;
                    case 69:
                        strResult = safety > 0 ? INVALID_PARAM_OR_MISSING_FEATURE : String.valueOf(cameraConnector.param_dmcc_response);
                        break;
                    case 70:
                        strResult = safety > 0 ? INVALID_PARAM_OR_MISSING_FEATURE : String.valueOf(cameraConnector.param_dmcc_header);
                        break;
                    case 72:
                        if (safety > 0)
                            strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                        else
                            strResult = String.valueOf(cameraConnector.numberOfBeeps) + " " + String.valueOf(cameraConnector.beepPitch);
                        break;
                    case 73:
                        if (safety > 0)
                            strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                        else if (isBarcodeSymbologySubcodeActive(mw_command_arg1, this.mw_command_arg2))
                            strResult = "ON";
                        else
                            strResult = "OFF";
                        break;
                    case 74:
                        // Reports the overall code count, the same value that group 0 of ordinal
                        // 77 returns.
                        strResult = safety > 0 ? INVALID_PARAM_OR_MISSING_FEATURE : String.valueOf(cameraConnector.param_numberOfCodes);
                        break;
                    case 75:
                        if (safety > 0)
                            strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                        else
                            strResult = cameraConnector.param_allowPartial ? "ON" : "OFF";
                        break;
                    case 76:
                        strResult = safety > 0 ? INVALID_PARAM_OR_MISSING_FEATURE : String.valueOf(cameraConnector.param_allowReRead);
                        break;
                    case 77:
                        if (safety != -1 && safety != 1)
                            strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                        else {
                            // Group selector 0 returns the overall code count, and 1, 2, 3 and 5
                            // return the per-group maxima. Group 4 and any other value are
                            // rejected.
                            switch (param_effortLevel)    // symbology group
                            {
                                case 0:
                                    strResult = String.valueOf(cameraConnector.param_numberOfCodes);
                                    break;
                                case 1:
                                    strResult = String.valueOf(cameraConnector.param_max_DM);
                                    break;
                                case 2:
                                    strResult = String.valueOf(cameraConnector.param_max_QR_Maxi_Aztec);
                                    break;
                                case 3:
                                    strResult = String.valueOf(cameraConnector.param_max_1D_Stacked_Postal);
                                    break;
                                case 5:
                                    strResult = String.valueOf(cameraConnector.param_max_DotCode);
                                    break;
                                default:
                                    strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                                    break;
                            }
                        }
                        break;
                    case 78:
                        if (safety > 0)
                            strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                        else if (isBarcodeSymbologyActive(mw_command_arg1))
                            strResult = "ON";
                        else
                            strResult = "OFF";
                        break;
                    default:
                        break;
                }
            } else if (op == Operation.SET) {
                switch (command.ordinal()) {
                    case 51: {
                        // Trigger type accepts only 2 or 5; every other value is rejected.
                        if (safety != -1 && safety != 1)
                            strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                        else if (param_effortLevel != 2 && param_effortLevel != 5)
                            strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                        else
                            cameraConnector.param_triggerType = param_effortLevel;
                        break;
                    }
                    // Ordinals 53 and 54 only store the value in this instance (0 or 1, and 0 to
                    // 600 respectively); no decoder or connector call follows.
                    case 53: {
                        if (safety != -1 && safety != 1)
                            strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                        else if (param_effortLevel != 0 && param_effortLevel != 1)
                            strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                        else
                            this.mw_command_arg2 = param_effortLevel;
                        break;
                    }
                    case 54: {
                        if (safety != -1 && safety != 1)
                            strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                        else if (param_effortLevel < 0 || 600 < param_effortLevel)
                            strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                        else
                            this.mw_command_arg2 = param_effortLevel;
                        break;
                    }
                    case 55: {
                        if (safety != -1 && safety != 1)
                            strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                        else {
                            // Flash start is applied only for camera modes 0 and 3. In any other
                            // mode the request changes nothing and still returns an empty result.
                            int param_cameraMode = cameraConnector.param_cameraMode;
                            if (param_cameraMode == 0 || param_cameraMode == 3)
                                cameraConnector.param_startWithFlash = (param_effortLevel == 1);
                        }
                        break;
                    }
                    case 57: {
                        if (safety != -1 && safety != 1)
                            strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                        else if (param_effortLevel < 0 || 2 < param_effortLevel)
                            strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                        else
                            cameraConnector.param_imageFormat = param_effortLevel;
                        break;
                    }
                    case 58: {
                        if (safety != -1 && safety != 1)
                            strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                        else if (param_effortLevel < 0 || 100 < param_effortLevel)
                            strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                        else
                            cameraConnector.param_jpegQuality = param_effortLevel;
                        break;

                    }
                    case 59: {
                        if (safety != -1 && safety != 1)
                            strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                        else if (param_effortLevel < 0 || 3 < param_effortLevel)
                            strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                        else
                            cameraConnector.param_imageSize = param_effortLevel;
                        break;

                    }
                    case 60: {
                        if (safety != -1 && safety != 1)
                            strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                        else {
                            // The whole value is kept alongside the per-bit array. For example, 5
                            // sets entries 0 and 2 true and the rest false; bits at or past the
                            // array length are not mirrored.
                            cameraConnector.param_resultType = param_effortLevel;
                            // The connector reads the type as one flag per DATA.RESULT-TYPE bit.
                            for (int bit = 0; bit < cameraConnector.param_resultTypeArray.length; bit++)
                                cameraConnector.param_resultTypeArray[bit] = (param_effortLevel & (1 << bit)) != 0;
                        }
                        break;
                    }
                    // Ordinals 63 and 65 are read-only, and their SET returns INVALID_COMMAND
                    // whatever the safety value.
                    case 63:
                    case 65: {
                        strResult = INVALID_COMMAND;
                        break;
                    }
                    case 67: {
                        if (safety != -1 && safety != 1)
                            strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                        else if (param_effortLevel < 0 || 10 < param_effortLevel)
                            strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                        else
                            SolvilioCameraManager.REFOCUSING_DELAY = cameraConnector.param_focusTime = param_effortLevel * 1000;

                        break;
                    }
                    case 68: {
                        if (safety != -1 && safety != 1)
                            strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                        else if (param_effortLevel < 0 || 120 < param_effortLevel)
                            strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                        else
                            cameraConnector.param_timeout = param_effortLevel * 1000;
                        break;
                    }
                    case 69: {
                        if (safety != -1 && safety != 1)
                            strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                        else if (param_effortLevel < 0 || 2 < param_effortLevel)
                            strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                        else
                            cameraConnector.param_dmcc_response = param_effortLevel;
                        break;
                    }
                    case 70: {
                        if (safety != -1 && safety != 1)
                            strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                        else if (param_effortLevel < 0 || 2 < param_effortLevel)
                            strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                        else
                            cameraConnector.param_dmcc_header = param_effortLevel;
                        break;
                    }
                    case 72: {
                        // Takes two values, so safety must be -1 or 2. The beep count 0 to 3 comes
                        // in param_effortLevel and the pitch 0 to 2 in the mw_command_arg2
                        // parameter, not the field.
                        if ((safety != -1 && safety != 2) || param_effortLevel < 0 || 3 < param_effortLevel || mw_command_arg2 < 0 || 2 < mw_command_arg2)
                            strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                        else {
                            cameraConnector.numberOfBeeps = param_effortLevel;
                            cameraConnector.beepPitch = mw_command_arg2;
                        }
                        break;
                    }
                    case 73: {
                        if (safety != -1 && safety != 1)
                            strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                        else {
                            boolean enable = (param_effortLevel == 1);
                            // Same subcode toggle as the subcode group, using the stored
                            // this.mw_command_arg2.
                            setSymbologySubcode(mw_command_arg1, this.mw_command_arg2, enable);
                        }
                        break;
                    }
                    case 74: {
                        if (safety != -1 && safety != 1)
                            strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                        else if (param_effortLevel < 1 || 255 < param_effortLevel)
                            strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                        else {
                            cameraConnector.param_numberOfCodes = param_effortLevel;

                            // Lowering the total clamps each per-group maximum so none exceeds it.
                            // For example, param_max_DM of 10 with a new total of 4 becomes 4,
                            // while a maximum of 2 stays 2. Raising the total leaves the maxima as
                            // they were.
                            if (cameraConnector.param_max_DM > param_effortLevel)
                                cameraConnector.param_max_DM = param_effortLevel;
                            if (cameraConnector.param_max_QR_Maxi_Aztec > param_effortLevel)
                                cameraConnector.param_max_QR_Maxi_Aztec = param_effortLevel;
                            if (cameraConnector.param_max_1D_Stacked_Postal > param_effortLevel)
                                cameraConnector.param_max_1D_Stacked_Postal = param_effortLevel;
                            if (cameraConnector.param_max_DotCode > param_effortLevel)
                                cameraConnector.param_max_DotCode = param_effortLevel;

                            // Flag 256 on code 0 follows whether more than one code is allowed: it
                            // is set for 2 and above and cleared for 1.
                            if (param_effortLevel > 1)
                                BarcodeScanner.MWBenableFlag(0, 256);
                            else
                                BarcodeScanner.MWBdisableFlag(0, 256);
                        }

                        break;

                    }
                    case 75: {
                        if (safety != -1 && safety != 1)
                            strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                        else
                            cameraConnector.param_allowPartial = (param_effortLevel == 1);
                        break;
                    }
                    case 76: {
                        if (safety != -1 && safety != 1)
                            strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                        else if (param_effortLevel < 0 || 100 < param_effortLevel)
                            strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                        else
                            cameraConnector.param_allowReRead = param_effortLevel;
                        break;
                    }
                    case 77: {
                        if (safety == -1 || safety == 2) {
                            // Takes two values, so safety must be -1 or 2. The group 0 to 5 comes
                            // in param_effortLevel and the count 0 to 255 in the mw_command_arg2
                            // parameter.
                            if (param_effortLevel < 0 || 5 < param_effortLevel || mw_command_arg2 < 0 || 255 < mw_command_arg2)
                                strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                            else {
                                // A zero total is rejected, so group 0 effectively takes 1 to 255,
                                // matching ordinal 74.
                                if (param_effortLevel == 0 && mw_command_arg2 == 0)
                                    strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                                else {
                                    switch (param_effortLevel)    // symbology group
                                    {
                                        case 0:
                                            // Same update as ordinal 74: store the total, clamp
                                            // each group maximum, and set or clear flag 256 on
                                            // code 0.
                                            cameraConnector.param_numberOfCodes = mw_command_arg2;
                                            if (cameraConnector.param_max_DM > mw_command_arg2)
                                                cameraConnector.param_max_DM = mw_command_arg2;
                                            if (cameraConnector.param_max_QR_Maxi_Aztec > mw_command_arg2)
                                                cameraConnector.param_max_QR_Maxi_Aztec = mw_command_arg2;
                                            if (cameraConnector.param_max_1D_Stacked_Postal > mw_command_arg2)
                                                cameraConnector.param_max_1D_Stacked_Postal = mw_command_arg2;
                                            if (cameraConnector.param_max_DotCode > mw_command_arg2)
                                                cameraConnector.param_max_DotCode = mw_command_arg2;

                                            if (mw_command_arg2 > 1)
                                                BarcodeScanner.MWBenableFlag(0, 256);
                                            else
                                                BarcodeScanner.MWBdisableFlag(0, 256);
                                            break;
                                        case 1:
                                            // A per-group maximum may not exceed the current
                                            // total. For example, with param_numberOfCodes 3,
                                            // group 1 with count 5 returns PARAMETER_REJECTED,
                                            // while count 0 is accepted.
                                            if (mw_command_arg2 <= cameraConnector.param_numberOfCodes)
                                                cameraConnector.param_max_DM = mw_command_arg2;
                                            else
                                                strResult = PARAMETER_REJECTED;
                                            break;
                                        case 2:
                                            if (mw_command_arg2 <= cameraConnector.param_numberOfCodes)
                                                cameraConnector.param_max_QR_Maxi_Aztec = mw_command_arg2;
                                            else
                                                strResult = PARAMETER_REJECTED;
                                            break;
                                        case 3:
                                            if (mw_command_arg2 <= cameraConnector.param_numberOfCodes)
                                                cameraConnector.param_max_1D_Stacked_Postal = mw_command_arg2;
                                            else
                                                strResult = PARAMETER_REJECTED;
                                            break;
                                        // Group 4 has no setting and is rejected, matching the
                                        // GET.
                                        case 4:
                                            strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                                            break;
                                        case 5:
                                            if (mw_command_arg2 <= cameraConnector.param_numberOfCodes)
                                                cameraConnector.param_max_DotCode = mw_command_arg2;
                                            else
                                                strResult = PARAMETER_REJECTED;
                                            break;
                                    }
                                }
                            }
                        }//safety
                        else
                            strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                        break;
                    }
                    case 78: {
                        if (safety != -1 && safety != 1)
                            strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                        else {
                            // Enables or disables the whole code mask; only a value of 1 enables.
                            if (param_effortLevel == 1) {
                                BarcodeScanner.MWBenableCode(mw_command_arg1);
                            } else {
                                BarcodeScanner.MWBdisableCode(mw_command_arg1);
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
            } else if (op == Operation.OTHER) {
                // OTHER is answered only in this group: ordinals 52 and 71 return
                // EXTERNAL_IMPLEMENTATION, and any other ordinal returns an empty string.
                int ordinal = command.ordinal();
                if (ordinal == 52 || ordinal == 71)
                    strResult = EXTERNAL_IMPLEMENTATION;
            }
        } else if (groups[5] <= commandOrdinal && commandOrdinal < groups[6])        //decoder and camera settings
        {
            if (op == Operation.GET) {
                switch (command.ordinal()) {
                    case 86:
                        // Reported in the milliseconds it was stored in, without conversion.
                        strResult = safety > 0 ? INVALID_PARAM_OR_MISSING_FEATURE : String.valueOf(cameraConnector.param_duplicates_timeout);
                        break;
                    case 87:
                    case 90:
                        if (safety > 0)
                            strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                        else if (isBarcodeSymbologySubcodeActive(mw_command_arg1, this.mw_command_arg2))
                            strResult = "ON";
                        else
                            strResult = "OFF";
                        break;
                    case 88:
                        if (safety > 0)
                            strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                        else if (isBarcodeSymbologySettingActive(mw_command_arg1, this.mw_command_arg2))
                            strResult = "ON";
                        else
                            strResult = "OFF";
                        break;
                    default:
                        break;
                }
            } else if (op == Operation.SET) {
                switch (command.ordinal()) {
                    case 79: {
                        if (safety != -1 && safety != 1)
                            strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                        else if (param_effortLevel >= 1 && param_effortLevel <= cameraConnector.MAX_THREADS)
                            cameraConnector.param_maxThreads = param_effortLevel;
                        else
                            cameraConnector.param_maxThreads = cameraConnector.MAX_THREADS;
                        break;
                    }
                    case 80: {
                        if (safety != -1 && safety != 1)
                            strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                        else
                            cameraConnector.param_targetDecodingEnabled = (param_effortLevel == 1);
                        break;
                    }
                    case 81: {
                        // The rectangle takes four values, so safety must be -1 or 4. Left comes
                        // from this instance's mw_command_arg1 field, top from param_effortLevel,
                        // and width and height from the mw_command_arg2 and mw_command_arg3
                        // parameters.
                        if (safety != -1 && safety != 4)
                            strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                        else {
                            cameraConnector.param_targetDecodingLeftPosition = mw_command_arg1;
                            cameraConnector.param_targetDecodingTopPosition = param_effortLevel;
                            cameraConnector.param_targetDecodingWidth = mw_command_arg2;
                            cameraConnector.param_targetDecodingHeight = mw_command_arg3;
                        }
                        break;
                    }
                    case 82: {
                        if (safety != -1 && safety != 1)
                            strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                        else
                            cameraConnector.param_displayTargetEnabled = (param_effortLevel == 1);
                        break;
                    }
                    case 83: {
                        if (safety != -1 && safety != 4)
                            strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                        else {
                            // The array order is left, top, width, height, built from the same
                            // sources as ordinal 81.
                            int[] roi = {mw_command_arg1, param_effortLevel, mw_command_arg2, mw_command_arg3};
                            PartialView partialView = cameraConnector.partialView;
                            // Without a partial view the region is not applied and the reply is
                            // still empty.
                            if (partialView != null)
                                partialView.setDecoderROI(roi, cameraConnector.usePercentageROI, true);
                        }
                        break;
                    }
                    case 84: {
                        if (safety != -1 && safety != 1)
                            strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                        else
                            cameraConnector.zoomLevel = param_effortLevel;
                        break;
                    }
                    case 85: {
                        if (safety != -1 && safety != 1)
                            strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                        else {
                            // One value sets both zoom levels.
                            cameraConnector.param_ZoomLevel1 = param_effortLevel;
                            cameraConnector.param_ZoomLevel2 = param_effortLevel;
                        }
                        break;
                    }
                    case 86: {
                        if (safety != -1 && safety != 1)
                            strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                        else if (param_effortLevel < 0 || 10000 < param_effortLevel)
                            strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                        else {
                            cameraConnector.param_duplicates_timeout = param_effortLevel;
                            // The timeout is stored in milliseconds, 0 to 10000, but passed to the
                            // decoder as whole seconds. For example, 2500 sends 2, and anything
                            // below 1000 sends 0.
                            BarcodeScanner.MWBsetDuplicatesTimeout(param_effortLevel / 1000);
                        }
                        break;
                    }
                    case 87:
                    case 90: {
                        if (safety != -1 && safety != 1)
                            strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                        else {
                            boolean enable = (param_effortLevel == 1);
                            // Subcode toggle through setSymbologySubcode, so listed parent codes
                            // follow their subcodes.
                            setSymbologySubcode(mw_command_arg1, this.mw_command_arg2, enable);
                        }
                        break;
                    }
                    case 88: {
                        if (safety != -1 && safety != 1)
                            strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                        else {
                            if (param_effortLevel == 1) {
                                // Sets or clears the flag mask this.mw_command_arg2 on code
                                // mw_command_arg1; only a value of 1 sets it.
                                BarcodeScanner.MWBenableFlag(mw_command_arg1, this.mw_command_arg2);
                            } else {
                                BarcodeScanner.MWBdisableFlag(mw_command_arg1, this.mw_command_arg2);
                            }
                        }
                        break;
                    }
                    case 89: {
                        if (safety != -1 && safety != 1)
                            strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                        else
                            cameraConnector.param_targetDecodingUseCentering = (param_effortLevel == 1);
                        break;
                    }
                    default:
                        break;
                }
            }
        } else if (groups[6] <= commandOrdinal)        //decoder params
        {
            if (op == Operation.GET) {
                // In this branch every GET rejects a positive safety value and every SET requires
                // -1 or 1; each rule is checked once, before the switch.
                if (safety > 0)
                    strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                else {
                    switch (command.ordinal()) {
                        case 91:
                        case 92:
                        case 93:
                        case 94:
                        case 109:
                        case 110:
                        case 111:
                            // Numeric decoder parameters are selected by mw_command_arg1 and
                            // this.mw_command_arg2, and GET returns the raw number.
                            strResult = String.valueOf(BarcodeScanner.MWBgetParam(mw_command_arg1, this.mw_command_arg2));
                            break;
                        case 95:
                        case 96:
                            if (isBarcodeSymbologySubcodeActive(mw_command_arg1, this.mw_command_arg2))
                                strResult = "ON";
                            else
                                strResult = "OFF";
                            break;
                        case 97:
                        case 98:
                        case 99:
                        case 100:
                        case 101:
                        case 102:
                        case 103:
                        case 104:
                        case 105:
                        case 106:
                        case 107:
                            // Boolean parameters report ON only when the stored value is exactly
                            // 1.
                            if (BarcodeScanner.MWBgetParam(mw_command_arg1, this.mw_command_arg2) == 1)
                                strResult = "ON";
                            else
                                strResult = "OFF";
                            break;
                        case 108:
                            if (isBarcodeSymbologySettingActive(mw_command_arg1, this.mw_command_arg2))
                                strResult = "ON";
                            else
                                strResult = "OFF";
                            break;
                        default:
                            break;
                    }
                }
            } else if (op == Operation.SET) {
                if (safety != -1 && safety != 1)
                    strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                else {
                    switch (command.ordinal()) {
                        case 91:
                        case 92:
                        case 93:
                        case 94:
                        case 109:
                        case 110:
                        case 111: {
                            // Numeric decoder parameters accept only 0 to 100; anything else is
                            // rejected before the decoder is called.
                            if (param_effortLevel < 0 || 100 < param_effortLevel)
                                strResult = INVALID_PARAM_OR_MISSING_FEATURE;
                            else
                                BarcodeScanner.MWBsetParam(mw_command_arg1, this.mw_command_arg2, param_effortLevel);
                            break;
                        }
                        case 95:
                        case 96: {
                            boolean enable = (param_effortLevel == 1);
                            setSymbologySubcode(mw_command_arg1, this.mw_command_arg2, enable);
                            break;
                        }
                        case 97:
                        case 98:
                        case 99:
                        case 100:
                        case 101:
                        case 102:
                        case 103:
                        case 104:
                        case 105:
                        case 106:
                        case 107: {
                            int bval = (param_effortLevel == 1) ? 1 : 0;
                            // Any value other than 1 is written as 0, so the decoder only ever
                            // receives 0 or 1 here.
                            BarcodeScanner.MWBsetParam(mw_command_arg1, this.mw_command_arg2, bval);
                            break;
                        }
                        case 108: {
                            // Sets or clears the flag mask on the code; only a value of 1 sets it.
                            if (param_effortLevel == 1) {
                                BarcodeScanner.MWBenableFlag(mw_command_arg1, this.mw_command_arg2);
                            } else {
                                BarcodeScanner.MWBdisableFlag(mw_command_arg1, this.mw_command_arg2);
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
        }

        // Exactly one group branch runs, at most one case within it, and its reply or the empty
        // default is returned.
        return strResult;
    }

    /**
     * True only when every bit of codeType is set in the active-code mask. For example, with
     * active bits 0110, the mask 0100 gives true and 0101 gives false. A mask of 0 is always true.
     */
    private boolean isBarcodeSymbologyActive(int codeType) {
        return ((BarcodeScanner.MWBgetActiveCodes() & codeType) == codeType);
    }

    /**
     * Same all-bits test, made against the subcode mask of one code type.
     */
    private boolean isBarcodeSymbologySubcodeActive(int codeType, int subcodeNum) {
        return ((BarcodeScanner.MWBgetActiveSubcodes(codeType) & subcodeNum) == subcodeNum);
    }

    /**
     * Same all-bits test, made against the code's flag word; it is public, so callers outside run
     * can query a flag this way.
     */
    public final boolean isBarcodeSymbologySettingActive(int codeType, int settingNum) {
        return ((BarcodeScanner.MWBgetFlags(codeType) & settingNum) == settingNum);
    }

    /**
     * Disables each listed flag in turn. An empty array changes nothing, and a null array throws
     * NullPointerException.
     */
    public static void disableAllFlags(int codeType, int[] option) {
        for (int flag : option)
            BarcodeScanner.MWBdisableFlag(codeType, flag);
    }

    /**
     * Code types whose enable state follows their subcodes in setSymbologySubcode; contains
     * compares the boxed Integers by value.
     */
    private final ArrayList<Integer> typesThatAreToggledBySubtypes = new ArrayList<>(Arrays.asList(256, 32768, 64));

    /**
     * Changes the subcode first, so the active-subcode read that follows already reflects this
     * change.
     */
    public void setSymbologySubcode(int codeType, int subcodeNum, boolean enable) {
        if (enable)
            BarcodeScanner.MWBenableSubcode(codeType, subcodeNum);
        else
            BarcodeScanner.MWBdisableSubcode(codeType, subcodeNum);

        // For listed types, enabling any subcode enables the code, while disabling one disables
        // the code only when no subcode remains active. For example, turning off the last active
        // subcode of 256 also turns off code 256, but turning off one of two leaves the code on.
        // Other types change only the subcode.
        if (typesThatAreToggledBySubtypes.contains(codeType)) {
            if (enable)
                BarcodeScanner.MWBenableCode(codeType);
            else if (BarcodeScanner.MWBgetActiveSubcodes(codeType) == 0)
                BarcodeScanner.MWBdisableCode(codeType);
        }
    }

}
