/*
 * Holds one result's integer ID together with its image bytes and image graphics string, all of
 * which the setters can change later.
 */
package com.solvilio.dataman.sdk;

public class GraphicalResult {
    private int id;
    private byte[] imageData;
    private String imageGraphicsData;

    /**
     * Defaults are ID 0, a null byte array and an empty graphics string, so the graphics data
     * starts as empty rather than null.
     */
    public GraphicalResult() {
        this.id = 0;
        this.imageData = null;
        this.imageGraphicsData = "";
    }

    public GraphicalResult(int id, byte[] imageData, String imageGraphicsData) {
        this.id = id;
        // Keeps the caller's array reference without copying, so later changes to that array show
        // through getImageData.
        this.imageData = imageData;
        this.imageGraphicsData = imageGraphicsData;
    }

    public int getID() {
        return this.id;
    }

    public byte[] getImageData() {
        return this.imageData;
    }

    public String getImageGraphicsData() {
        return this.imageGraphicsData;
    }

    public void setImageData(byte[] imagedata) {
        this.imageData = imagedata;
    }

    public void setImageGraphicsData(String imageGraphics) {
        this.imageGraphicsData = imageGraphics;
    }

    /**
     * Returns the ID just stored, so the caller can use the assigned value directly.
     */
    public int setID(int idData) {
        this.id = idData;
        return this.id;
    }
}
