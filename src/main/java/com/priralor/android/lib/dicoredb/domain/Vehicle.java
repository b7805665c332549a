/*
 * Maps one row of the Vehicle table to a Java object through ORMLite annotations, with a plain
 * getter and setter for each of its eleven columns and no other logic. The public string constants
 * hold the column names, and the field annotations refer to them, so queries can use the same
 * names. ORMLite fills the private fields when it reads rows and reads them when it writes rows.
 * vehicleId is the primary key.
 */
package com.priralor.android.lib.dicoredb.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * ORMLite binds this class to the table named Vehicle. Serializable lets an instance go through
 * Java serialization, which carries all eleven fields because none is transient.
 */
@DatabaseTable(tableName = "Vehicle")
public class Vehicle implements Serializable
{
    /* Database metadata */
    public static final String VEHICLE_ID = "VehicleId";
    public static final String COMPANY_CODE = "CompanyCode";
    public static final String USER_ID = "UserId";
    public static final String LICENSE_PLATE = "LicensePlate";
    public static final String LICENSE_PLATE_EXP = "LicensePlateExp";
    public static final String VEHICLE_REGISTRATION_NUMBER = "VehicleRegistrationNumber";
    public static final String VIN = "VIN";
    /**
     * Year is stored and exposed as text, so a value such as 2015 is kept as the string "2015" and
     * no range check applies.
     */
    public static final String YEAR = "Year";
    public static final String MAKE = "Make";
    public static final String MODEL = "Model";
    public static final String NAME = "Name";

    /**
     * Property : companyCode
     */
    @DatabaseField(columnName = COMPANY_CODE)
    private String            companyCode;

    /**
     * Property : license_plate
     */
    @DatabaseField(columnName = LICENSE_PLATE)
    private String            licensePlate;

    /**
     * Property : license_plate_exp
     */
    @DatabaseField(columnName = LICENSE_PLATE_EXP)
    private String            licensePlateExp;

    /**
     * Property : make
     */
    @DatabaseField(columnName = MAKE)
    private String            make;
    /**
     * Property : model
     */
    @DatabaseField(columnName = MODEL)
    private String            model;
    /**
     * Property : name
     */
    @DatabaseField(columnName = NAME)
    private String            name;

    /**
     * Property : user_id
     */
    @DatabaseField(columnName = USER_ID)
    private Integer           userId;

    /**
     * Property : vehicleId
     */
    @DatabaseField(columnName = VEHICLE_ID, id = true)
    private Integer           vehicleId;

    /**
     * No canBeNull setting is given and ORMLite allows null by default, so this column, like the
     * others in this class, may hold null.
     */
    @DatabaseField(columnName = VEHICLE_REGISTRATION_NUMBER)
    private String vehicleRegistrationNumber;

    /**
     * Property : vin
     */
    @DatabaseField(columnName = VIN)
    private String            vin;

    /**
     * Property : year
     */
    @DatabaseField(columnName = YEAR)
    private String            year;

    public String getCompanyCode()
    {
        return companyCode;
    }

    public String getLicensePlate()
    {
        return licensePlate;
    }

    /**
     * The expiry is kept as free text, and no date parsing happens here.
     */
    public String getLicensePlateExp()
    {
        return licensePlateExp;
    }

    public String getMake()
    {
        return make;
    }

    public String getModel()
    {
        return model;
    }

    public String getName()
    {
        return name;
    }

    /**
     * Integer rather than int, so an unset user id reads back as null instead of 0.
     */
    public Integer getUserId()
    {
        return userId;
    }

    /**
     * This is the row's primary key, because the id flag is on this field. ORMLite's update,
     * delete and refresh calls find the row by this value, and it is not marked as generated, so
     * the caller must set it.
     */
    public Integer getVehicleId()
    {
        return vehicleId;
    }

    /**
     * @return the vehicleRegistrationNumber
     */
    public String getVehicleRegistrationNumber()
    {
        return vehicleRegistrationNumber;
    }

    public String getVin()
    {
        return vin;
    }

    public String getYear()
    {
        return year;
    }

    public void setCompanyCode(String companyCode)
    {
        this.companyCode = companyCode;
    }

    public void setLicensePlate(String licensePlate)
    {
        this.licensePlate = licensePlate;
    }

    public void setLicensePlateExp(String licensePlateExp)
    {
        this.licensePlateExp = licensePlateExp;
    }

    public void setMake(String make)
    {
        this.make = make;
    }

    public void setModel(String model)
    {
        this.model = model;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setUserId(Integer userId)
    {
        this.userId = userId;
    }

    /**
     * Changing the id on a loaded object makes later updates and deletes go to the row with the
     * new key, because the key is read from this field.
     */
    public void setVehicleId(Integer vehicleId)
    {
        this.vehicleId = vehicleId;
    }

    /**
     * @param vehicleRegistrationNumber
     *            the vehicleRegistrationNumber to set
     */
    public void setVehicleRegistrationNumber(String vehicleRegistrationNumber)
    {
        this.vehicleRegistrationNumber = vehicleRegistrationNumber;
    }

    public void setVin(String vin)
    {
        this.vin = vin;
    }

    public void setYear(String year)
    {
        this.year = year;
    }

}
