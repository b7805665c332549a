/*
 * Base for one inspected asset, bound to XML by Simple annotations that subclasses inherit. It
 * holds the asset's identity, type, reading, repair flags, remarks and attached documents.
 * InspAssetGUID and AssetType are the required elements, so reading fails without them and writing
 * fails when either is null. All other elements may be absent and then stay null.
 */
package com.priralor.di.app.xml.hos;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "InspAsset", strict = false)
public abstract class AbstractInspAsset {

    /*
        <InspAssetGUID>{GUID}</InspAssetGUID>
		<AssetNbr>{STRING}</AssetNbr>
		<AssetType>{ASSETTYPE}</AssetType>
		<RequiresRepair>{BOOL::false}</RequiresRepair>
		<DefectsNotCritical>{BOOL::false}</DefectsNotCritical>
		<DefectsCorrected>{BOOL::false}</DefectsCorrected>
		<MechanicName>{STRING::0..1}</MechanicName>
		<Remarks>{STRING::0..1}</Remarks>
    */

	@Element(name = "InspAssetGUID", required = true)
	private String inspAssetGUID;

	@Element(data = true, name = "AssetNbr", required = false)
	private String assetNbr;

	@Element(data = true, name = "AssetType", required = true)
	private String assetType;

	/**
	 * The reading is held as text. Simple binds it by the annotation name, so the field's
	 * capitalised spelling has no effect on the XML.
	 */
	@Element(data = true, name = "AssetReading", required = false)
	private String AssetReading;

	/**
	 * The three repair flags are boxed and independent: each is null when its element is missing,
	 * and nothing here keeps them consistent with one another.
	 */
	@Element(name = "RequiresRepair", required = false)
	private Boolean requiresRepair;

	@Element(name = "DefectsNotCritical", required = false)
	private Boolean defectsNotCritical;

	@Element(name = "DefectsCorrected", required = false)
	private Boolean defectsCorrected;

	@Element(data = true, name = "MechanicName", required = false)
	private String mechanicName;

	@Element(data = true, name = "Remarks", required = false)
	private String remarks;

	@Element(data = true, name = "RepairRemarks", required = false)
	private String repairRemarks;

	/**
	 * InspDocuments is a wrapper element whose children are read as InspDocument entries. An
	 * absent wrapper leaves the list null rather than empty.
	 */
	@ElementList(name = "InspDocuments", required = false)
	private List<InspDocument> inspDocuments;

	public String getAssetNbr() {
		return assetNbr;
	}

	public String getAssetReading() {
		return AssetReading;
	}

	public String getAssetType() {
		return assetType;
	}

	public Boolean getDefectsCorrected() {
		return defectsCorrected;
	}

	public Boolean getDefectsNotCritical() {
		return defectsNotCritical;
	}

	public String getInspAssetGUID() {
		return inspAssetGUID;
	}

	public List<InspDocument> getInspDocuments() {
		return inspDocuments;
	}

	public String getMechanicName() {
		return mechanicName;
	}

	public String getRemarks() {
		return remarks;
	}

	public String getRepairRemarks() {
		return repairRemarks;
	}

	public Boolean getRequiresRepair() {
		return requiresRepair;
	}

	public void setAssetNbr(String assetNbr) {
		this.assetNbr = assetNbr;
	}

	public void setAssetReading(String assetReading) {
		AssetReading = assetReading;
	}

	public void setAssetType(String assetType) {
		this.assetType = assetType;
	}

	public void setDefectsCorrected(Boolean defectsCorrected) {
		this.defectsCorrected = defectsCorrected;
	}

	public void setDefectsNotCritical(Boolean defectsNotCritical) {
		this.defectsNotCritical = defectsNotCritical;
	}

	public void setInspAssetGUID(String inspAssetGUID) {
		this.inspAssetGUID = inspAssetGUID;
	}

	public void setInspDocuments(List<InspDocument> inspDocuments) {
		this.inspDocuments = inspDocuments;
	}

	public void setMechanicName(String mechanicName) {
		this.mechanicName = mechanicName;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public void setRepairRemarks(String repairRemarks) {
		this.repairRemarks = repairRemarks;
	}

	public void setRequiresRepair(Boolean requiresRepair) {
		this.requiresRepair = requiresRepair;
	}

}
