package unnamed;

/**
 * One signature placed on a captured document, with the recipient name and date boxes drawn under
 * it; the reader draws them again when the document is reopened.
 */
public class SignatureEntry {

    public final String signatureImagePath;
    public final String recipientName;
    public final String date;
    public final int pageNo;
    public final float[] signRect;
    public final float[] recipientRect;
    public final float[] dateRect;

    public SignatureEntry(String signatureImagePath, String recipientName, String date, int pageNo,
                          float[] signRect, float[] recipientRect, float[] dateRect) {
        this.signatureImagePath = signatureImagePath;
        this.recipientName = recipientName;
        this.date = date;
        this.pageNo = pageNo;
        this.signRect = signRect;
        this.recipientRect = recipientRect;
        this.dateRect = dateRect;
    }
}
