/*
 * Stand-in for the RadaeePDF SDK (see com.radaee.pdf.Global): a page as laid out in a view.
 */
package com.radaee.view;

public class PDFVPage {
}
