/*
 * Filter and paging settings for load list requests, written as a LoadListParams element. Every
 * child is optional, so only fields holding non-null values are written. The settings combine an
 * assignment type, a GeoLocation with a radius, a time window, an offered-trips-only flag and
 * paging values. The open and completed load list requests send it, and AppOpenLoadListResponse
 * can carry one back.
 */
package com.priralor.di.app.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "LoadListParams", strict = false)
public class AppLoadListParams {
    @Element(name = "AssignmentType", required = false)
    private String assignmentType;
    /**
     * Nested AppGeoLocation element; together with radius it limits results by place.
     */
    @Element(name = "GeoLocation", required = false)
    private AppGeoLocation geoLocation;
    /**
     * Boxed Boolean: null omits the element, which differs from sending an explicit false.
     */
    @Element(name = "OfferedTripsOnly", required = false)
    private Boolean offeredTripsOnly;
    @Element(name = "Radius", required = false)
    private Double radius;
    /**
     * ResultCount is a Long while ResultPage and ResultSize are Integer, so the count can exceed
     * the int range without overflow.
     */
    @Element(name = "ResultCount", required = false)
    private Long resultCount;
    @Element(name = "ResultPage", required = false)
    private Integer resultPage;
    @Element(name = "ResultSize", required = false)
    private Integer resultSize;
    /**
     * Nested AppTimeInterval element bounding results in time; null leaves it out.
     */
    @Element(name = "TimeInterval", required = false)
    private AppTimeInterval timeInterval;

    public String getAssignmentType() {
        return this.assignmentType;
    }

    public AppGeoLocation getGeoLocation() {
        return this.geoLocation;
    }

    public Boolean getOfferedTripsOnly() {
        return this.offeredTripsOnly;
    }

    public Double getRadius() {
        return this.radius;
    }

    public Long getResultCount() {
        return this.resultCount;
    }

    public Integer getResultPage() {
        return this.resultPage;
    }

    public Integer getResultSize() {
        return this.resultSize;
    }

    public AppTimeInterval getTimeInterval() {
        return this.timeInterval;
    }

    public void setAssignmentType(String assignmentType) {
        this.assignmentType = assignmentType;
    }

    public void setGeoLocation(AppGeoLocation geoLocation) {
        this.geoLocation = geoLocation;
    }

    public void setOfferedTripsOnly(Boolean offeredTripsOnly) {
        this.offeredTripsOnly = offeredTripsOnly;
    }

    public void setRadius(Double radius) {
        this.radius = radius;
    }

    public void setResultCount(Long resultCount) {
        this.resultCount = resultCount;
    }

    public void setResultPage(Integer resultPage) {
        this.resultPage = resultPage;
    }

    public void setResultSize(Integer resultSize) {
        this.resultSize = resultSize;
    }

    public void setTimeInterval(AppTimeInterval timeInterval) {
        this.timeInterval = timeInterval;
    }
}
