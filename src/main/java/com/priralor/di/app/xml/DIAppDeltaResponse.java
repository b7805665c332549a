/*
 * Aggregates, under a DeltaResponse element, every kind of change a client may receive in one
 * reply: an accepted route, assignment updates, load and route assignment lists, a multi-load
 * check-in result, recalled loads and routes, and terms of use. Each part is optional, so any
 * subset may be present and absent parts remain null; unknown elements are ignored because the
 * root is non-strict. The class only holds the parts and performs no merging or validation.
 */
package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.AppTermsOfUse;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "DeltaResponse", strict = false)
public class DIAppDeltaResponse {

	@Element(name = "AcceptedRoute", required = false)
	private RouteListResponse acceptedRoute;

	/**
	 * Serialized as an AssignmentUpdates wrapper element whose entries are DIAppAssignmentUpdate
	 * items; an absent wrapper leaves the list null rather than empty.
	 */
	@ElementList(name = "AssignmentUpdates", required = false)
	private List<DIAppAssignmentUpdate> assignmentupdates;

	/**
	 * Kept as the raw string from the XML; no date parsing or format check happens here.
	 */
	@Element(name = "DeltaResponseDate", required = false)
	private String deltaResponseDate;

	@Element(name = "LoadAssignmentListResponse", required = false)
	private DILoadAssignmentListResponse loadAssignmentListResponse;

	@Element(name = "MultiLoadCheckInResponse", required = false)
	private DIMultiLoadCheckInResponse multiLoadCheckInResponse;

	/**
	 * Recalled loads and recalled routes are separate lists with their own wrapper elements, so
	 * either can appear without the other.
	 */
	@ElementList(name = "RecalledLoads", required = false)
	private List<RecalledLoad> recalledLoads;

	@ElementList(name = "RecalledRoutes", required = false)
	private List<RecalledRoute> recalledRoutes;

	@Element(name = "RouteAssignmentListResponse", required = false)
	private RouteAssignmentListResponse routeAssignmentListResponse;

	/**
	 * Typed with the AppTermsOfUse class from the agent package, unlike the other parts, which
	 * come from this package.
	 */
	@Element(name = "TermsOfUse", required = false)
	private AppTermsOfUse termsOfUse;

	public DIAppDeltaResponse() {

	}

	public RouteListResponse getAcceptedRoute() {
		return acceptedRoute;
	}

	public List<DIAppAssignmentUpdate> getAssignmentupdates() {
		return assignmentupdates;
	}

	public String getDeltaResponseDate() {
		return deltaResponseDate;
	}

	public DILoadAssignmentListResponse getLoadAssignmentListResponse() {
		return loadAssignmentListResponse;
	}

	public DIMultiLoadCheckInResponse getMultiLoadCheckInResponse() {
		return multiLoadCheckInResponse;
	}

	public List<RecalledLoad> getRecalledLoads() {
		return recalledLoads;
	}

	public List<RecalledRoute> getRecalledRoutes() {
		return recalledRoutes;
	}

	public RouteAssignmentListResponse getRouteAssignmentListResponse() {
		return routeAssignmentListResponse;
	}

	public AppTermsOfUse getTermsOfUse() {
		return termsOfUse;
	}

	public void setAcceptedRoute(RouteListResponse acceptedRoute) {
		this.acceptedRoute = acceptedRoute;
	}

	public void setAssignmentupdates(List<DIAppAssignmentUpdate> assignmentupdates) {
		this.assignmentupdates = assignmentupdates;
	}

	public void setDeltaResponseDate(String deltaResponseDate) {
		this.deltaResponseDate = deltaResponseDate;
	}

	public void setLoadAssignmentListResponse(DILoadAssignmentListResponse loadAssignmentListResponse) {
		this.loadAssignmentListResponse = loadAssignmentListResponse;
	}

	public void setMultiLoadCheckInResponse(DIMultiLoadCheckInResponse multiLoadCheckInResponse) {
		this.multiLoadCheckInResponse = multiLoadCheckInResponse;
	}

	public void setRecalledLoads(List<RecalledLoad> recalledLoads) {
		this.recalledLoads = recalledLoads;
	}

	public void setRecalledRoutes(List<RecalledRoute> recalledRoutes) {
		this.recalledRoutes = recalledRoutes;
	}

	public void setRouteAssignmentListResponse(RouteAssignmentListResponse routeAssignmentListResponse) {
		this.routeAssignmentListResponse = routeAssignmentListResponse;
	}

	public void setTermsOfUse(AppTermsOfUse termsOfUse) {
		this.termsOfUse = termsOfUse;
	}

}
