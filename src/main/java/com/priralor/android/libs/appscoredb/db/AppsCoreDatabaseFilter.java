/*
 * Builds and runs one OrmLite query from optional settings held in its fields: a LIKE search over
 * several columns, equality matches on base columns, equality clauses joined by AND or OR, an
 * ordering and a row limit. Callers set the fields through the setters and then call filter.
 * filter takes its query builder from the DAO returned by getAppsCoreBaseDaoImpl, and that getter
 * returns only the stored field, so setAppsCoreBaseDaoImpl must be called first. Unset settings
 * are skipped, and a query with no clauses runs without a WHERE.
 */
package com.priralor.android.libs.appscoredb.db;

import lombok.SneakyThrows;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.util.List;
import java.util.Map;

public class AppsCoreDatabaseFilter<T,ID> {
	private String searchString;
	private List<String> filterColumns;
	private String orderByColumnName;
	/**
	 * Defaults to false, so an ordering column set without changing this flag sorts descending.
	 */
	private Boolean ascendingOrder = false;
	private Long maxRows;
	private Class<T> dataClass;
	private Map<String, Object> baseColumnValueMatchMap;
	private Map<String,? extends Map<String, String>> flexiColumnMatchMap;
	private AppsCoreDatabaseHelper appsCoreDatabaseHelper;
	private AppsCoreBaseDaoImpl appsCoreBaseDaoImpl;
	
	public AppsCoreDatabaseFilter(Class<T> dataClass, AppsCoreDatabaseHelper databaseHelper){
		this.appsCoreDatabaseHelper = databaseHelper;
		this.dataClass = dataClass;
	}
		
	@SneakyThrows
	public List<T> filter(boolean matchBaseColumns){
		QueryBuilder builder = getAppsCoreBaseDaoImpl().queryBuilder();
		Where where = builder.where();					
		boolean clauseAdded = false;
		
		//Filter String
		int column1Objects = 0;
		if (searchString!=null){
			if(filterColumns!=null){
				for (String filterColumnName : filterColumns) {
					where.like(filterColumnName,searchString);
					clauseAdded = true;
				}
				if(filterColumns.size()>0){
					where.or(filterColumns.size());
					column1Objects = 1;
				}
			}
		}

		//Filter Columns
		int column2Objects = column1Objects;
		if(matchBaseColumns){
			if(baseColumnValueMatchMap!=null){
				if(baseColumnValueMatchMap.size()>0){
					for (Map.Entry<String, Object> entry : baseColumnValueMatchMap.entrySet()) {
						where.eq(entry.getKey(),entry.getValue());			
						clauseAdded = true;
					}
					where.and(baseColumnValueMatchMap.size()+column1Objects);
					column2Objects = 1;
				}
			}
		}
		
		//Custom Flexi
		if(flexiColumnMatchMap!=null){
			// Each flexi entry is folded into the running clause at once. With one clause already
			// waiting, OR gives or(2). With none waiting, the counter becomes 1 and or(1) wraps
			// the single clause. Keys other than OR and AND add an equality without merging it.
			for (Map.Entry<String, ? extends Map<String, String>> entry : flexiColumnMatchMap.entrySet()) {
				String andOr = entry.getKey();
				for (Map.Entry<String, String> entry2 : entry.getValue().entrySet()) {
					where.eq(entry2.getKey(), entry2.getValue());
					clauseAdded = true;
					if(andOr.equals("OR")){
						column2Objects++;
						where.or(column2Objects);
						column2Objects = 1;
					}else if(andOr.equals("AND")){
						column2Objects++;
						where.and(column2Objects);
						column2Objects = 1;
					}
				}
			}
		}
		
		//Order By
		if(orderByColumnName!=null){
			builder.orderBy(orderByColumnName, ascendingOrder);
		}
		
		//Max Rows
		if(maxRows!=null){
			builder.limit(maxRows);
		}

		// When nothing was added, the empty Where is dropped, so the query returns all rows, still
		// subject to ordering and limit.
		if(!clauseAdded){
			builder.setWhere(null);
		}
		return builder.query();
	}
	
	public AppsCoreBaseDaoImpl getAppsCoreBaseDaoImpl() {
		if(appsCoreBaseDaoImpl==null && appsCoreDatabaseHelper!=null){
			try {
				// No DAO is resolved here for these data classes
				if(this.dataClass.getSimpleName().equals("CodeDetail")){
				}else if(this.dataClass.getSimpleName().equals("MicroApp")){
				}
			} catch (Exception exception) {
				return null;
			}
		}
		return appsCoreBaseDaoImpl;
	}
		
	public AppsCoreDatabaseHelper getAppsCoreDatabaseHelper() {
		return appsCoreDatabaseHelper;
	}
	
	public Boolean getAscendingOrder() {
		return ascendingOrder;
	}

	public Map<String, Object> getBaseColumnValueMatchMap() {
		return baseColumnValueMatchMap;
	}
	
	public Class<T> getDataClass() {
		return dataClass;
	}

	public List<String> getFilterColumns() {
		return filterColumns;
	}

	public Map<String, ? extends Map<String, String>> getFlexiColumnMatchMap() {
		return flexiColumnMatchMap;
	}

	public Long getMaxRows() {
		return maxRows;
	}

	public String getOrderByColumnName() {
		return orderByColumnName;
	}

	public String getSearchString() {
		return searchString;
	}

	public void setAppsCoreBaseDaoImpl(AppsCoreBaseDaoImpl appsCoreBaseDaoImpl) {
		this.appsCoreBaseDaoImpl = appsCoreBaseDaoImpl;
	}

	public void setAppsCoreDatabaseHelper(
			AppsCoreDatabaseHelper appsCoreDatabaseHelper) {
		this.appsCoreDatabaseHelper = appsCoreDatabaseHelper;
	}

	public void setAscendingOrder(Boolean ascendingOrder) {
		this.ascendingOrder = ascendingOrder;
	}

	public void setBaseColumnValueMatchMap(Map<String, Object> columnValueMatchMap) {
		this.baseColumnValueMatchMap = columnValueMatchMap;
	}
	
	public void setDataClass(Class<T> dataClass) {
		this.dataClass = dataClass;
	}

	public void setFilterColumns(List<String> filterColumns) {
		this.filterColumns = filterColumns;
	}

	public void setFlexiColumnMatchMap(Map<String,? extends Map<String, String>> flexiColumnMatchMap) {
		this.flexiColumnMatchMap = flexiColumnMatchMap;
	}

	public void setMaxRows(Long maxRows) {
		this.maxRows = maxRows;
	}

	public void setOrderByColumnName(String orderByColumnName) {
		this.orderByColumnName = orderByColumnName;
	}

	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}
	
}
