package com.solvilio.mobile.barcode.sdk.resultcollector;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.solvilio.dataman.sdk.ResultType;

import java.util.Date;

/**
 * An object that can hold data of any of the result types supported by DataMan devices.
 */
public class SimpleResult {

    /**
     * Boolean value indicating if any data had arrived into the result of not.
     */
    private boolean arrived;

    /**
     * The time in UTC at which the entry has arrived.
     */
    private Date arrivedAtUtc;

    /**
     * The data that arrived as part of the result.
     */
    private Object data;

    /**
     * A string representation of any data that arrived as part of the result. This member may only
     * be initialized using its associated accessor and never otherwise.
     */
    private String dataString;

    /**
     * An identifier unique to this result.
     */
    private SimpleResultId resultId;

    /**
     * Creates a new SimpleResult.
     *
     * @param type The result type associated with the result.
     * @param id A unique numeric identifier associated with the result.
     */
    public SimpleResult(ResultType type, int id) {
        // Without data, arrived is false and arrivedAtUtc stays null until setData is called.
        this(new SimpleResultId(type, id));
    }

    /**
     * Creates a new SimpleResult.
     */
    public SimpleResult(SimpleResultId resultId) {
        this.resultId = resultId;
    }

    /**
     * Create a new SimpleResult from given data.
     *
     * @param arrivedAtUtc Must be in UTC.
     */
    public SimpleResult(SimpleResultId resultId, Object data, Date arrivedAtUtc) {
        this.resultId = resultId;

        setData(data, arrivedAtUtc);
    }

    /**
     * Returns the time at which any data arrived into this entry.
     *
     * @return The time at which any data arrived into this entry in UTC.
     */
    public Date getArrivedAtUtc() {
        return arrivedAtUtc;
    }

    /**
     * Returns the data that arrived in the entry as an object.
     *
     * @return The data that arrived in the entry as an object.
     */
    public Object getData() {

        // Decodes the bytes into a new Bitmap on every call. BitmapFactory returns null if the
        // bytes cannot be decoded.
        if (ResultType.IMAGE.equals(resultId.getType())) {
            byte[] raw = getRawData();
            if (raw == null) {
                return null;
            }
            return BitmapFactory.decodeByteArray(raw, 0, raw.length);
        }
        return data;
    }

    /**
     * Returns the string representation of any data that arrived in the entry.
     *
     * @return The string representation of any data that arrived in the entry.
     */
    public String getDataAsString() {
        // The cached string is reset by setData, so it always matches the current data. Null data
        // is cached as "".
        if (dataString != null) {
            return dataString;
        }

        String str;
        if (data != null) {
            str = data.toString();
        } else {
            str = "";
        }

        dataString = str;
        return str;
    }

    public byte[] getRawData() {
        // Only valid when data is a byte[], as for IMAGE results. Any other data throws
        // ClassCastException.
        return (byte[]) data;
    }

    /**
     * Returns a unique identifier associated with this result.
     *
     * @return A unique identifier associated with this result.
     */
    public SimpleResultId getResultId() {
        return resultId;
    }

    /**
     * Returns a Boolean value indicating whether data had arrived into this entry or not.
     *
     * @return true if data has arrived into this entry and false otherwise.
     */
    public boolean isArrived() {
        return arrived;
    }

    /**
     * Sets the data of the result.
     */
    public void setData(Object data, Date arrivedAtUtc) {
        this.data = data;
        // Drops the cached string so getDataAsString reflects the new data.
        dataString = null;

        // Null data marks the result as not arrived and dates it at epoch 0, which the collector's
        // purge treats as expired.
        if (data != null) {
            this.arrived = true;
            this.arrivedAtUtc = arrivedAtUtc;
        } else {
            this.arrived = false;
            this.arrivedAtUtc = new Date(0);
        }
    }
}
