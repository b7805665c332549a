/*
 * Filter and paging settings for route requests, written as an AppRouteParams element whose
 * children are all optional and left out when null. It mirrors AppLoadListParams except that it
 * has no assignment type, uses an OfferedRouteOnly flag and takes a RouteTimeInterval as its time
 * window. AppRouteRequest sends it under the AppRouteParams element name.
 */
package com.priralor.di.app.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "AppRouteParams", strict = false)
public class AppRouteParams {
    @Element(name = "GeoLocation", required = false)
    private AppGeoLocation geoLocation;
    /**
     * Boxed Boolean: null omits the flag, unlike an explicit false.
     */
    @Element(name = "OfferedRouteOnly", required = false)
    private Boolean offeredRouteOnly;
    @Element(name = "Radius", required = false)
    private Double radius;
    /**
     * A Long count next to Integer page number and page size, so the count can exceed the int
     * range.
     */
    @Element(name = "ResultCount", required = false)
    private Long resultCount;
    @Element(name = "ResultPage", required = false)
    private Integer resultPage;
    @Element(name = "ResultSize", required = false)
    private Integer resultSize;
    /**
     * Nested RouteTimeInterval element, not the AppTimeInterval used by load list filters.
     */
    @Element(name = "TimeInterval", required = false)
    private RouteTimeInterval timeInterval;

    public AppGeoLocation getGeoLocation() {
        return this.geoLocation;
    }

    public Boolean getOfferedRouteOnly() {
        return this.offeredRouteOnly;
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

    public RouteTimeInterval getTimeInterval() {
        return this.timeInterval;
    }

    public void setGeoLocation(AppGeoLocation geoLocation) {
        this.geoLocation = geoLocation;
    }

    public void setOfferedRouteOnly(Boolean offeredRouteOnly) {
        this.offeredRouteOnly = offeredRouteOnly;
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

    public void setTimeInterval(RouteTimeInterval timeInterval) {
        this.timeInterval = timeInterval;
    }
}
