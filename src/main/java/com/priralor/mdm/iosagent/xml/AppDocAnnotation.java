/*
 * Declares accessors for a document annotation: field id and name, x and y coordinates, size,
 * page, font size, category, and signature details through Signdttm, Signatory and a signatory
 * name.
 */
package com.priralor.mdm.iosagent.xml;

public interface AppDocAnnotation {

    public String getFieldId();
    public void setFieldId(String fieldId);

    /**
     * Coordinates, size, page and font size are all Strings, so nothing at this level checks that
     * they are numeric.
     */
    public String getxCoord();

    public void setxCoord(String x);

    public String getyCoord();

    public void setyCoord(String y);

    public String getHeight();

    public void setHeight(String height);

    public String getWidth();

    public void setWidth(String width);

    public String getPage();

    public void setPage(String page);

    public String getFieldName();

    public void setFieldName(String fieldName);

    public String getFontSize();

    public void setFontSize(String fontSize);

    public String getDocumentCategory();

    public void setDocumentCategory(String documentCategory);
    
    public void setSigndttm(Signdttm signdttm);
    
    public Signdttm getSigndttm();
    
    public void setSignatory(Signatory signstry);
    
    public Signatory getSignatory();
    
    public void setSignatoryName(String signatoryName);
    
    public String getSignatoryName();
}
