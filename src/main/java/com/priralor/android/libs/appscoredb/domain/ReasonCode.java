/*
 * Maps a row of the ReasonCode table: a code and its value, scoped by a locale, an object type and
 * value, and a type string. The class is a plain holder with accessors and no validation or
 * equality logic.
 */
package com.priralor.android.libs.appscoredb.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ReasonCode")
public class ReasonCode {
    /**
     * This holds a value, not a column name, and is set apart from the column-name constants
     * below.
     */
    public static final String OBJECT_TYPE_COMPANY = "Company";


    public static final String REASONCODE_ID = "ReasonCodeId";
    public static final String REASONCODE_CODE = "Code";
    public static final String REASONCODE_CODE_VALUE = "CodeValue";
    public static final String REASONCODE_LOCALE = "Locale";
    public static final String REASONCODE_OBJECT_TYPE = "ObjectType";
    public static final String REASONCODE_OBJECT_VALUE = "ObjectValue";
    public static final String REASONCODE_TYPE = "Type";

    /**
     * With generatedId the database assigns this key on insert, so a new ReasonCode keeps a null
     * id until it is created. setReasonCodeId can still overwrite it.
     */
    @DatabaseField(generatedId= true,columnName = REASONCODE_ID)
    private Integer reasonCodeId;

    @DatabaseField(columnName = REASONCODE_CODE)
    private String code;

    @DatabaseField(columnName = REASONCODE_CODE_VALUE)
    private String codeValue;

    @DatabaseField(columnName = REASONCODE_LOCALE)
    private String locale;

    @DatabaseField(columnName = REASONCODE_OBJECT_TYPE)
    private String objectType;

    @DatabaseField(columnName = REASONCODE_OBJECT_VALUE)
    private String objectValue;

    /**
     * No field sets canBeNull = false, so every column apart from the key accepts null and a
     * partly filled code can be stored.
     */
    @DatabaseField(columnName = REASONCODE_TYPE)
    private String type;

    public String getCode() {
        return code;
    }

    public String getCodeValue() {
        return codeValue;
    }

    public String getLocale() {
        return locale;
    }

    public String getObjectType() {
        return objectType;
    }

    public String getObjectValue() {
        return objectValue;
    }

    public Integer getReasonCodeId() {
        return reasonCodeId;
    }

    public String getType() {
        return type;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCodeValue(String codeValue) {
        this.codeValue = codeValue;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public void setObjectValue(String objectValue) {
        this.objectValue = objectValue;
    }

    public void setReasonCodeId(Integer reasonCodeId) {
        this.reasonCodeId = reasonCodeId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
