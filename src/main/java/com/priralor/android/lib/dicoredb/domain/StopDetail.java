/*
 * Maps one row of the ORMLite table "StopDetail" onto a Java object holding a stop's product,
 * quantity, unit-of-measure, exception, redelivery, return and pickup values. Each persisted field
 * takes its column name from a string constant declared at the end of the class, so the
 * annotations and any query code share one spelling. The stopId field is a foreign reference to a
 * Stop row, and ORMLite stores only that Stop's id in the column. Most accessors pass the raw
 * nullable field through, while weight, volume and localReDelivery substitute a default for null.
 * The BaseObject overrides report the type name and the stopDetailId string for custom object and
 * attribute handling, and equality is based on the id and guid pair.
 */
package com.priralor.android.lib.dicoredb.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.priralor.android.libs.appscoredb.domain.BaseObject;

import java.util.Objects;

/**
 * The table name is the literal "StopDetail", the same text that getCustomAttributeObjectType and
 * getCustomTargetObjectType return.
 */
@DatabaseTable(tableName = "StopDetail")
public class StopDetail extends BaseObject {

    // StopDetailId
    @DatabaseField(columnName = STOP_DETAIL_ID, id = true)
    private String stopDetailId;

    // Account number
    @DatabaseField(columnName = ACCOUNT_NUMBER, canBeNull = true)
    private String accountNumber;

    // CommitmentItem
    @DatabaseField(columnName = COMMITMENT_ITEM, canBeNull = true)
    private Boolean commitmentItem;

    // ExceptionComments
    @DatabaseField(columnName = EXCEPTION_COMMENTS, canBeNull = true)
    private String exceptionComments;

    // ExceptionReasonCode
    @DatabaseField(columnName = EXCEPTION_REASON_CODE, canBeNull = true)
    private String exceptionReasonCode;

    // Confirmation Quantity
    @DatabaseField(columnName = CONFIRMED_QTY, canBeNull = true)
    private Integer confirmedQty;

    // LineType
    @DatabaseField(columnName = LINE_TYPE, canBeNull = true)
    private String lineType;

    // ConfirmationType
    @DatabaseField(columnName = CONFIRMATION_TYPE, canBeNull = true)
    private String confirmationType;

    // ConfirmedDQty
    @DatabaseField(columnName = CONFIRMED_DQTY, canBeNull = true)
    private Double confirmedDQty;

    // ServiceCategory
    @DatabaseField(columnName = SERVICE_CATEGORY, canBeNull = true)
    private String serviceCategory;

    // ProductIdentifier
    @DatabaseField(columnName = PRODUCT_IDENTIFIER, canBeNull = true)
    private String productIdentifier;

    // ProductCategory
    @DatabaseField(columnName = PRODUCT_CATEGORY, canBeNull = true)
    private String productCategory;

    // ProductSubCategory
    @DatabaseField(columnName = PRODUCT_SUB_CATEGORY, canBeNull = true)
    private String subProductCategory;

    // Reference text
    @DatabaseField(columnName = REFERENCE_TEXT, canBeNull = true)
    private String referenceText;

    // Product
    @DatabaseField(columnName = PRODUCT, canBeNull = true)
    private String product;

    // SourceType
    @DatabaseField(columnName = SOURCE_TYPE, canBeNull = true)
    private String sourceType;

    // quantity
    @DatabaseField(columnName = QUANTITY)
    private Integer quantity;

    // StopDetailSeq
    @DatabaseField(columnName = STOP_DETAIL_SEQ, canBeNull = true)
    private Integer stopDetailSeq;

    // pallet ID
    @DatabaseField(columnName = PALLET_ID, canBeNull = true)
    private String palletID;

    // stopId
    @DatabaseField(columnName = STOP_ID, foreign = true, columnDefinition = "VARCHAR references Stop(StopId) on delete cascade")
    private Stop stopId;

    // weight
    @DatabaseField(columnName = WEIGHT)
    private Double weight;

    // volume
    @DatabaseField(columnName = VOLUME)
    private Double volume;

    // uom - uom code
    @DatabaseField(columnName = WEIGHT_UOM, canBeNull = true)
    private String weightUOM;
    @DatabaseField(columnName = WEIGHT_UOM_CODE, canBeNull = true)
    private String weightUOMCode;
    /**
     * Unit text for the quantity field, kept apart from the weight and volume units.
     */
    @DatabaseField(columnName = QUANTITY_UOM, canBeNull = true)
    private String quantityUOM;

    // volume uom - volume uom code
    @DatabaseField(columnName = VOLUME_UOM, canBeNull = true)
    private String volumeUOM;
    @DatabaseField(columnName = VOLUME_UOM_CODE, canBeNull = true)
    private String volumeUOMCode;

    // dlvType
    @DatabaseField(columnName = DLV_TYPE, canBeNull = true)
    private String dlvType;

    // ScannedQuantity
    @DatabaseField(columnName = SCANNED_QTY, canBeNull = true)
    private Integer scannedQty;

    // OriginalLineNumber
    @DatabaseField(columnName = ORIGINAL_LINE_NUMBER)
    private Integer originalLineNumber;

    // Substitute Item
    @DatabaseField(columnName = SUBSTITUTE_ITEM, canBeNull = true)
    private Boolean substituteItem;
    /**
     * Held in its own column next to productIdentifier, so one row can carry both the original and
     * the updated identifier.
     */
    @DatabaseField(columnName = UPDATE_PRODUCT_IDENTIFIER, canBeNull = true)
    private String updatedProductIdentifier;

    // ReDelivery
    @DatabaseField(columnName = REDELIVERY, canBeNull = true)
    private Boolean reDelivery;

    // LocalRedelivery
    @DatabaseField(columnName = LOCAL_REDELIVERY, canBeNull = true)
    private Boolean localReDelivery;

    // StopDetailGuid
    @DatabaseField(columnName = STOP_DETAIL_GUID, canBeNull = true)
    private String stopDetailGuid;

    // return and pickup quantities
    @DatabaseField(columnName = RETURN_CONFIRM_QUANTITY, canBeNull = true)
    private Integer returnConfirmQty;

    /**
     * The return and pickup counts are nullable wrappers whose getters pass null through, unlike
     * getWeight and getVolume.
     */
    @DatabaseField(columnName = RETURN_TOTAL_QUANTITY, canBeNull = true)
    private Integer returnTotalQty;

    @DatabaseField(columnName = RETURN_SCANNED_QUANTITY, canBeNull = true)
    private Integer returnScannedQty;

    @DatabaseField(columnName = TOTE_ID, canBeNull = true)
    private String toteId;

    @DatabaseField(columnName = PICKUP_SCANNED_QUANTITY, canBeNull = true)
    private Integer pickupScannedQty;

    /**
     * A Double, while the matching pickupScannedQty is an Integer, so callers comparing the two
     * must convert one side.
     */
    @DatabaseField(columnName = PICKUP_CONFIRM_QUANTITY, canBeNull = true)
    private Double pickupConfirmQty;

    @DatabaseField(columnName = PICKUP_EXCEPTION_COMMENT, canBeNull = true)
    private String pickupExceptionComment;

    @DatabaseField(columnName = PICKUP_EXCEPTION_REASON_CODE, canBeNull = true)
    private String pickupExceptionReasonCode;


    public String getAccountNumber() {
        return accountNumber;
    }

    public String getConfirmationType() {
        return confirmationType;
    }

    public Double getConfirmedDQty() {
        return confirmedDQty;
    }

    public Integer getConfirmedQty() {
        return confirmedQty;
    }

    public String getDlvType() {
        return dlvType;
    }

    public String getExceptionComments() {
        return exceptionComments;
    }

    public String getExceptionReasonCode() {
        return exceptionReasonCode;
    }

    public String getLineType() {
        return lineType;
    }

    /**
     * Turns a null column into false, so callers can unbox the result safely; isReDelivery and
     * isSubstituteItem return the raw field, and unboxing a null from those throws
     * NullPointerException.
     */
    public Boolean getLocalReDelivery() {
        if (localReDelivery == null)
            return false;
        else
            return localReDelivery;
    }

    public Integer getOriginalLineNumber() {
        return originalLineNumber;
    }

    public String getPalletID() {
        return palletID;
    }

    public String getProduct() {
        return product;
    }

    public String getProductCategory() {
        return productCategory;
    }

    public String getProductIdentifier() {
        return productIdentifier;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public String getQuantityUOM() {
        return quantityUOM;
    }

    public String getReferenceText() {
        return referenceText;
    }

    /**
     * Reads the scannedQty field stored in column "ScannedQty"; the accessor name differs from the
     * field name.
     */
    public Integer getScannedQuantity() {
        return scannedQty;
    }

    public String getServiceCategory() {
        return serviceCategory;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getStopDetailGuid() {
        return stopDetailGuid;
    }

    public String getStopDetailId() {
        return stopDetailId;
    }

    public Integer getStopDetailSeq() {
        return stopDetailSeq;
    }

    /**
     * ORMLite stores only the referenced Stop's id in this column, so a loaded StopDetail's Stop
     * has just that id filled unless it is refreshed separately.
     */
    public Stop getStopId() {
        return stopId;
    }

    public String getSubProductCategory() {
        return subProductCategory;
    }

    public String getUpdatedProductIdentifier() {
        return updatedProductIdentifier;
    }

    /**
     * Returns 0.0 for an unset volume, so a caller cannot tell a missing value from a real zero;
     * for example setVolume(null) followed by getVolume() yields 0.0.
     */
    public Double getVolume() {
        return volume == null ? 0d : volume.doubleValue();
    }

    public String getVolumeUOM() {
        return volumeUOM;
    }

    public String getVolumeUOMCode() {
        return volumeUOMCode;
    }

    /**
     * Same null-to-0.0 rule as getVolume: a null weight reads as 0.0.
     */
    public Double getWeight() {
        return weight == null ? 0d : weight.doubleValue();
    }

    public String getWeightUOM() {
        return weightUOM;
    }

    public String getWeightUOMCode() {
        return weightUOMCode;
    }

    /**
     * Returns the commitmentItem field as stored, including null when the column is empty.
     */
    public Boolean isCommentItem() {
        return commitmentItem;
    }

    public Boolean isReDelivery() {
        return reDelivery;
    }

    public Boolean isSubstituteItem() {
        return substituteItem;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    /**
     * Writes the commitmentItem field, which is stored in column "CommitmentItem".
     */
    public void setCommentItem(Boolean commentItem) {
        this.commitmentItem = commentItem;
    }

    public void setConfirmationType(String confirmationType) {
        this.confirmationType = confirmationType;
    }

    public void setConfirmedDQty(Double confirmedDQty) {
        this.confirmedDQty = confirmedDQty;
    }

    public void setConfirmedQty(Integer confirmedQty) {
        this.confirmedQty = confirmedQty;
    }

    public void setDlvType(String dlvType) {
        this.dlvType = dlvType;
    }

    public void setExceptionComments(String exceptionComments) {
        this.exceptionComments = exceptionComments;
    }

    public void setExceptionReasonCode(String exceptionReasonCode) {
        this.exceptionReasonCode = exceptionReasonCode;
    }

    public void setLineType(String lineType) {
        this.lineType = lineType;
    }

    public void setLocalReDelivery(Boolean localReDelivery) {
        this.localReDelivery = localReDelivery;
    }

    public void setOriginalLineNumber(Integer originalLineNumber) {
        this.originalLineNumber = originalLineNumber;
    }

    public void setPalletID(String palletID) {
        this.palletID = palletID;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
    }

    public void setProductIdentifier(String productIdentifier) {
        this.productIdentifier = productIdentifier;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public void setQuantityUOM(String quantityUOM) {
        this.quantityUOM = quantityUOM;
    }

    public void setReDelivery(Boolean reDelivery) {
        this.reDelivery = reDelivery;
    }

    public void setReferenceText(String referenceText) {
        this.referenceText = referenceText;
    }

    public void setScannedQuantity(Integer scannedQty) {
        this.scannedQty = scannedQty;
    }

    public void setServiceCategory(String serviceCategory) {
        this.serviceCategory = serviceCategory;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setStopDetailGuid(String stopDetailGuid) {
        this.stopDetailGuid = stopDetailGuid;
    }

    /**
     * stopDetailId is the primary key but is not generated, so it must be set before the row is
     * created; ORMLite updates and deletes locate the row by this value.
     */
    public void setStopDetailId(String stopDetailId) {
        this.stopDetailId = stopDetailId;
    }

    public void setStopDetailSeq(Integer stopDetailSeq) {
        this.stopDetailSeq = stopDetailSeq;
    }

    /**
     * The Stop passed here must already carry its StopId, because that id is what ORMLite writes
     * into the foreign column.
     */
    public void setStopId(Stop stopId) {
        this.stopId = stopId;
    }

    public void setSubProductCategory(String subProductCategory) {
        this.subProductCategory = subProductCategory;
    }

    public void setSubstituteItem(Boolean substituteItem) {
        this.substituteItem = substituteItem;
    }

    public void setUpdatedProductIdentifier(String updatedProductIdentifier) {
        this.updatedProductIdentifier = updatedProductIdentifier;
    }

    public void setVolume(Double volume) {
        this.volume = volume;
    }

    public void setVolumeUOM(String volumeUOM) {
        this.volumeUOM = volumeUOM;
    }

    public void setVolumeUOMCode(String volumeUOMCode) {
        this.volumeUOMCode = volumeUOMCode;
    }

    public void setWeight(Double weight) {
        this.weight = weight;
    }

    public void setWeightUOM(String weightUOM) {
        this.weightUOM = weightUOM;
    }

    public void setWeightUOMCode(String weightUOMCode) {
        this.weightUOMCode = weightUOMCode;
    }

    public String getToteId() {
        return toteId;
    }

    public void setToteId(String toteId) {
        this.toteId = toteId;
    }

    public Integer getReturnConfirmQty() {
        return returnConfirmQty;
    }

    public void setReturnConfirmQty(Integer returnConfirmQty) {
        this.returnConfirmQty = returnConfirmQty;
    }

    public Integer getReturnScannedQty() {
        return returnScannedQty;
    }

    public void setReturnScannedQty(Integer returnScannedQty) {
        this.returnScannedQty = returnScannedQty;
    }

    public Integer getReturnTotalQty() {
        return returnTotalQty;
    }

    public void setReturnTotalQty(Integer returnTotalQty) {
        this.returnTotalQty = returnTotalQty;
    }

    public Double getPickupConfirmQty() {
        return pickupConfirmQty;
    }

    public void setPickupConfirmQty(Double pickupConfirmQty) {
        this.pickupConfirmQty = pickupConfirmQty;
    }

    public String getPickupExceptionComment() {
        return pickupExceptionComment;
    }

    public void setPickupExceptionComment(String pickupExceptionComment) {
        this.pickupExceptionComment = pickupExceptionComment;
    }

    public String getPickupExceptionReasonCode() {
        return pickupExceptionReasonCode;
    }

    public void setPickupExceptionReasonCode(String pickupExceptionReasonCode) {
        this.pickupExceptionReasonCode = pickupExceptionReasonCode;
    }

    public Integer getPickupScannedQty() {
        return pickupScannedQty;
    }

    public void setPickupScannedQty(Integer pickupScannedQty) {
        this.pickupScannedQty = pickupScannedQty;
    }

    @Override
    public String getCustomAttributeObjectType() {
        return "StopDetail";
    }

    @Override
    public String getCustomTargetObjectType() {
        return "StopDetail";
    }

    /**
     * A String argument resolves to String.valueOf(Object), so an unset id produces the text
     * "null" rather than throwing.
     */
    @Override
    public String getCustomTargetObjectId() {
        return String.valueOf(getStopDetailId());
    }

    @Override
    public String getCustomAttributeValObjectId() {
        return String.valueOf(getStopDetailId());
    }

    /**
     * Both support flags are constant true for every StopDetail.
     */
    @Override
    public boolean isCustomObjectSupported() {
        return true;
    }

    @Override
    public boolean isCustomAttributeSupported() {
        return true;
    }

    /**
     * Identity is stopDetailId plus stopDetailGuid. Either id and either guid may be null.
     */
    @Override
    public boolean equals(Object o) {
        // Identity short-cut: an object is always equal to itself without comparing fields.
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means an instance of a subclass never
        // equals a plain StopDetail, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;

        StopDetail that = (StopDetail) o;

        // Objects.equals counts two nulls as equal, so two new details with null id and null guid
        // compare equal; id "A" with guid null against id "A" with guid "g1" is unequal because of
        // the second check.
        if (!Objects.equals(stopDetailId, that.stopDetailId)) return false;
        return Objects.equals(stopDetailGuid, that.stopDetailGuid);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal objects share a hash; both
        // fields have setters, so changing either one while the object sits in a HashSet or
        // HashMap key leaves it under its old hash.
        return Objects.hash(stopDetailId, stopDetailGuid);
    }

    /**
     * These compile-time constants are the physical column names used by the annotations above;
     * changing a value renames the column in the mapping, and tables already created with the old
     * name would no longer match.
     */
    public static final String STOP_DETAIL_ID  = "StopDetailId";
    public static final String STOP_ID  = "StopId";
    public static final String PRODUCT  = "Product";
    public static final String DLV_TYPE  = "DlvType";
    public static final String QUANTITY  = "Quantity";
    public static final String STOP_DETAIL_SEQ  = "StopDetailSeq";
    public static final String WEIGHT  = "Weight";
    public static final String VOLUME  = "Volume";
    public static final String UPDATE_PRODUCT_IDENTIFIER = "UpdatedProductIdentifier";
    public static final String SUBSTITUTE_ITEM = "SubstituteItem";
    public static final String SCANNED_QTY = "ScannedQty";

    public static final String WEIGHT_UOM = "WeightUOM";
    public static final String WEIGHT_UOM_CODE = "WeightUOMCode";
    public static final String VOLUME_UOM_CODE = "VolumeUOMCode";
    public static final String VOLUME_UOM = "VolumeUOM";
    public static final String QUANTITY_UOM = "QuantityUOM";
    public static final String ORIGINAL_LINE_NUMBER = "OriginalLineNumber";
    public static final String PRODUCT_IDENTIFIER = "ProductIdentifier";

    public static final String REFERENCE_TEXT = "ReferenceText";
    public static final String LINE_TYPE = "LineType";
    public static final String CONFIRMATION_TYPE = "ConfirmationType";
    public static final String CONFIRMED_QTY = "ConfirmedQty";
    public static final String CONFIRMED_DQTY = "ConfirmedDQty";

    public static final String PRODUCT_CATEGORY = "ProductCategory";
    public static final String PRODUCT_SUB_CATEGORY = "ProductSubCategory";
    public static final String EXCEPTION_COMMENTS = "ExceptionComments";
    public static final String EXCEPTION_REASON_CODE = "ExceptionReasonCode";
    public static final String SERVICE_CATEGORY = "ServiceCategory";

    public static final String COMMITMENT_ITEM = "CommitmentItem";
    public static final String SOURCE_TYPE = "SourceType";
    public static final String ACCOUNT_NUMBER = "AccountNumber";

    /**
     * The column is spelled "PalletId" even though the field is palletID; queries must use this
     * constant's spelling.
     */
    public static final String PALLET_ID = "PalletId";

    public static final String REDELIVERY = "Redelivery";
    public static final String LOCAL_REDELIVERY = "LocalRedelivery";
    public static final String STOP_DETAIL_GUID = "StopDetailGuid";
    /**
     * A value constant rather than a column name: no field annotation in this class refers to it.
     */
    public static final String ADD_SERVICE_SOURCE_TYPE_FROM_APP = "03";


    // return and pickup column names
    public static final String RETURN_CONFIRM_QUANTITY = "ReturnConfirmQuantity";
    /**
     * The return, tote and pickup column names follow, each used by exactly one field annotation
     * above.
     */
    public static final String RETURN_TOTAL_QUANTITY = "ReturnTotalQuantity";
    public static final String RETURN_SCANNED_QUANTITY = "ReturnScannedQuantity";
    public static final String TOTE_ID = "toteId";

    public static final String PICKUP_SCANNED_QUANTITY = "PickupScannedQty";
    public static final String PICKUP_CONFIRM_QUANTITY = "PickupConfirmQty";
    public static final String PICKUP_EXCEPTION_COMMENT = "PickupExceptionComment";
    public static final String PICKUP_EXCEPTION_REASON_CODE = "PickupExceptionReasonCode";
}
