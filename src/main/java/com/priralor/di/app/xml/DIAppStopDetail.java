package com.priralor.di.app.xml;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Maps the StopDetail element with Simple XML. Non-strict, so unknown child elements are skipped.
 * Quantity is the only required element: a StopDetail without it fails to read, and writing one
 * whose quantity is null throws.
 */
@Root(name="StopDetail", strict=false)
public class DIAppStopDetail {

	@Element(name="AccountNumber", required=false)
	private String accountNumber;
	@Element(name="CollectSerialNbr", required=false)
	private String collectSerialNbr;
	/**
	 * Boolean wrapper, so an absent element leaves null. Simple reads the text with
	 * Boolean.valueOf, so only "true" in any letter case gives true, and values such as "1" or
	 * "yes" give false. The same holds for Redelivery and SubstituteItem.
	 */
	@Element(name="CommitmentItem", required=false)
	private Boolean commitmentItem;
	@Element(name="ConfirmationType", required=false)
	private String confirmationType;
	/**
	 * ConfirmedDQty and ConfirmedQty are separate elements of different types, Double and Integer.
	 * Each is read on its own and neither is filled from the other.
	 */
	@Element(name="ConfirmedDQty", required=false)
	private Double confirmedDQty;
	@Element(name="ConfirmedQty", required=false)
	private Integer confirmedQty;
	/**
	 * The XML wrapper is CtnContents although the field is ctnConts; the annotation name, not the
	 * field name, sets the tag. Not inline, and a missing wrapper leaves null, not an empty list.
	 */
	@ElementList(name="CtnContents", required=false)
	private List<AppCtnContent> ctnConts;
	@Element(name="DlvType", required=false)
	private String dlvType;
	/**
	 * Written as a CDATA section, so characters such as < and & go out unescaped. ExceptionReason
	 * beside it is written as ordinary escaped text.
	 */
	@Element(name="ExceptionComments", required=false, data=true)
	private String exceptionComments;
	@Element(name="ExceptionReason", required=false)
	private String exceptionReason;
	@Element(name="ExceptionReasonCode", required=false)
	private String exceptionReasonCode;
	@Element(name="LineType", required=false)
	private String lineType;
	/**
	 * Also returned by getOriginalNumber, which reads this same field.
	 */
	@Element(name="OriginalLineNumber", required=false)
	private Integer originalLineNumber;
	@Element(name="PalletId", required=false)
	private String palletId;
	@Element(name="PickupConfirmQty", required=false)
	private Double pickupConfirmQty;
	/**
	 * Unlike ExceptionComments, this comment is written as escaped text, while
	 * PickupExceptionReasonCode below is the one sent as CDATA. Changing either flag changes the
	 * exact text the receiver gets.
	 */
	@Element(name="PickupExceptionComment", required=false)
	private String pickupExceptionComment;
	@Element(name="PickupExceptionReasonCode", required=false, data=true)
	private String pickupExceptionReasonCode;
	/**
	 * Integer wrappers for counts, so absent means null. A value with a decimal point such as 2.5
	 * fails the whole read, since it cannot be parsed as an Integer.
	 */
	@Element(name="PickupScannedQty", required=false)
	private Integer pickupScannedQty;
	@Element(name="Product", required=false)
	private String product;
	@Element(name="ProductCategory", required=false)
	private String productCategory;
	@Element(name="ProductIdentifier", required=false)
	private String productIdentifier;
	@Element(name="ProductSubCategory", required=false)
	private String productSubCategory;
	/**
	 * Quantity, Volume and Weight share AppDimensionType, each read as a nested element; only
	 * Quantity must be present.
	 */
	@Element(name="Quantity", required=true)
	private AppDimensionType quantity;
	@Element(name="Redelivery", required=false)
	private Boolean redelivery;
	@Element(name="ReferenceText", required=false)
	private String referenceText;
	@Element(name="ScannedQty", required=false)
	private Integer scannedQty;
	@Element(name="ServiceCategory", required=false)
	private String serviceCategory;
	@Element(name="SourceType", required=false)
	private String sourceType;
	/**
	 * StopDetailGuid and StopDetailId are the same element names carried by DIAppStopDocument.
	 * Both are optional here and nothing checks that either is set.
	 */
	@Element(name="StopDetailGuid", required=false)
	private String stopDetailGuid;
	@Element(name="StopDetailId", required=false)
	private String stopDetailId;
	/**
	 * Integer wrapper, so a detail without StopDetailSeq holds null; code that orders details by
	 * it must handle null.
	 */
	@Element(name="StopDetailSeq", required=false)
	private Integer stopDetailSeq;
	@Element(name="SubstituteItem", required=false)
	private Boolean substituteItem;
	@Element(name="ToteId", required=false)
	private String toteId;
	/**
	 * Stored as a binary Double, so decimal prices are approximate: adding 0.1 and 0.2 gives
	 * 0.30000000000000004, not 0.3.
	 */
	@Element(name="UnitPrice", required=false)
	private Double unitPrice;
	@Element(name="UpdatedProductIdentifier", required=false)
	private String updatedProductIdentifier;
	@Element(name="Volume", required=false)
	private AppDimensionType volume;
	@Element(name="Weight", required=false)
	private AppDimensionType weight;

	
	/**
	 * @return the accountNumber
	 */

	public String getAccountNumber() {
		return this.accountNumber;
	}

	/**
	 * @return the collectSerialNbr
	 */

	public String getCollectSerialNbr() {
		return this.collectSerialNbr;
	}

	/**
	 * @return the commitmentItem
	 */

	public Boolean getCommitmentItem() {
		return this.commitmentItem;
	}

	/**
	 * @return the confirmationType
	 */

	public String getConfirmationType() {
		return this.confirmationType;
	}

	/**
	 * @return the confirmedDQty
	 */

	public Double getConfirmedDQty() {
		return this.confirmedDQty;
	}

	/**
	 * @return the confirmedQty
	 */

	public Integer getConfirmedQty() {
		return this.confirmedQty;
	}

	/**
	 * @return the ctnConts
	 */

	public List<AppCtnContent> getCtnConts() {
		// Returns the stored list itself, not a copy.
		return this.ctnConts;
	}

	/**
	 * @return the dlvType
	 */

	public String getDlvType() {
		return this.dlvType;
	}

	/**
	 * @return the exceptionComments
	 */

	public String getExceptionComments() {
		return this.exceptionComments;
	}

	/**
	 * @return the exceptionReason
	 */

	public String getExceptionReason() {
		return this.exceptionReason;
	}

	/**
	 * @return the exceptionReasonCode
	 */

	public String getExceptionReasonCode() {
		return this.exceptionReasonCode;
	}

	/**
	 * @return the lineType
	 */

	public String getLineType() {
		return this.lineType;
	}

	/**
	 * @return the originalLineNumber
	 */

	public Integer getOriginalLineNumber() {
		return this.originalLineNumber;
	}

	/**
	 * @return the originalLineNumber
	 */

	public Integer getOriginalNumber() {
		// A second getter over originalLineNumber with no field or setter of its own, so it always
		// equals getOriginalLineNumber. Mapping is on fields, so this getter adds nothing to the
		// XML.
		return this.originalLineNumber;
	}

	/**
	 * @return the palletId
	 */

	public String getPalletId() {
		return this.palletId;
	}

	/**
	 * @return the pickupConfirmQty
	 */

	public Double getPickupConfirmQty() {
		return this.pickupConfirmQty;
	}

	/**
	 * @return the pickupExceptionComment
	 */

	public String getPickupExceptionComment() {
		return this.pickupExceptionComment;
	}

	/**
	 * @return the pickupExceptionReasonCode
	 */

	public String getPickupExceptionReasonCode() {
		return this.pickupExceptionReasonCode;
	}

	/**
	 * @return the pickupScannedQty
	 */

	public Integer getPickupScannedQty() {
		return this.pickupScannedQty;
	}

	/**
	 * @return the product
	 */

	public String getProduct() {
		return this.product;
	}

	/**
	 * @return the productCategory
	 */

	public String getProductCategory() {
		return this.productCategory;
	}

	/**
	 * @return the productIdentifier
	 */

	public String getProductIdentifier() {
		return this.productIdentifier;
	}

	/**
	 * @return the productSubCategory
	 */

	public String getProductSubCategory() {
		return this.productSubCategory;
	}

	/**
	 * @return the quantity
	 */

	public AppDimensionType getQuantity() {
		return this.quantity;
	}

	/**
	 * @return the redelivery
	 */

	public Boolean getRedelivery() {
		return this.redelivery;
	}

	/**
	 * @return the referenceText
	 */

	public String getReferenceText() {
		return this.referenceText;
	}

	/**
	 * @return the scannedQty
	 */

	public Integer getScannedQty() {
		return this.scannedQty;
	}

	/**
	 * @return the serviceCategory
	 */

	public String getServiceCategory() {
		return this.serviceCategory;
	}

	/**
	 * @return the sourceType
	 */

	public String getSourceType() {
		return this.sourceType;
	}

	/**
	 * @return the stopDetailGuid
	 */

	public String getStopDetailGuid() {
		return this.stopDetailGuid;
	}

	/**
	 * @return the stopDetailId
	 */

	public String getStopDetailId() {
		return this.stopDetailId;
	}

	/**
	 * @return the stopDetailSeq
	 */

	public Integer getStopDetailSeq() {
		return this.stopDetailSeq;
	}

	/**
	 * @return the substituteItem
	 */

	public Boolean getSubstituteItem() {
		return this.substituteItem;
	}

	/**
	 * @return the toteId
	 */

	public String getToteId() {
		return this.toteId;
	}

	/**
	 * @return the unitPrice
	 */

	public Double getUnitPrice() {
		return this.unitPrice;
	}

	/**
	 * @return the updatedProductIdentifier
	 */

	public String getUpdatedProductIdentifier() {
		return this.updatedProductIdentifier;
	}

	/**
	 * @return the volume
	 */

	public AppDimensionType getVolume() {
		return this.volume;
	}

	/**
	 * @return the weight
	 */

	public AppDimensionType getWeight() {
		return this.weight;
	}

	/**
	 * @param accountNumber the accountNumber to set
	 */

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	/**
	 * @param collectSerialNbr the collectSerialNbr to set
	 */

	public void setCollectSerialNbr(String collectSerialNbr) {
		this.collectSerialNbr = collectSerialNbr;
	}

	/**
	 * @param commitmentItem the commitmentItem to set
	 */

	public void setCommitmentItem(Boolean commitmentItem) {
		this.commitmentItem = commitmentItem;
	}

	/**
	 * @param confirmationType the confirmationType to set
	 */

	public void setConfirmationType(String confirmationType) {
		this.confirmationType = confirmationType;
	}

	/**
	 * @param confirmedDQty the confirmedDQty to set
	 */

	public void setConfirmedDQty(Double confirmedDQty) {
		this.confirmedDQty = confirmedDQty;
	}

	/**
	 * @param confirmedQty the confirmedQty to set
	 */

	public void setConfirmedQty(Integer confirmedQty) {
		this.confirmedQty = confirmedQty;
	}

	/**
	 * @param ctnConts the ctnConts to set
	 */

	public void setCtnConts(List<AppCtnContent> ctnConts) {
		// Keeps the caller's list reference rather than copying it.
		this.ctnConts = ctnConts;
	}

	/**
	 * @param dlvType the dlvType to set
	 */

	public void setDlvType(String dlvType) {
		this.dlvType = dlvType;
	}

	/**
	 * @param exceptionComments the exceptionComments to set
	 */

	public void setExceptionComments(String exceptionComments) {
		this.exceptionComments = exceptionComments;
	}

	/**
	 * @param exceptionReason the exceptionReason to set
	 */

	public void setExceptionReason(String exceptionReason) {
		this.exceptionReason = exceptionReason;
	}

	/**
	 * @param exceptionReasonCode the exceptionReasonCode to set
	 */

	public void setExceptionReasonCode(String exceptionReasonCode) {
		this.exceptionReasonCode = exceptionReasonCode;
	}

	/**
	 * @param lineType the lineType to set
	 */

	public void setLineType(String lineType) {
		this.lineType = lineType;
	}

	/**
	 * @param originalLineNumber the originalLineNumber to set
	 */

	public void setOriginalLineNumber(Integer originalLineNumber) {
		this.originalLineNumber = originalLineNumber;
	}

	/**
	 * @param palletId the palletId to set
	 */

	public void setPalletId(String palletId) {
		this.palletId = palletId;
	}

	/**
	 * @param pickupConfirmQty the pickupConfirmQty to set
	 */

	public void setPickupConfirmQty(Double pickupConfirmQty) {
		this.pickupConfirmQty = pickupConfirmQty;
	}

	/**
	 * @param pickupExceptionComment the pickupExceptionComment to set
	 */

	public void setPickupExceptionComment(String pickupExceptionComment) {
		this.pickupExceptionComment = pickupExceptionComment;
	}

	/**
	 * @param pickupExceptionReasonCode the pickupExceptionReasonCode to set
	 */

	public void setPickupExceptionReasonCode(String pickupExceptionReasonCode) {
		this.pickupExceptionReasonCode = pickupExceptionReasonCode;
	}

	/**
	 * @param pickupScannedQty the pickupScannedQty to set
	 */

	public void setPickupScannedQty(Integer pickupScannedQty) {
		this.pickupScannedQty = pickupScannedQty;
	}

	/**
	 * @param product the product to set
	 */

	public void setProduct(String product) {
		this.product = product;
	}

	/**
	 * @param productCategory the productCategory to set
	 */

	public void setProductCategory(String productCategory) {
		this.productCategory = productCategory;
	}

	/**
	 * @param productIdentifier the productIdentifier to set
	 */

	public void setProductIdentifier(String productIdentifier) {
		this.productIdentifier = productIdentifier;
	}

	/**
	 * @param productSubCategory the productSubCategory to set
	 */

	public void setProductSubCategory(String productSubCategory) {
		this.productSubCategory = productSubCategory;
	}

	/**
	 * @param quantity the quantity to set
	 */

	public void setQuantity(AppDimensionType quantity) {
		// A null quantity set here makes serialization throw, because Quantity is required.
		this.quantity = quantity;
	}

	/**
	 * @param redelivery the redelivery to set
	 */

	public void setRedelivery(Boolean redelivery) {
		this.redelivery = redelivery;
	}

	/**
	 * @param referenceText the referenceText to set
	 */

	public void setReferenceText(String referenceText) {
		this.referenceText = referenceText;
	}

	/**
	 * @param scannedQty the scannedQty to set
	 */

	public void setScannedQty(Integer scannedQty) {
		this.scannedQty = scannedQty;
	}

	/**
	 * @param serviceCategory the serviceCategory to set
	 */

	public void setServiceCategory(String serviceCategory) {
		this.serviceCategory = serviceCategory;
	}

	/**
	 * @param sourceType the sourceType to set
	 */

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	/**
	 * @param stopDetailGuid the stopDetailGuid to set
	 */

	public void setStopDetailGuid(String stopDetailGuid) {
		this.stopDetailGuid = stopDetailGuid;
	}

	/**
	 * @param stopDetailId the stopDetailId to set
	 */

	public void setStopDetailId(String stopDetailId) {
		this.stopDetailId = stopDetailId;
	}

	/**
	 * @param stopDetailSeq the stopDetailSeq to set
	 */

	public void setStopDetailSeq(Integer stopDetailSeq) {
		this.stopDetailSeq = stopDetailSeq;
	}

	/**
	 * @param substituteItem the substituteItem to set
	 */

	public void setSubstituteItem(Boolean substituteItem) {
		this.substituteItem = substituteItem;
	}

	/**
	 * @param toteId the toteId to set
	 */

	public void setToteId(String toteId) {
		this.toteId = toteId;
	}

	/**
	 * @param unitPrice the unitPrice to set
	 */

	public void setUnitPrice(Double unitPrice) {
		this.unitPrice = unitPrice;
	}

	/**
	 * @param updatedProductIdentifier the updatedProductIdentifier to set
	 */
	public void setUpdatedProductIdentifier(String updatedProductIdentifier) {
		this.updatedProductIdentifier = updatedProductIdentifier;
	}

	/**
	 * @param volume the volume to set
	 */

	public void setVolume(AppDimensionType volume) {
		this.volume = volume;
	}

	/**
	 * @param weight the weight to set
	 */

	public void setWeight(AppDimensionType weight) {
		this.weight = weight;
	}
	
}
