package com.solvilio.dataman.sdk;

/**
 * The Dmcc response status code is a value within the Dmcc header
 * indicating the result of the command that has been executed.
 */
public enum DmccResponseStatusCode {
    /** 
     * Invalid value of DMCC command response status code.
     */
    INVALID_STATUS_CODE(-1),
    /**
     * No error.
     */
    NO_ERROR(0),
    /**
     * DMCC command response containing the results of read. 
     */
    READ_STRING(1),
    /**
     * The results of read are packed to XML structure.
     */
    AUTO_RESPONSE(2),
    /**
     * Information about results of the processed image.
     */
    XML_RESULT(3),
    /**
     * Statistical information.
     */
    XML_STATISTICS(4),
    /**
     * Part of an image in JPEG format.
     */
    IMAGE(5),
    /**
     * Part of image graphics in XML format.
     */
    IMAGE_GRAPHICS(6),
    /**
     * Part of the result of the training procedure.
     */
    TRAINIG_RESULT(7),
    /**
     * Information from the AutoViewfinder command.
     */
    AUTO_TRAIN_BRIGHT(8),
    /**
     * Information from the interactive training procedure.
     */
    AUTO_TRAIN_STRING(9),
    /**
     * PIQ reports information.
     */
    CODE_QUALITY_DATA(10),
    /**
     * Information from the AutoFocus command.
     */
    AUTO_TRAIN_FOCUS(11),
    /**
     * Additional status information.
     */
    STATUS_EVENT(12),
    /**
     * Undocumented DMCC command error.
     */
    UNDEFINED_ERROR(100),
    /**
     * Invalid DMCC command.
     */
    INVALID_COMMAND(101),
    /**
     * The command has the value of a parameter that is out of
     * range, or it is not supported by the device.
     */
    INVALID_PARAM_OR_MISSING_FEATURE(102),
    /**
     * DMCC command has checksum mismatch.
     */
    INCORRECT_CHECKSUM(103),
    /**
     * Device rejected given parameters value.
     */
    PARAMETER_REJECTED(104),
    /**
     * The internal Dataman device error.
     */
    READER_OFFLINE(105);

    /**
     * Code carried for each response. Values 0 to 12 report results or data, 100 to 105 report
     * errors. INVALID_STATUS_CODE uses -1, which no other constant here uses.
     */
    private int value;
    
    private DmccResponseStatusCode(int value) {
        this.value = value;
    }

    /**
     * Returns the numeric code bound to the constant. Do not use ordinal() in its place: the
     * values jump from 12 to 100, and INVALID_STATUS_CODE is -1.
     */
    public int getValue() {
        return value;
    }
}
