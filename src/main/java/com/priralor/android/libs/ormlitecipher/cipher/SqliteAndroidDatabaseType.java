package com.priralor.android.libs.ormlitecipher.cipher;

import com.j256.ormlite.db.BaseSqliteDatabaseType;
import com.j256.ormlite.field.DataPersister;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.FieldConverter;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.field.SqlType;

/**
 * SQLite as the app opens it: no JDBC driver, and dates kept as text since the cursor has no
 * timestamp type.
 */
public class SqliteAndroidDatabaseType extends BaseSqliteDatabaseType {

    @Override
    public boolean isDatabaseUrlThisType(String url, String dbTypePart) {
        return true;
    }

    @Override
    public boolean loadDriver() {
        return true;
    }

    @Override
    public String getDatabaseName() {
        return "Android SQLite";
    }

    @Override
    public boolean isEntityNamesMustBeUpCase() {
        return false;
    }

    @Override
    public boolean isNestedSavePointsSupported() {
        return false;
    }

    @Override
    public boolean isBatchUseTransaction() {
        return true;
    }

    @Override
    public FieldConverter getFieldConverter(DataPersister dataPersister, FieldType fieldType) {
        if (dataPersister.getSqlType() == SqlType.DATE) {
            return DataType.DATE_STRING.getDataPersister();
        }
        return super.getFieldConverter(dataPersister, fieldType);
    }
}
