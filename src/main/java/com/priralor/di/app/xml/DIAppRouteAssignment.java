package com.priralor.di.app.xml;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/***
 * Represents Route Xml Root
 */
@Root(name = "Route", strict = false)
public class DIAppRouteAssignment
{

    /**
     * A Route without a RouteHeader element fails to read. The capitalized Java name has no effect
     * on the mapping, because the element name comes from the annotation.
     */
    @Element(name = "RouteHeader", required = true)
    private DIAppRouteAssignmentHeader RouteLoadHeader;

    /**
     * The list is null, not empty, when Stops is absent, and getStops returns this same list
     * instance.
     */
    @ElementList(name = "Stops", required = false)
    private List<DIAppStop> Stops;

    /**
     * @return the RouteLoadHeader
     */
    public DIAppRouteAssignmentHeader getRouteLoadHeader()
    {
        return RouteLoadHeader;
    }

    /**
     * @param RouteLoadHeader the RouteLoadHeader to set
     */
    public void setRouteLoadHeader(DIAppRouteAssignmentHeader RouteLoadHeader)
    {
        this.RouteLoadHeader = RouteLoadHeader;
    }

    /**
     * @return the Stops
     */
    public List<DIAppStop> getStops()
    {
        return Stops;
    }

    /**
     * @param Stops the Stops to set
     */
    public void setStops(List<DIAppStop> Stops)
    {
        this.Stops = Stops;
    }
}
