package unnamed;

import com.priralor.android.businessmodule.viewmodule.gsonmodels.SignatureJSON;
import com.priralor.android.lib.dicoredb.domain.DocAnnotation;
import com.priralor.android.lib.dicoredb.domain.Document;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.mdm.iosagent.xml.AppDocAnnotation;

/**
 * Turns a document's signature fields from the server's XML into database rows. The signatory
 * and date positions are stored as SignatureJSON text, which the PDF reader parses back.
 */
public class DocAnnotationMapper {
    public static final DocAnnotationMapper instance = new DocAnnotationMapper();

    public static DocAnnotationMapper getInstance() {
        return instance;
    }

    public DocAnnotation toDocAnnotation(AppDocAnnotation appAnnotation, Document document, Stop stop) {
        DocAnnotation docAnnotation = new DocAnnotation();
        docAnnotation.setDocumentId(document);
        docAnnotation.setStopId(stop);
        docAnnotation.setLoadId(stop.getLoadId());
        docAnnotation.setFieldId(appAnnotation.getFieldId());
        docAnnotation.setFieldName(appAnnotation.getFieldName());
        docAnnotation.setxCoord(appAnnotation.getxCoord());
        docAnnotation.setyCoord(appAnnotation.getyCoord());
        docAnnotation.setWidth(appAnnotation.getWidth());
        docAnnotation.setHeight(appAnnotation.getHeight());
        docAnnotation.setPage(appAnnotation.getPage());
        docAnnotation.setSignatoryName(appAnnotation.getSignatoryName());
        if (isNotBlank(appAnnotation.getFontSize())) {
            docAnnotation.setFontSize(Integer.parseInt(appAnnotation.getFontSize().trim()));
        }
        if (appAnnotation.getSignatory() != null) {
            docAnnotation.setSignatory(toFieldPosition(appAnnotation.getSignatory().getxCoord(),
                    appAnnotation.getSignatory().getyCoord(), appAnnotation.getSignatory().getFontSize()));
        }
        if (appAnnotation.getSigndttm() != null) {
            docAnnotation.setSignatoryDttm(toFieldPosition(appAnnotation.getSigndttm().getxCoord(),
                    appAnnotation.getSigndttm().getyCoord(), appAnnotation.getSigndttm().getFontSize()));
        }
        return docAnnotation;
    }

    /** The position as SignatureJSON text; a blank font size is left out. */
    public String toFieldPosition(String xCoord, String yCoord, String fontSize) {
        SignatureJSON position = new SignatureJSON();
        position.setxCoord(xCoord);
        position.setyCoord(yCoord);
        if (isNotBlank(fontSize)) {
            position.setFontSize(Integer.valueOf(fontSize.trim()));
        }
        return GsonHelper.toJson(position);
    }

    public static boolean isNotBlank(String text) {
        return text != null && !text.trim().isEmpty();
    }
}
