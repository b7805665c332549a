/*
 * Translates SDK enum values into integer codes: a symbology becomes a type code and a result
 * parser becomes a parser mask. Both methods switch on ordinal(), so the mappings depend on the
 * declaration order of Symbology and ReaderDevice.ResultParser. Inserting or reordering constants
 * in those enums silently changes the results.
 */
package com.solvilio.mobile.barcode.sdk;

public class MWUtils {

    private MWUtils() {

    }

    // Cases are the ordinals of the Symbology constants
    public static int mwTypeFromSymbology( Symbology symbology ) {
        // Ordinals with no case fall through and return 0. These include 0, 10, 11, 18, 20, 22,
        // 23, 29 and anything above 31.
        int type = 0;

        switch ( symbology.ordinal() ) {
            case 1:
                type = 1;
                break;
            case 2:
                type = 13;
                break;
            case 3:
                type = 11;
                break;
            case 4:
                type = 10;
                break;
            case 5:
                type = 22;
                break;
            case 6:
            // Two ordinals share type 2 here, so the mapping is not one to one and cannot be
            // reversed.
            case 28:
                type = 2;
                break;
            case 7:
                type = 17;
                break;
            case 8:
                type = 15;
                break;
            case 9:
                type = 18;
                break;
            case 12:
                type = 29;
                break;
            case 13:
                type = 12;
                break;
            case 14:
                type = 34;
                break;
            case 15:
                type = 3;
                break;
            case 16:
                type = 31;
                break;
            case 17:
                type = 30;
                break;
            case 19:
                type = 36;
                break;
            case 21:
                type = 32;
                break;
            case 24:
                type = 23;
                break;
            case 25:
                type = 14;
                break;
            case 26:
                type = 19;
                break;
            case 27:
                type = 16;
                break;
            case 30:
                type = 33;
                break;
            case 31:
                type = 37;
                break;
        }

        return type;
    }

    // Cases are the ordinals of the ResultParser constants
    public static int mwParserMaskForParser( ReaderDevice.ResultParser resultParser ) {
        // Ordinal 0 and any ordinal above 7 give mask 0. Ordinal 1 gives 255, which sets all eight
        // low bits, while ordinals 2 to 7 each give a single bit value from 1 to 32.
        int parser = 0;
        switch ( resultParser.ordinal() ) {
            case 1:
                parser = 255;
                break;
            case 2:
                parser = 8;
                break;
            case 3:
                parser = 1;
                break;
            case 4:
                parser = 16;
                break;
            case 5:
                parser = 4;
                break;
            case 6:
                parser = 2;
                break;
            case 7:
                parser = 32;
                break;
        }
        return parser;
    }

}
