package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.AppDocAnnotation;
import com.priralor.mdm.iosagent.xml.Signatory;
import com.priralor.mdm.iosagent.xml.Signdttm;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * This is the lenient XML form of an annotation. Every element is optional, so any getter here may
 * return null.
 */
@Root(name = "Annotation", strict = false)
public class DIAnnotation implements AppDocAnnotation {

	public DIAnnotation() {
	}

	@Element(name = "DocumentCategory", required = false)
	private String documentCategory;
	@Element(name = "FieldId", required = false)
	private String fieldId;
	@Element(name = "FieldName", required = false)
	private String fieldName;
	/**
	 * Font size, height, page, width and coordinates are kept as the raw strings received. Nothing
	 * here parses them or checks their range.
	 */
	@Element(name = "FontSize", required = false)
	private String fontSize;
	@Element(name = "Height", required = false)
	private String height;
	@Element(name = "Page", required = false)
	private String page;
	/**
	 * Signatory and Signdttm are nested elements with their own types, unlike the plain-text
	 * fields around them.
	 */
	@Element(name = "Signatory", required = false)
	private Signatory signatory;
	@Element(name = "SignatoryName", required = false)
	private String signatoryName;
	@Element(name = "Signdttm", required = false)
	private Signdttm signdttm;
	@Element(name = "Width", required = false)
	private String width;
	/**
	 * The annotation maps the field xCoord to the element XCoord. Renaming the field does not
	 * change the XML, but changing the annotation does.
	 */
	@Element(name = "XCoord", required = false)
	private String xCoord;
	@Element(name = "YCoord", required = false)
	private String yCoord;

	/**
	 * @return the documentCategory
	 */
	@Override
	public String getDocumentCategory() {
		return documentCategory;
	}

	/**
	 * @return the fieldId
	 */
	@Override
	public String getFieldId() {
		return fieldId;
	}

	/**
	 * @return the fieldName
	 */
	@Override
	public String getFieldName() {
		return fieldName;
	}

	/**
	 * @return the fontSize
	 */
	@Override
	public String getFontSize() {
		return fontSize;
	}

	/**
	 * @return the height
	 */
	@Override
	public String getHeight() {
		return height;
	}

	/**
	 * @return the page
	 */
	@Override
	public String getPage() {
		return page;
	}

	/**
	 * @return the signatory
	 */
	@Override
	public Signatory getSignatory() {
		return signatory;
	}

	/**
	 * @return the signatoryName
	 */
	@Override
	public String getSignatoryName() {
		return signatoryName;
	}

	/**
	 * @return the signdttm
	 */
	@Override
	public Signdttm getSigndttm() {
		return signdttm;
	}

	/**
	 * @return the width
	 */
	@Override
	public String getWidth() {
		return width;
	}

	/**
	 * @return the xCoord
	 */
	@Override
	public String getxCoord() {
		return xCoord;
	}

	/**
	 * @return the yCoord
	 */
	@Override
	public String getyCoord() {
		return yCoord;
	}

	/**
	 * @param documentCategory
	 *            the documentCategory to set
	 */
	@Override
	public void setDocumentCategory(String documentCategory) {
		this.documentCategory = documentCategory;
	}

	/**
	 * @param fieldId
	 *            the fieldId to set
	 */
	@Override
	public void setFieldId(String fieldId) {
		this.fieldId = fieldId;
	}

	/**
	 * @param fieldName
	 *            the fieldName to set
	 */
	@Override
	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	/**
	 * @param fontSize
	 *            the fontSize to set
	 */
	@Override
	public void setFontSize(String fontSize) {
		this.fontSize = fontSize;
	}

	/**
	 * @param height
	 *            the height to set
	 */
	@Override
	public void setHeight(String height) {
		this.height = height;
	}

	/**
	 * @param page
	 *            the page to set
	 */
	@Override
	public void setPage(String page) {
		this.page = page;
	}

	/**
	 * @param signatory
	 *            the signatory to set
	 */
	@Override
	public void setSignatory(Signatory signatory) {
		this.signatory = signatory;
	}

	/**
	 * @param signatoryName
	 *            the signatoryName to set
	 */
	@Override
	public void setSignatoryName(String signatoryName) {
		this.signatoryName = signatoryName;
	}

	/**
	 * @param signdttm
	 *            the signdttm to set
	 */
	@Override
	public void setSigndttm(Signdttm signdttm) {
		this.signdttm = signdttm;
	}

	/**
	 * @param width
	 *            the width to set
	 */
	@Override
	public void setWidth(String width) {
		this.width = width;
	}

	/**
	 * @param xCoord
	 *            the xCoord to set
	 */
	@Override
	public void setxCoord(String xCoord) {
		this.xCoord = xCoord;
	}

	/**
	 * @param yCoord
	 *            the yCoord to set
	 */
	@Override
	public void setyCoord(String yCoord) {
		this.yCoord = yCoord;
	}

}
