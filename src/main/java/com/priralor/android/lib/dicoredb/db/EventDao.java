/*
 * Reads Event rows through ORMLite for loads, stops, sessions, locations and sync batches. Each
 * method builds a fresh query builder from the inherited DAO and adds equality, IN, inequality or
 * null-check conditions on column names. It then returns the matching rows, their count or one
 * picked value. The sync queries order by EventDTTM ascending and refresh the location of each
 * event they return through the helper's location-data DAO; the five-argument variant does this
 * only on its fallback path.
 */
package com.priralor.android.lib.dicoredb.db;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.android.lib.dicoredb.domain.Event;
import com.priralor.android.libs.agentdb.domain.LocationData;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class EventDao extends DIBaseDaoImpl<Event, Integer> {

    /**
     * Binds the inherited DAO to the Event class through the given helper.
     */
    public EventDao(DICoreDBHelper helper) throws SQLException {
        super(Event.class, helper);

    }

    public List<Event> findByLoadId( String loadId ) throws SQLException {
        QueryBuilder<Event, Integer> qb;
        qb = this.queryBuilder();
        Where<Event, Integer> where = qb.where();
        where.eq( "LoadId", loadId );
        return qb.query();
    }

    public List<Event> findByLoadIdList( List<String> loadIdList ) throws SQLException {
        QueryBuilder<Event, Integer> qb;
        qb = this.queryBuilder();
        Where<Event, Integer> where = qb.where();
        where.in( "LoadId", loadIdList );
        return qb.query();
    }

    public List<Event> findByStopId( String stopId ) throws SQLException {
        QueryBuilder<Event, Integer> qb;
        qb = this.queryBuilder();
        Where<Event, Integer> where = qb.where();
        where.eq( "StopId", stopId );
        return qb.query();
    }

    public List<Event> findByStopIdList( List<String> stopIdList ) throws SQLException {
        QueryBuilder<Event, Integer> qb;
        qb = this.queryBuilder();
        Where<Event, Integer> where = qb.where();
        where.in( "StopId", stopIdList );
        return qb.query();
    }

    public long findEventCount( List<String> loads ) throws SQLException {
        QueryBuilder<Event, Integer> qb;
        qb = this.queryBuilder();
        Where<Event, Integer> where = qb.where();
        where.in( "LoadId", loads );
        // countOf runs a count query with the same condition instead of loading the rows.
        return qb.countOf();

    }

    public long findEventCountByExcStatus( int status ) throws SQLException {
        QueryBuilder<Event, Integer> qb;
        qb = this.queryBuilder();
        Where<Event, Integer> where = qb.where();
        where.eq( "ExecutionStatus", status );
        return qb.countOf();

    }

    public List<Event> findEventsByExcStatus( int status ) throws SQLException {
        QueryBuilder<Event, Integer> qb;
        qb = this.queryBuilder();
        Where<Event, Integer> where = qb.where();
        where.eq( "ExecutionStatus", status );
        return qb.query();
    }

    /**
     * The list is matched against ExecutionStatus, so it holds status values, not load ids.
     */
    public long findUnCompletedEventCount( List<Integer> loads ) throws SQLException {
        QueryBuilder<Event, Integer> qb;
        qb = this.queryBuilder();
        Where<Event, Integer> where = qb.where();
        where.in( "ExecutionStatus", loads );
        return qb.countOf();

    }

    public List<Event> findUnCompletedEventsForCurrentActiveSession( String token, List<Integer> loads, int status )
            throws SQLException {

        QueryBuilder<Event, Integer> qb;
        qb = this.queryBuilder();
        Where<Event, Integer> where = qb.where();
        where.eq( "SessionToken", token ).and().in( "ExecutionStatus", loads ).and()
                .ne( "ExecutionStatus", status );
        return qb.query();

    }

    public Event getEventByEventCodeAndLoadId( String eventCode, DILoad load ) throws SQLException {
        QueryBuilder<Event, Integer> qb;
        qb = queryBuilder();
        Where<Event, Integer> where = qb.where();
        where.eq( "EventCode", eventCode ).and().eq( "LoadId", load );
        List<Event> list = qb.query();
        if ( list != null && list.size() > 0 )
            return list.get( 0 );
        else
            return null;
    }


    public List<Event> getEventByEventStatusAndLoadId( int status, String loadId )
            throws SQLException {
        QueryBuilder<Event, Integer> qb;
        qb = queryBuilder();
        Where<Event, Integer> where = qb.where();
        where.eq( "ExecutionStatus", status ).and().eq( "LoadId", loadId );

        return qb.query();
    }

    public List<Integer> getEventsActivityLogIdList( int status ) throws SQLException {
        QueryBuilder<Event, Integer> qb;
        qb = queryBuilder();
        Where<Event, Integer> where = qb.where();
        where.eq( "ExecutionStatus", status ).and().isNotNull( "ActivityLogId" );
        qb.selectColumns( "ActivityLogId" );
        List<Event> list = qb.query();
        ArrayList<Integer> idList = new ArrayList<Integer>();
        for ( Event e : list ) {
            idList.add( e.getActivitylogId().getActivityLogId() );
        }
        return idList;
    }

    public List<Event> getEventsForSync( long Status, long excludeStatus ) throws SQLException {
        QueryBuilder<Event, Integer> qb;
        qb = queryBuilder();
        Where<Event, Integer> where = qb.where();
        // This puts the oldest events first. Ordering and conditions are applied together when the
        // query runs, so calling orderBy before the where clause works.
        qb.orderBy( "EventDTTM", true );
        where.eq( "ExecutionStatus", Status ).and().ne( "ExecutionStatus", excludeStatus );
        List<Event> events = qb.query();
        if ( events != null )
            for ( Event event : events ) {
                // Reloads the linked LocationData row so that its fields are read from the
                // database.
                getDbHelper().getLocationDataDao().refresh( event.getLocationId() );
            }
        return events;
    }

    public List<Event> getEventsHasLocation( List<LocationData> listLocationData ) throws SQLException {
        QueryBuilder<Event, Integer> qb;
        qb = queryBuilder();
        Where<Event, Integer> where = qb.where();
        where.isNotNull( "LocationId" ).and().in( "LocationId", listLocationData );
        return qb.query();
    }

    public List<Event> getEventsWithLocationId() throws SQLException {
        RawRowMapper<Event> rowMapper = this.getRawRowMapper();

        // Only LocationId is selected, so each mapped Event carries just that column.
        GenericRawResults<Event> rawResults = queryRaw( "Select LocationId from Event where LocationId IS NOT NULL", rowMapper );
        return rawResults.getResults();
    }

    /**
     * Descending order means this is the token of the latest-dated event with the status. Returns
     * null when no event has that status.
     */
    public String getLatestEventSessionToken(int eventStatus) throws SQLException {
        QueryBuilder<Event, Integer> qb;
        qb = queryBuilder();
        Where<Event, Integer> where = qb.where();
        qb.orderBy( "EventDTTM", false );
        where.eq( "ExecutionStatus", eventStatus );
        List<Event> events = qb.query();
        if ( events != null && !events.isEmpty() && events.get(0) != null )
            return events.get(0).getSessionToken();
        return null;
    }

    public long findEventCount( String load ) throws SQLException {
        QueryBuilder<Event, Integer> qb;
        qb = this.queryBuilder();
        Where<Event, Integer> where = qb.where();
        where.in( "LoadId", load );
        return qb.countOf();

    }

    // Events with the given code are returned first; otherwise falls back to all events with the status
    public List<Event> getEventsForSync( long loadEventStatus, long loadFirstEventStatus, String loadToken, int status, int ConfirmedStatus ) throws SQLException {
        QueryBuilder<Event, Integer> qb;
        qb = queryBuilder();
        Where<Event, Integer> where = qb.where();

        // The first pass takes at most loadFirstEventStatus of the oldest events whose EventCode
        // equals loadToken, whose status equals status and whose status is not ConfirmedStatus.
        qb.limit( loadFirstEventStatus ).orderBy( "EventDTTM", true );
        where.eq( "EventCode", loadToken ).and().eq( "ExecutionStatus", status ).and().ne( "ExecutionStatus", ConfirmedStatus );

        List<Event> list;
        list = qb.query();
        // Events from the first pass are returned without refreshing their locations.
        if ( list != null && list.size() > 0 ) {
            return list;
        } else {
            // reset() clears the earlier where clause, limit and ordering. Without it, the
            // EventCode condition would still restrict the fallback query.
            qb.reset();
            // For example, with loadFirstEventStatus 1 and loadEventStatus 50, one matching coded
            // event is returned. If none exists, up to 50 of the oldest events in status come
            // back, with their locations refreshed.
            qb.limit( loadEventStatus ).orderBy( "EventDTTM", true );
            qb.where().eq( "ExecutionStatus", status );

            list = qb.query();
            if ( list != null )
                for ( Event event : list ) {
                    getDbHelper().getLocationDataDao().refresh( event.getLocationId() );
                }
        }
        return list;
    }


}
