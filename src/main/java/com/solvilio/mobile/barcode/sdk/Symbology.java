package com.solvilio.mobile.barcode.sdk;

/**
 * The barcode symbologies a reader can be set to read. The order is fixed: MWUtils maps the
 * ordinals to the decoder's result types. getName is the name a read result's XML gives.
 */
public enum Symbology {
    UNKNOWN("Unknown", null),
    DATAMATRIX("Data Matrix", "SYMBOL.DATAMATRIX"),
    QR("QR", "SYMBOL.QR"),
    C128("Code 128", "SYMBOL.C128"),
    UPC_EAN("UPC/EAN", "SYMBOL.UPC-EAN"),
    C11("Code 11", "SYMBOL.C11"),
    C39("Code 39", "SYMBOL.C39"),
    C93("Code 93", "SYMBOL.C93"),
    I2O5("Interleaved 2 of 5", "SYMBOL.I2O5"),
    CODABAR("Codabar", "SYMBOL.CODABAR"),
    COOP("COOP 2 of 5", "SYMBOL.COOP"),
    IATA("IATA 2 of 5", "SYMBOL.IATA"),
    MAXICODE("MaxiCode", "SYMBOL.MAXICODE"),
    PDF417("PDF417", "SYMBOL.PDF417"),
    MICROPDF417("Micro PDF417", "SYMBOL.MICROPDF417"),
    DATABAR("Databar", "SYMBOL.DATABAR"),
    PLANET("PLANET", "SYMBOL.PLANET"),
    POSTNET("POSTNET", "SYMBOL.POSTNET"),
    MATRIX("Matrix 2 of 5", "SYMBOL.MATRIX"),
    AUSTRALIAN_POST("Australia Post", "SYMBOL.4STATE-AUS"),
    ITF14("ITF-14", "SYMBOL.ITF14"),
    USPS_4STATE("USPS OneCode", "SYMBOL.4STATE-IMB"),
    DATABAR_EXPANDED("Databar Expanded", "DATABAR.EXPANDED"),
    DATABAR_LIMITED("Databar Limited", "DATABAR.LIMITED"),
    MSI("MSI", "SYMBOL.MSI"),
    AZTECCODE("AztecCode", "SYMBOL.AZTECCODE"),
    DOTCODE("DotCode", "SYMBOL.DOTCODE"),
    C25("Code 25", "SYMBOL.C25"),
    C39_CONVERT_TO_C32("C39 to C32", "SYMBOL.C39-CONVERT-TO-C32"),
    DATABAR_RSS14("Databar RSS-14", "DATABAR.RSS14"),
    UK_POST("British Post", "SYMBOL.4STATE-RMC"),
    TELEPEN("Telepen", "SYMBOL.TELEPEN");

    private final String name;
    private final String dmcc;

    Symbology(String name, String dmcc) {
        this.name = name;
        this.dmcc = dmcc;
    }

    public String getName() {
        return name;
    }

    /** The DMCC setting that turns the symbology on or off, e.g. "SYMBOL.C128". */
    public String getDMCC() {
        return dmcc;
    }

    /** The symbology with the given name, or UNKNOWN. */
    public static Symbology fromName(String name) {
        for (Symbology symbology : values()) {
            if (symbology.name.equals(name)) return symbology;
        }
        return UNKNOWN;
    }
}
