/*
 * Base for a trip log XML record, bound by Simple annotations that subclasses inherit. It covers
 * driver, carrier, asset, address, rule code, sign-off, odometer, shipment and comments.
 * TripLogGUID, HomeName and RuleCode are required, so reading fails without any of them and
 * writing fails when one is null. Other elements stay null when absent, and non-strict parsing
 * skips unknown children. Only getSignOff departs from plain field access, turning a missing flag
 * into false.
 */
package com.priralor.di.app.xml.hos;

import com.priralor.di.app.xml.AppCommentType;

import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Trip", strict = false)
public abstract class AbstractTrip {

    /*
        <TripLogGUID>{GUID}</TripLogGUID>
		<HomeName>{STRING}</HomeName>
		<LogDate>{DATETIMETZ}</LogDate>
		<Carrier>{STRING}</Carrier>
		<CoDriver>{STRING}</CoDriver>
		<AssetNbr>{STRING}</AssetNbr>
		<Address1>{STRING}</Address1>
		<Address2>{STRING}</Address2>
		<City>{STRING}</City>
		<PostalCode>{STRING}</PostalCode>
		<RuleCode>{RULECODE}</RuleCode>
		<State>{STRING}</State>
		<SignOff>{BOOL::false}</SignOff>
		<SignOffDTTM>{DATETIMETZ}</SignOffDTTM>
		<OdometerStart>{INT}</OdometerStart>
		<OdometerEnd>{INT}</OdometerEnd>
		<ShipmentNbr>{STRING}</ShipmentNbr>
		<Comments>
			<Comment>
				<CommentText>{STRING}</CommentText>
				<CommentType>{COMMENTTYPE}</CommentType>
			</Comment>
		</Comments>

    */

	@Element(name = "TripLogGUID", required = true)
	private String tripLogGUID;

	@Element(data = true, name = "HomeName", required = true)
	private String homeName;

	/**
	 * LogDate is kept as raw text rather than parsed into a Date as SignOffDTTM is. Whatever
	 * format the XML holds passes through unchanged, and callers must parse it themselves.
	 */
	@Element(data = true, name = "LogDate", required = false)
	private String logDate;

	@Element(data = true, name = "Carrier", required = false)
	private String carrier;

	@Element(data = true, name = "CoDriver", required = false)
	private String coDriver;

	/**
	 * Unlike the other text fields, AssetNbr is not written as CDATA, so markup characters in it
	 * are escaped in output.
	 */
	@Element(name = "AssetNbr", required = false)
	private String assetNbr;

	@Element(data = true, name = "Address1", required = false)
	private String address1;

	@Element(data = true, name = "Address2", required = false)
	private String address2 ;

	@Element(data = true, name = "City", required = false)
	private String city;

	@Element(data = true, name = "PostalCode", required = false)
	private String postalCode ;

	@Element(name = "RuleCode", required = true)
	private String ruleCode ;

	@Element(data = true, name = "State", required = false)
	private String state;

	@Element(name = "SignOff", required = false)
	private Boolean signOff;

	@Element(name = "SignOffDTTM", required = false)
	private Date signOffDTTM;

	/**
	 * The odometer values are boxed Integers that stay null when their element is absent, so
	 * callers unboxing them must check for null first.
	 */
	@Element(name = "OdometerStart", required = false)
	private Integer odometerStart;

	@Element(name = "OdometerEnd", required = false)
	private Integer odometerEnd;

	@Element(data = true, name = "ShipmentNbr", required = false)
	private String shipmentNbr;

	/**
	 * Comments is a wrapper element whose children are read as AppCommentType entries. An absent
	 * wrapper leaves the list null rather than empty.
	 */
	@ElementList(name = "Comments", required = false)
	private List<AppCommentType> comments;


	public String getAddress1() {
		return address1;
	}

	public String getAddress2() {
		return address2;
	}

	public String getAssetNbr() {
		return assetNbr;
	}

	public String getCarrier() {
		return carrier;
	}

	public String getCity() {
		return city;
	}

	public String getCoDriver() {
		return coDriver;
	}

	public List<AppCommentType> getComments() {
		return comments;
	}

	public String getHomeName() {
		return homeName;
	}

	public String getLogDate() {
		return logDate;
	}

	public Integer getOdometerEnd() {
		return odometerEnd;
	}

	public Integer getOdometerStart() {
		return odometerStart;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public String getRuleCode() {
		return ruleCode;
	}

	public String getShipmentNbr() {
		return shipmentNbr;
	}

	/**
	 * Returns false both when the flag is false and when it was never set, so callers cannot tell
	 * an explicit false from a missing SignOff element. For null, the signOff != null test
	 * short-circuits before unboxing, avoiding a NullPointerException.
	 */
	public Boolean getSignOff() {
		return signOff != null && signOff;
	}

	public Date getSignOffDTTM() {
		return signOffDTTM;
	}

	public String getState() {
		return state;
	}

	public String getTripLogGUID() {
		return tripLogGUID;
	}

	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	public void setAddress2(String address2) {
		this.address2 = address2;
	}

	public void setAssetNbr(String assetNbr) {
		this.assetNbr = assetNbr;
	}

	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCoDriver(String coDriver) {
		this.coDriver = coDriver;
	}

	public void setComments(List<AppCommentType> comments) {
		this.comments = comments;
	}

	public void setHomeName(String homeName) {
		this.homeName = homeName;
	}

	public void setLogDate(String logDate) {
		this.logDate = logDate;
	}

	public void setOdometerEnd(Integer odometerEnd) {
		this.odometerEnd = odometerEnd;
	}

	public void setOdometerStart(Integer odometerStart) {
		this.odometerStart = odometerStart;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public void setRuleCode(String ruleCode) {
		this.ruleCode = ruleCode;
	}

	public void setShipmentNbr(String shipmentNbr) {
		this.shipmentNbr = shipmentNbr;
	}

	/**
	 * The setter stores null as given. Because Simple writes from the field, not the getter, the
	 * output still omits SignOff even though getSignOff reports false.
	 */
	public void setSignOff(Boolean signOff) {
		this.signOff = signOff;
	}

	public void setSignOffDTTM(Date signOffDTTM) {
		this.signOffDTTM = signOffDTTM;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setTripLogGUID(String tripLogGUID) {
		this.tripLogGUID = tripLogGUID;
	}

}
