/*
 * Maps one detail line of a stop to and from XML through the Simple XML framework; a Stop holds
 * these in its StopDetails list. All elements except ProductIdentifier are optional, and absent
 * ones leave their fields null. The getters and setters only expose the fields to Java callers.
 * Simple calls validate after reading each line and passes the same context map it passes to the
 * enclosing Stop, so errors merge into one shared DIValidationException.
 */
package com.priralor.di.integration.xml;

import com.priralor.di.integration.DIConstants;
import com.priralor.di.integration.DIValidationException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Validate;

/**
 * Uses the same "di" prefix and namespace as Stop, so detail elements nested in a stop resolve in
 * the same namespace.
 */
@Namespace(prefix = "di", reference = "http://www.nuvizzards.com/schemas/deliverit/Loads")
@Root(name="StopDetail")
public class StopDetail implements DIConstants {
	/**
	 * Optional elements leave their fields null when absent, and null fields are not written out.
	 */
	@Element(name = "AccountNumber", required = false)
	private String accountNumber;

	@Element(name = "CollectSerialNbr", required = false)
	private String collectSerialNbr;

	@Element(name = "CommitmentItem", required = false)
	private Boolean commitmentItem;

	@Element(name = "ConfirmationType", required = false)
	private String confirmationType;

	@ElementList(name = "CustomAttributes", required = false)
	private List<CustomAttribute> customAttributes;

	@Element(name = "LineType", required = false)
	private String lineType;

	/**
	 * Bound to OriginalLineNumber; read it with getOriginalNumber and set it with
	 * setOriginalLineNumber.
	 */
	@Element(name = "OriginalLineNumber", required = false)
	private Integer originalLineNumber;

	@Element(name = "Product", required = false)
	private String product;

	@Element(name = "ProductCategory", required = false)
	private String productCategory;

	/**
	 * The only element marked required, so the framework treats a StopDetail without
	 * ProductIdentifier as invalid input when reading it.
	 */
	@Element(name = "ProductIdentifier", required = true)
	private String productIdentifer;

	@Element(name = "ProductSubCategory", required = false)
	private String productSubCategory;

	/**
	 * Quantity is a nested DimensionType element, like Volume and Weight, not a plain number.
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

	@Element(name = "UnitPrice", required = false)
	private Double unitPrice;

	/**
	 * The field keeps the same spelling as productIdentifer and binds to the
	 * UpdatedProductIdentifier element.
	 */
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

	/**
	 * Returns originalLineNumber; the getter name differs from the setter setOriginalLineNumber.
	 */
	public Integer getOriginalNumber() {
		return originalLineNumber;
	}

	public String getProduct() {
		return product;
	}

	public String getProductCategory() {
		return productCategory;
	}

	/**
	 * Returns the ProductIdentifier value; after a successful read it was present in the XML.
	 */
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

	/**
	 * Stores the caller's list reference without copying it.
	 */
	public void setCustomAttributes(List<CustomAttribute> customAttributes) {
		this.customAttributes = customAttributes;
	}

	public void setLineType(String lineType) {
		this.lineType = lineType;
	}

	/**
	 * Stores the value that getOriginalNumber returns and that is written as OriginalLineNumber.
	 */
	public void setOriginalLineNumber(Integer originalLineNumber) {
		this.originalLineNumber = originalLineNumber;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public void setProductCategory(String productCategory) {
		this.productCategory = productCategory;
	}

	/**
	 * No null check here; the requirement on ProductIdentifier comes only from the annotation.
	 */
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

	/**
	 * Called by Simple after this line's fields are read. The context map is shared with the
	 * enclosing Stop and with the other detail lines of the same read.
	 */
	@Validate
	public void validate(Map context) {
		// Collected errors are merged into the exception kept in the context under "ERROR_KEY"
		List<ErrorType> errors = new ArrayList<ErrorType>();
		// Reuses any exception already in the context, so errors from several detail lines and
		// from the stop all collect in one exception.
		if (errors.size() > 0) {
			DIValidationException diValidationException = null;
			if (context.containsKey("ERROR_KEY")) {
				diValidationException = (DIValidationException) context.get("ERROR_KEY");
			} else {
				diValidationException = new DIValidationException();
			}
			diValidationException.combineErrors(errors);
			// Stores a newly created exception so that the next validate call in the same read
			// merges into it.
			context.put("ERROR_KEY", diValidationException);
		}
	}
}
