/*
 * Reads Vehicle rows through the inherited ORMLite DAO, looking one up by the user it belongs to.
 */
package com.priralor.android.lib.dicoredb.db;

import com.priralor.android.lib.dicoredb.domain.Vehicle;

import java.sql.SQLException;

import unnamed.AppLogger;

public class VehicleDao extends DIBaseDaoImpl<Vehicle, Integer> {

    private final static AppLogger logger = new AppLogger(VehicleDao.class);

    public VehicleDao(DICoreDBHelper databaseHelper) throws SQLException {
        super(Vehicle.class, databaseHelper);
    }

    /**
     * Returns null when the user has no vehicle; with several, the first row the database yields.
     */
    public Vehicle getVehicleByUserId(Integer userId) throws SQLException {
        return queryBuilder().where().eq("UserId", userId).queryForFirst();
    }
}
