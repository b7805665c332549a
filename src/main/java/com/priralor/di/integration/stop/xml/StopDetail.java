/*
 * Maps one line item of a stop to and from XML through the Simple XML framework, under the "di"
 * namespace prefix with a StopDetail root element. Every element is declared optional, so each
 * field is left null when its element is absent, and callers must handle null from every getter,
 * including the Boolean, Integer and Double wrappers. The accessors only read and write fields.
 * The one piece of behaviour is validate, which the framework calls after reading the element; it
 * reports problems by merging them into a shared DIValidationException kept in the deserialization
 * session map under "ERROR_KEY".
 */
package com.priralor.di.integration.stop.xml;

import com.priralor.di.integration.DIConstants;
import com.priralor.di.integration.DIValidationException;
import com.priralor.di.integration.xml.CustomAttribute;
import com.priralor.di.integration.xml.ErrorType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Validate;

/**
 * This class holds a stop detail line item data.
 */
@Root(name = "StopDetail")
@Namespace(prefix = "di", reference = "http://www.nuvizzards.com/schemas/deliverit/Stops")
public class StopDetail implements DIConstants {

    @Element(name = "AccountNumber", required = false)
    private String accountNumber;

    @Element(name = "CollectSerialNbr", required = false)
    private String collectSerialNbr;

    /**
     * This is a boxed Boolean rather than boolean so that an absent CommitmentItem stays null,
     * distinct from an explicit false; the same holds for Redelivery and SubstituteItem.
     */
    @Element(name = "CommitmentItem", required = false)
    private Boolean commitmentItem;

    @Element(name = "ConfirmationType", required = false)
    private String confirmationType;

    /**
     * When the CustomAttributes wrapper is absent the list is null, not empty, so
     * getCustomAttributes needs a null check before iterating.
     */
    @ElementList(name = "CustomAttributes", required = false)
    private List<CustomAttribute> customAttributes;

    @Element(name = "LineType", required = false)
    private String lineType;

    @Element(name = "OriginalLineNumber", required = false)
    private Integer originalLineNumber;
    /**
     * Alias for OriginalLineNumber xml tag
     */
    public Integer getOriginalNumber() {
        // Reads the same field as getOriginalLineNumber, so both return the same value and
        // setOriginalLineNumber changes both.
        return this.originalLineNumber;
    }

    @Element(name = "Product", required = false)
    private String product;

    @Element(name = "ProductCategory", required = false)
    private String productCategory;

    @Element(name = "ProductIdentifier", required = false)
    private String productIdentifer;

    @Element(name = "ProductSubCategory", required = false)
    private String productSubCategory;

    /**
     * Quantity, Volume and Weight are nested elements read into DimensionType objects rather than
     * plain numbers.
     */
    @Element(name = "Quantity", required = false)
    private DimensionType quantity;

    @Element(name = "Redelivery", required = false)
    private Boolean redelivery;

    @Element(name = "ReferenceText", required = false)
    private String referenceText;

    @Element(name = "ServiceCategory", required = false)
    private String serviceCategory;

    @Element(name = "StopDetailSeq", required = false)
    private Integer stopDetailSeq;

    @Element(name = "SubstituteItem", required = false)
    private Boolean substituteItem;

    /**
     * Held as a boxed Double, so unboxing it for arithmetic throws NullPointerException when the
     * UnitPrice tag was missing.
     */
    @Element(name = "UnitPrice", required = false)
    private Double unitPrice;

    @Element(name = "UpdatedProductIdentifier", required = false)
    private String updatedProductIdentifer;

    @Element(name = "Volume", required = false)
    private DimensionType volume;

    @Element(name = "Weight", required = false)
    private DimensionType weight;

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getCollectSerialNbr() {
        return collectSerialNbr;
    }

    public Boolean getCommitmentItem() {
        return commitmentItem;
    }

    public String getConfirmationType() {
        return confirmationType;
    }

    public List<CustomAttribute> getCustomAttributes() {
        return customAttributes;
    }

    public String getLineType() {
        return lineType;
    }

    public Integer getOriginalLineNumber() {
        return originalLineNumber;
    }

    public String getProduct() {
        return product;
    }

    public String getProductCategory() {
        return productCategory;
    }

    public String getProductIdentifer() {
        return productIdentifer;
    }

    public String getProductSubCategory() {
        return productSubCategory;
    }

    public DimensionType getQuantity() {
        return quantity;
    }

    public Boolean getRedelivery() {
        return redelivery;
    }

    public String getReferenceText() {
        return referenceText;
    }

    public String getServiceCategory() {
        return serviceCategory;
    }

    public Integer getStopDetailSeq() {
        return stopDetailSeq;
    }

    public Boolean getSubstituteItem() {
        return substituteItem;
    }

    public Double getUnitPrice() {
        return unitPrice;
    }

    public String getUpdatedProductIdentifer() {
        return updatedProductIdentifer;
    }

    public DimensionType getVolume() {
        return volume;
    }

    public DimensionType getWeight() {
        return weight;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setCollectSerialNbr(String collectSerialNbr) {
        this.collectSerialNbr = collectSerialNbr;
    }

    public void setCommitmentItem(Boolean commitmentItem) {
        this.commitmentItem = commitmentItem;
    }

    public void setConfirmationType(String confirmationType) {
        this.confirmationType = confirmationType;
    }

    public void setCustomAttributes(List<CustomAttribute> customAttributes) {
        this.customAttributes = customAttributes;
    };

    public void setLineType(String lineType) {
        this.lineType = lineType;
    }

    public void setOriginalLineNumber(Integer originalLineNumber) {
        this.originalLineNumber = originalLineNumber;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
    }

    public void setProductIdentifer(String productIdentifer) {
        this.productIdentifer = productIdentifer;
    }

    public void setProductSubCategory(String productSubCategory) {
        this.productSubCategory = productSubCategory;
    }

    public void setQuantity(DimensionType quantity) {
        this.quantity = quantity;
    }

    public void setRedelivery(Boolean redelivery) {
        this.redelivery = redelivery;
    }

    public void setReferenceText(String referenceText) {
        this.referenceText = referenceText;
    }

    public void setServiceCategory(String serviceCategory) {
        this.serviceCategory = serviceCategory;
    }

    public void setStopDetailSeq(Integer stopDetailSeq) {
        this.stopDetailSeq = stopDetailSeq;
    }

    public void setSubstituteItem(Boolean substituteItem) {
        this.substituteItem = substituteItem;
    }

    public void setUnitPrice(Double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public void setUpdatedProductIdentifer(String updatedProductIdentifer) {
        this.updatedProductIdentifer = updatedProductIdentifer;
    }

    public void setVolume(DimensionType volume) {
        this.volume = volume;
    }

    public void setWeight(DimensionType weight) {
        this.weight = weight;
    }

    @Validate
    public void validate(Map<String, Object> context) {
        // Problems found for this line item are gathered here first, so they can be added to the
        // shared exception in a single combineErrors call.
        List<ErrorType> errors = new ArrayList<ErrorType>();
        // The session map is touched only when there is at least one error; with an empty list the
        // method leaves the context unchanged.
        if (errors.size() > 0) {
            DIValidationException validationException;
            // Reusing an exception already stored under "ERROR_KEY" lets errors from every
            // validated element in one document build up in a single exception, instead of each
            // element replacing the previous one.
            if (context.containsKey("ERROR_KEY")) {
                validationException = (DIValidationException) context.get("ERROR_KEY");
            } else {
                validationException = new DIValidationException();
            }

            validationException.combineErrors(errors);
            // Putting the exception back makes a newly created one visible to later elements and
            // to whoever reads the session after deserialization.
            context.put("ERROR_KEY", validationException);
        }
    }
}
