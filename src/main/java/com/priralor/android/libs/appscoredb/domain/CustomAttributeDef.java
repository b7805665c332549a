/*
 * Defines one custom attribute as a row of CustomAttributeDef. A row records which company and
 * object type the attribute belongs to, its field name and label, its input type and choices, and
 * constraints such as text length, numeric range, format, default and validation expression.
 * CustomAttributeVal rows point at a definition through a foreign key on attributeId, so each
 * stored value can be read against its definition. The class carries no logic: ORMLite fills it
 * through the no-argument constructor, and the accessors pass values through without conversion or
 * checks.
 */
package com.priralor.android.libs.appscoredb.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "CustomAttributeDef")
public class CustomAttributeDef
{
    /**
     * Each constant is the column name of the field that uses it below; changing a string renames
     * the column, and query code can use the constants instead of repeating the literals.
     */
    public static final String ATTRIBUTE_ID =
            "AttributeId";
    public static final String COMPANY_CODE =
            "CompanyCode";
    public static final String CUSTOM_OBJECT_MASTER_ID =
            "CustomObjectMasterId";
    public static final String FIELD_NAME =
            "FieldName";
    public static final String LABEL =
            "Label";
    public static final String OBJECT_TYPE =
            "ObjectType";
    public static final String APP_FUNCTION =
            "AppFunction";
    public static final String TYPE =
            "Type";
    public static final String CHOICE =
            "Choice";
    public static final String HELP_TEXT =
            "HelpText";
    public static final String REQUIRED =
            "Required";
    public static final String LOOK_UP =
            "LookUp";
    public static final String SIZE =
            "Size";
    public static final String PLACE_HOLDER =
            "PlaceHolder";
    public static final String TEXT_FIELD_MAX_LENGTH =
            "TextFieldMaxLength";
    public static final String TEXT_FIELD_MIN_LENGTH =
            "TextFieldMinLength";
    public static final String NUMERIC_MAX_VALUE =
            "NumericMaxValue";
    public static final String NUMERIC_MIN_VALUE =
            "NumericMinValue";
    public static final String FORMAT =
            "Format";
    public static final String DEFAULT_VALUE =
            "DefaultValue";
    public static final String VALIDATION_EXP =
            "ValidationExp";

    /**
     * Primary key supplied by the caller rather than generated, so it must be set before the row
     * is created; CustomAttributeVal stores this value in its CustomAttributeDefId column.
     */
    @DatabaseField(columnName = ATTRIBUTE_ID, id = true)
    private Integer attributeId;

    @DatabaseField(columnName = COMPANY_CODE)
    private String companyCode;

    /**
     * An Integer kept as a plain column, not a foreign object, so ORMLite loads no related row for
     * it.
     */
    @DatabaseField(columnName = CUSTOM_OBJECT_MASTER_ID)
    private Integer customObjectMasterId;

    @DatabaseField(columnName = FIELD_NAME)
    private String fieldName;

    @DatabaseField(columnName = LABEL)
    private String label;

    @DatabaseField(columnName = OBJECT_TYPE)
    private String objectType;

    /**
     * A numeric code stored as given; this class applies no meaning to it.
     */
    @DatabaseField(columnName = APP_FUNCTION)
    private Integer appFunction;

    @DatabaseField(columnName = TYPE)
    private String type;

    /**
     * Stored as one string; any splitting into individual options is left to the caller.
     */
    @DatabaseField(columnName = CHOICE)
    private String choice;

    @DatabaseField(columnName = HELP_TEXT)
    private String helpText;

    /**
     * Kept as a String rather than a boolean, so whatever text the source sends is stored and
     * callers must interpret it.
     */
    @DatabaseField(columnName = REQUIRED)
    private String required;

    @DatabaseField(columnName = LOOK_UP)
    private String lookUp;

    @DatabaseField(columnName = SIZE)
    private Integer size;

    @DatabaseField(columnName = PLACE_HOLDER)
    private String placeHolder;

    /**
     * Length and numeric bounds are nullable Integers: null means no value was stored, and nothing
     * here checks that a minimum does not exceed its maximum.
     */
    @DatabaseField(columnName = TEXT_FIELD_MAX_LENGTH)
    private Integer textFieldMaxLength;

    @DatabaseField(columnName = TEXT_FIELD_MIN_LENGTH)
    private Integer textFieldMinLength;

    @DatabaseField(columnName = NUMERIC_MAX_VALUE)
    private Integer numericMaxValue;

    @DatabaseField(columnName = NUMERIC_MIN_VALUE)
    private Integer numericMinValue;

    @DatabaseField(columnName = FORMAT)
    private String format;

    /**
     * Kept as text whatever the attribute type; for example, a numeric attribute's default is
     * still a String.
     */
    @DatabaseField(columnName = DEFAULT_VALUE)
    private String defaultValue;

    /**
     * Expression text only; it is stored, not compiled or evaluated here.
     */
    @DatabaseField(columnName = VALIDATION_EXP)
    private String validationExp;

    public CustomAttributeDef()
    {
    }

    /**
     * Accessors map one-to-one onto the fields above, and any getter can return null for a column
     * left empty.
     */
    public Integer getAppFunction()
    {
        return appFunction;
    }

    public Integer getAttributeId()
    {
        return attributeId;
    }

    public String getChoice()
    {
        return choice;
    }

    public String getCompanyCode()
    {
        return companyCode;
    }

    public Integer getCustomObjectMasterId()
    {
        return customObjectMasterId;
    }

    public String getDefaultValue()
    {
        return defaultValue;
    }

    public String getFieldName()
    {
        return fieldName;
    }

    public String getFormat()
    {
        return format;
    }

    public String getHelpText()
    {
        return helpText;
    }

    public String getLabel()
    {
        return label;
    }

    public String getLookUp()
    {
        return lookUp;
    }

    public Integer getNumericMaxValue()
    {
        return numericMaxValue;
    }

    public Integer getNumericMinValue()
    {
        return numericMinValue;
    }

    public String getObjectType()
    {
        return objectType;
    }

    public String getPlaceHolder()
    {
        return placeHolder;
    }

    public String getRequired()
    {
        return required;
    }

    public Integer getSize()
    {
        return size;
    }

    public Integer getTextFieldMaxLength()
    {
        return textFieldMaxLength;
    }

    public Integer getTextFieldMinLength()
    {
        return textFieldMinLength;
    }

    public String getType()
    {
        return type;
    }

    public String getValidationExp()
    {
        return validationExp;
    }

    /**
     * Setters only assign; no range, length or format validation happens before ORMLite writes the
     * value.
     */
    public void setAppFunction(Integer appFunction)
    {
        this.appFunction = appFunction;
    }

    public void setAttributeId(Integer attributeId)
    {
        this.attributeId = attributeId;
    }

    public void setChoice(String choice)
    {
        this.choice = choice;
    }

    public void setCompanyCode(String companyCode)
    {
        this.companyCode = companyCode;
    }

    public void setCustomObjectMasterId(Integer customObjectMasterId)
    {
        this.customObjectMasterId = customObjectMasterId;
    }

    public void setDefaultValue(String defaultValue)
    {
        this.defaultValue = defaultValue;
    }

    public void setFieldName(String fieldName)
    {
        this.fieldName = fieldName;
    }

    public void setFormat(String format)
    {
        this.format = format;
    }

    public void setHelpText(String helpText)
    {
        this.helpText = helpText;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public void setLookUp(String lookUp)
    {
        this.lookUp = lookUp;
    }

    public void setNumericMaxValue(Integer numericMaxValue)
    {
        this.numericMaxValue = numericMaxValue;
    }

    public void setNumericMinValue(Integer numericMinValue)
    {
        this.numericMinValue = numericMinValue;
    }

    public void setObjectType(String objectType)
    {
        this.objectType = objectType;
    }

    public void setPlaceHolder(String placeHolder)
    {
        this.placeHolder = placeHolder;
    }

    public void setRequired(String required)
    {
        this.required = required;
    }

    public void setSize(Integer size)
    {
        this.size = size;
    }

    public void setTextFieldMaxLength(Integer textFieldMaxLength)
    {
        this.textFieldMaxLength = textFieldMaxLength;
    }

    public void setTextFieldMinLength(Integer textFieldMinLength)
    {
        this.textFieldMinLength = textFieldMinLength;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public void setValidationExp(String validationExp)
    {
        this.validationExp = validationExp;
    }

}
