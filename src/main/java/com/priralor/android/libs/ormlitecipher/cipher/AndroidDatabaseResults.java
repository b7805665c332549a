package com.priralor.android.libs.ormlitecipher.cipher;

import com.j256.ormlite.dao.ObjectCache;
import com.j256.ormlite.support.DatabaseResults;

import net.sqlcipher.Cursor;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * ORMLite's view of a query cursor. Booleans are stored as 0 and 1, dates as text (see
 * SqliteAndroidDatabaseType).
 */
public class AndroidDatabaseResults implements DatabaseResults {

    private final Cursor cursor;
    private final ObjectCache objectCache;

    public AndroidDatabaseResults(Cursor cursor, ObjectCache objectCache) {
        this.cursor = cursor;
        this.objectCache = objectCache;
    }

    @Override
    public int getColumnCount() {
        return cursor.getColumnCount();
    }

    @Override
    public String[] getColumnNames() {
        return cursor.getColumnNames();
    }

    @Override
    public boolean first() {
        return cursor.moveToFirst();
    }

    @Override
    public boolean previous() {
        return cursor.moveToPrevious();
    }

    @Override
    public boolean next() {
        return cursor.moveToNext();
    }

    @Override
    public boolean last() {
        return cursor.moveToLast();
    }

    @Override
    public boolean moveRelative(int offset) {
        return cursor.move(offset);
    }

    @Override
    public boolean moveAbsolute(int position) {
        return cursor.moveToPosition(position);
    }

    @Override
    public int findColumn(String columnName) throws SQLException {
        int index = cursor.getColumnIndex(columnName);
        if (index < 0) {
            throw new SQLException("Unknown field '" + columnName + "' from the Android sqlite cursor");
        }
        return index;
    }

    @Override
    public String getString(int columnIndex) {
        return cursor.getString(columnIndex);
    }

    @Override
    public boolean getBoolean(int columnIndex) {
        return !cursor.isNull(columnIndex) && cursor.getInt(columnIndex) != 0;
    }

    @Override
    public char getChar(int columnIndex) {
        String string = cursor.getString(columnIndex);
        return string == null || string.isEmpty() ? 0 : string.charAt(0);
    }

    @Override
    public byte getByte(int columnIndex) {
        return (byte) cursor.getShort(columnIndex);
    }

    @Override
    public byte[] getBytes(int columnIndex) {
        return cursor.getBlob(columnIndex);
    }

    @Override
    public short getShort(int columnIndex) {
        return cursor.getShort(columnIndex);
    }

    @Override
    public int getInt(int columnIndex) {
        return cursor.getInt(columnIndex);
    }

    @Override
    public long getLong(int columnIndex) {
        return cursor.getLong(columnIndex);
    }

    @Override
    public float getFloat(int columnIndex) {
        return cursor.getFloat(columnIndex);
    }

    @Override
    public double getDouble(int columnIndex) {
        return cursor.getDouble(columnIndex);
    }

    @Override
    public Timestamp getTimestamp(int columnIndex) throws SQLException {
        throw new SQLException("Android sqlite has no timestamp type: dates are kept as text");
    }

    @Override
    public InputStream getBlobStream(int columnIndex) {
        return new ByteArrayInputStream(cursor.getBlob(columnIndex));
    }

    @Override
    public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
        throw new SQLException("Android sqlite has no decimal type: big decimals are kept as text");
    }

    @Override
    public Object getObject(int columnIndex) throws SQLException {
        throw new SQLException("Android sqlite gives no untyped values");
    }

    @Override
    public boolean wasNull(int columnIndex) {
        return cursor.isNull(columnIndex);
    }

    @Override
    public ObjectCache getObjectCacheForRetrieve() {
        return objectCache;
    }

    @Override
    public ObjectCache getObjectCacheForStore() {
        return objectCache;
    }

    @Override
    public void closeQuietly() {
        close();
    }

    @Override
    public void close() {
        cursor.close();
    }
}
