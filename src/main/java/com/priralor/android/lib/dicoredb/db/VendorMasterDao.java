/*
 * Finds one vendor master row by company code and account number through the inherited ORMLite
 * DAO.
 */
package com.priralor.android.lib.dicoredb.db;

import com.priralor.android.lib.dicoredb.domain.VendorMaster;

import java.sql.SQLException;

public class VendorMasterDao extends DIBaseDaoImpl<VendorMaster, Integer> {

    public VendorMasterDao(DICoreDBHelper databaseHelper) throws SQLException {
        super(VendorMaster.class, databaseHelper);
    }

    /**
     * vendorCode is matched against the AccountNumber column; null is returned when no vendor
     * matches.
     */
    public VendorMaster getVendorByCompanyCodeAndAccountNumber(String companyCode, String vendorCode) throws SQLException {
        return queryBuilder().where().eq("CompanyCode", companyCode).and().eq("AccountNumber", vendorCode).queryForFirst();

    }
}
