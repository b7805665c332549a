package com.priralor.android.businessmodule.viewmodule.gsonmodels;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model with capitalized keys (FontSize, YCoord, XCoord). The coordinates arrive as strings
 * and the font size as a number.
 */
public class SignatureJSON {

    @SerializedName("FontSize")
    private Integer fontSize;

    @SerializedName("YCoord")
    private String yCoord;

    @SerializedName("XCoord")
    private String xCoord;

    /**
     * @return The fontSize
     */
    public Integer getFontSize() {
        // A missing or null FontSize reads as 0, so callers never unbox null. The coordinate
        // getters have no such default and can return null.
        if(fontSize != null){
            return fontSize;
        } else {
            return 0;
        }
    }

    /**
     * @return The yCoord
     */
    public String getyCoord() {
        return yCoord;
    }

    /**
     * @return The xCoord
     */
    public String getxCoord() {
        return xCoord;
    }

    /**
     * @param fontSize The FontSize
     */
    public void setFontSize(Integer fontSize) {
        this.fontSize = fontSize;
    }

    /**
     * @param yCoord The YCoord
     */
    public void setyCoord(String yCoord) {
        this.yCoord = yCoord;
    }

    /**
     * @param xCoord The XCoord
     */
    public void setxCoord(String xCoord) {
        this.xCoord = xCoord;
    }

}
