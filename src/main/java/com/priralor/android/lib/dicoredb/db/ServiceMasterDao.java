/*
 * Queries ServiceMaster rows by combinations of company code, account number, service code and
 * service category. Each method builds a fresh query builder and runs it at once. One method
 * returns a single row, one returns a distinct list of category strings, and the rest return full
 * row lists.
 */
package com.priralor.android.lib.dicoredb.db;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.priralor.android.lib.dicoredb.domain.ServiceMaster;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ServiceMasterDao extends DIBaseDaoImpl<ServiceMaster, Integer> {
    public ServiceMasterDao(DICoreDBHelper helper) throws SQLException  {
        super(ServiceMaster.class,helper);

    }

    public List<ServiceMaster> getServiceByAccountNumberAndCompanyCode(String accountNumber,String companyCode) throws SQLException {
        QueryBuilder<ServiceMaster,Integer> qb;
        qb = queryBuilder();

        Where<ServiceMaster,Integer> where = qb.where();
        where.eq("AccountNumber",accountNumber).and().eq("CompanyCode",companyCode);
        return  qb.query();
    }

    public ServiceMaster getServiceByComapnyCodeAndServiceCode(String companynCode,String serviceCode) throws SQLException {
        QueryBuilder<ServiceMaster,Integer> qb;
        qb = queryBuilder();

        Where<ServiceMaster,Integer> where = qb.where();
        where.eq("CompanyCode",companynCode).and().eq("ServiceCode",serviceCode);
        // queryForFirst yields the first matching row, or null when none match.
        return  qb.queryForFirst();
    }

    public List<ServiceMaster> getServiceByCompanyCode(String companyCode) throws SQLException {
        QueryBuilder<ServiceMaster,Integer> qb;
        qb = queryBuilder();

        Where<ServiceMaster,Integer> where = qb.where();
        where.eq("CompanyCode",companyCode);
        return qb.query();
    }

    public List<ServiceMaster> getServiceByVendorIdAndCompanyCode(String serviceCategoryCode,String vandorId,String companyCode) throws SQLException {
        QueryBuilder<ServiceMaster,Integer> qb;
        qb = queryBuilder();


         // The category condition is added only when a non-empty category code is given. A null or
         // empty code widens the search to every category for that account and company.
         if(serviceCategoryCode!=null && serviceCategoryCode.length()>0) {
             Where<ServiceMaster, Integer> where = qb.where();
             where.eq("ServiceCategory",serviceCategoryCode).and().eq("AccountNumber", vandorId).and().eq("CompanyCode", companyCode);

             return qb.query();
         }
        else {
             Where<ServiceMaster, Integer> where = qb.where();
                where.eq("AccountNumber", vandorId).and().eq("CompanyCode", companyCode);
                return qb.query();
            }

    }

    public List<String> getUniqueServiceCategoryByAccountNumberAndCompanyCode(String vandorId,String companyCode) throws SQLException {
        QueryBuilder<ServiceMaster,Integer> qb;
        qb = queryBuilder();

        List<String> listServiceCodes = new ArrayList<String>();
           // distinct over the single ServiceCategory column returns each category once, and the
           // returned ServiceMaster objects carry only that column.
           List<ServiceMaster> resultServiceMasters = qb.distinct().selectColumns("ServiceCategory").where().eq("AccountNumber", vandorId).and().eq("CompanyCode", companyCode).query();
                // With no matches, the method returns the empty list created above rather than
                // null.
                if(resultServiceMasters!=null){
                    for(ServiceMaster serviceCode:resultServiceMasters)
                    listServiceCodes.add(serviceCode.getServiceCategory());
                }
        return listServiceCodes;

    }
}
