/*
 * Builds and runs one ORMLite query from criteria set through the setters: a LIKE search over
 * several columns, exact matches, operator-grouped extra matches, ordering and a row limit.
 * filter() reads the fields in a fixed order and folds clauses on the Where stack as it goes, so
 * each group ends as a single clause that the next group joins. The DAO it queries comes from
 * getDiBaseDaoImpl(), which returns one set directly or picks one by the data class's simple name.
 * Criteria fields start null, and a null field means that part is skipped.
 */
package com.priralor.android.lib.dicoredb.db;

import lombok.SneakyThrows;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.priralor.android.libs.appscoredb.db.AppsCoreDatabaseFilter;

import java.util.List;
import java.util.Map;

public class DIDatabaseFilter<T, ID> extends AppsCoreDatabaseFilter<T,ID> {

    private DIBaseDaoImpl diBaseDaoImpl;
    private DICoreDBHelper diDatabaseHelper;
    private List<String> filterColumns;
    private String searchString;
    private String orderByColumnName;
    private Map<String, Object> baseColumnValueMatchMap;
    private Map<String,? extends Map<String,String>> flexiColumnMatchMap;
    private Long maxRows;
    /**
     * Defaults to FALSE, so an ordered query runs descending unless this is set.
     */
    private Boolean ascendingOrder = Boolean.FALSE;
    private Class<T> dataClass;



    public DIDatabaseFilter(Class<T> dataClass,DICoreDBHelper diDatabaseHelper) {
        super(dataClass,diDatabaseHelper);
        this.diDatabaseHelper = diDatabaseHelper;
        this.dataClass = dataClass;
    }



    @Override
    @SneakyThrows
    public List<T> filter(boolean isSimpleSearch)
    {
        QueryBuilder<T,ID> queryBuilder = (QueryBuilder<T, ID>) getDiBaseDaoImpl().queryBuilder();
        Where where = queryBuilder.where();
        // Counts the clauses that earlier groups left on the stack (0 or 1), which the next
        // and()/or() must also take in.
        int filterCount = 0;

        //Add Search Words
        if(this.searchString != null && this.filterColumns != null) {
            // The search string is used exactly as given, so callers add their own % wildcards.
            for(String columnName : this.filterColumns) {
                where.like(columnName,this.searchString);
            }
            if(this.filterColumns != null && this.filterColumns.size() > 0) {
                where.or(this.filterColumns.size());
                filterCount = 1;
            }
        }

        //Add Filters Words
        if(isSimpleSearch) {
            if(this.baseColumnValueMatchMap != null && this.baseColumnValueMatchMap.size() > 0) {
                for (Map.Entry<String, Object> column : this.baseColumnValueMatchMap.entrySet()) {
                    where.eq(column.getKey(), column.getValue());
                }


                where.and(this.baseColumnValueMatchMap.size() + filterCount);
                filterCount = 1;
            }
        }

        // Applied whether isSimpleSearch is true or false.
        if(this.flexiColumnMatchMap != null) {
            for(Map.Entry<String,? extends Map<String,String>> flexiFilter : this.flexiColumnMatchMap.entrySet()) {
                // The key is the operator, "OR" or "AND"; with any other key the eq clauses are
                // added but never joined.
                String operator = flexiFilter.getKey();
                for (Map.Entry<String, String> filter : flexiFilter.getValue().entrySet()) {
                    where.eq(filter.getKey(),filter.getValue());
                    if(operator.equals("OR")) {
                        // Each new eq is joined pairwise with the clause before it, so the running
                        // clause grows one term at a time under that map entry's operator.
                        filterCount++;
                        where.or(filterCount);
                        filterCount = 1;
                    }
                    else if(operator.equals("AND")) {
                        filterCount++;
                        where.and(filterCount);
                        filterCount = 1;
                    }
                }
            }
        }

        if(orderByColumnName != null) {
            // ascendingOrder is unboxed here, so it must not be set to null.
            queryBuilder.orderBy(orderByColumnName, this.ascendingOrder);
        }
        if(this.maxRows != null) {
            // Applied only when set; otherwise every matching row is returned.
            queryBuilder.limit(this.maxRows);
        }
        return queryBuilder.query();
    }

    @Override
    public Boolean getAscendingOrder() {
        return ascendingOrder;
    }

    @Override
    public Map<String, Object> getBaseColumnValueMatchMap() {
        return baseColumnValueMatchMap;
    }

    @Override
    public Class<T> getDataClass() {
        return dataClass;
    }

    public DIBaseDaoImpl getDiBaseDaoImpl() {
        // A DAO is looked up by class name only while none was set; the result is returned but not
        // stored, so each call asks the helper again.
        if(this.diBaseDaoImpl == null && this.diDatabaseHelper != null) {
            try {
                // Only Stop and ServiceMaster are mapped; any other data class falls through to
                // the null field.
                if (dataClass.getSimpleName().equals("Stop")) {
                    return this.diDatabaseHelper.getStopDao();
                } else if (dataClass.getSimpleName().equals("ServiceMaster")) {
                    return this.diDatabaseHelper.getServiceMasterDao();
                }
            }
            catch (Exception ex) {
                // A failure from the helper yields null instead of an exception.
                return null;
            }
        }

            return diBaseDaoImpl;
    }

    public DICoreDBHelper getDiDatabaseHelper() {
        return diDatabaseHelper;
    }

    @Override
    public List<String> getFilterColumns() {
        return filterColumns;
    }

    @Override
    public Map<String, ? extends Map<String, String>> getFlexiColumnMatchMap() {
        return flexiColumnMatchMap;
    }

    @Override
    public Long getMaxRows() {
        return maxRows;
    }

    @Override
    public String getOrderByColumnName() {
        return orderByColumnName;
    }

    @Override
    public String getSearchString() {
        return searchString;
    }

    @Override
    public void setAscendingOrder(Boolean ascendingOrder) {
        this.ascendingOrder = ascendingOrder;
    }

    @Override
    public void setBaseColumnValueMatchMap(Map<String, Object> baseColumnValueMatchMap) {
        this.baseColumnValueMatchMap = baseColumnValueMatchMap;
    }

    @Override
    public void setDataClass(Class<T> dataClass) {
        this.dataClass = dataClass;
    }

    public void setDiBaseDaoImpl(DIBaseDaoImpl diBaseDaoImpl) {
        this.diBaseDaoImpl = diBaseDaoImpl;
    }

    public void setDiDatabaseHelper(DICoreDBHelper diDatabaseHelper) {
        this.diDatabaseHelper = diDatabaseHelper;
    }

    @Override
    public void setFilterColumns(List<String> filterColumns) {
        this.filterColumns = filterColumns;
    }

    @Override
    public void setFlexiColumnMatchMap(Map<String, ? extends Map<String, String>> flexiColumnMatchMap) {
        this.flexiColumnMatchMap = flexiColumnMatchMap;
    }

    @Override
    public void setMaxRows(Long maxRows) {
        this.maxRows = maxRows;
    }

    @Override
    public void setOrderByColumnName(String orderByColumnName) {
        this.orderByColumnName = orderByColumnName;
    }

    @Override
    public void setSearchString(String searchString) {
        this.searchString = searchString;
    }
}
