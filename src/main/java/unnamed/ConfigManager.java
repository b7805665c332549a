package unnamed;

import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.android.libs.appscoredb.domain.ReasonCode;
import com.priralor.di.app.xml.AppDimensionType;
import com.priralor.di.app.xml.DIAppStopDetail;

import java.sql.SQLException;
import java.util.List;

/** Turns a stop's line item from the server's XML into its database row. */
public class ConfigManager {
    public static final ConfigManager instance = new ConfigManager();

    public static ConfigManager getInstance() {
        return instance;
    }

    /** An unsaved row of the stop; a missing quantity, weight or volume leaves its columns empty. */
    public StopDetail toStopDetail(DIAppStopDetail appStopDetail, Stop stop) {
        StopDetail stopDetail = new StopDetail();
        stopDetail.setStopId(stop);
        stopDetail.setStopDetailId(appStopDetail.getStopDetailId());
        stopDetail.setStopDetailGuid(appStopDetail.getStopDetailGuid());
        stopDetail.setStopDetailSeq(appStopDetail.getStopDetailSeq());
        stopDetail.setAccountNumber(appStopDetail.getAccountNumber());
        stopDetail.setConfirmationType(appStopDetail.getConfirmationType());
        stopDetail.setConfirmedDQty(appStopDetail.getConfirmedDQty());
        stopDetail.setConfirmedQty(appStopDetail.getConfirmedQty());
        stopDetail.setScannedQuantity(appStopDetail.getScannedQty());
        stopDetail.setDlvType(appStopDetail.getDlvType());
        stopDetail.setExceptionComments(appStopDetail.getExceptionComments());
        stopDetail.setExceptionReasonCode(appStopDetail.getExceptionReasonCode());
        stopDetail.setLineType(appStopDetail.getLineType());
        stopDetail.setOriginalLineNumber(appStopDetail.getOriginalLineNumber());
        stopDetail.setPalletID(appStopDetail.getPalletId());
        stopDetail.setProduct(appStopDetail.getProduct());
        stopDetail.setProductCategory(appStopDetail.getProductCategory());
        stopDetail.setSubProductCategory(appStopDetail.getProductSubCategory());
        stopDetail.setProductIdentifier(appStopDetail.getProductIdentifier());
        stopDetail.setUpdatedProductIdentifier(appStopDetail.getUpdatedProductIdentifier());
        stopDetail.setReferenceText(appStopDetail.getReferenceText());
        stopDetail.setServiceCategory(appStopDetail.getServiceCategory());
        stopDetail.setSourceType(appStopDetail.getSourceType());
        stopDetail.setSubstituteItem(appStopDetail.getSubstituteItem());
        stopDetail.setCommentItem(appStopDetail.getCommitmentItem());
        stopDetail.setReDelivery(appStopDetail.getRedelivery());
        stopDetail.setToteId(appStopDetail.getToteId());
        stopDetail.setPickupConfirmQty(appStopDetail.getPickupConfirmQty());
        stopDetail.setPickupScannedQty(appStopDetail.getPickupScannedQty());
        stopDetail.setPickupExceptionComment(appStopDetail.getPickupExceptionComment());
        stopDetail.setPickupExceptionReasonCode(appStopDetail.getPickupExceptionReasonCode());
        AppDimensionType quantity = appStopDetail.getQuantity();
        if (quantity != null) {
            stopDetail.setQuantity(quantity.getValue() != null ? quantity.getValue().intValue() : null);
            stopDetail.setQuantityUOM(quantity.getUom());
        }
        AppDimensionType weight = appStopDetail.getWeight();
        if (weight != null) {
            stopDetail.setWeight(weight.getValue());
            stopDetail.setWeightUOM(weight.getUom());
            stopDetail.setWeightUOMCode(weight.getWeightUOMCode());
        }
        AppDimensionType volume = appStopDetail.getVolume();
        if (volume != null) {
            stopDetail.setVolume(volume.getValue());
            stopDetail.setVolumeUOM(volume.getUom());
            stopDetail.setVolumeUOMCode(volume.getVolumeUOMCode());
        }
        return stopDetail;
    }

    /**
     * The text of a line item's exception reason: its pickup reason for type "01", its delivery
     * reason otherwise; null when it has none or the code is not among reasonCodes.
     */
    public String getExceptionText(StopDetail detail, List<ReasonCode> reasonCodes, String type) {
        String code = "01".equals(type) ? detail.getPickupExceptionReasonCode() : detail.getExceptionReasonCode();
        if (code != null && reasonCodes != null) {
            for (ReasonCode reasonCode : reasonCodes) {
                if (reasonCode.getCode() != null && reasonCode.getCode().trim().equalsIgnoreCase(code.trim())) {
                    return reasonCode.getCodeValue();
                }
            }
        }
        return null;
    }

    /** Marks the whole ordered quantity of the line as picked up (0 when it has none). */
    public void confirmFullPickup(StopDetail detail) {
        detail.setPickupConfirmQty(detail.getQuantity() == null ? 0.0 : detail.getQuantity().doubleValue());
    }

    /**
     * Confirms the line's pickup in full, or clears its picked and scanned units and pickup
     * exception, and saves it.
     */
    public void setPickupConfirmation(StopDetail detail, boolean confirmed, DeliveryDatabaseHelper dbHelper) throws SQLException {
        if (confirmed) {
            confirmFullPickup(detail);
        } else {
            detail.setPickupConfirmQty(null);
            detail.setPickupScannedQty(0);
            detail.setPickupExceptionReasonCode(null);
            detail.setPickupExceptionComment(null);
        }
        dbHelper.getStopDetailDao().createOrUpdate(detail);
    }
}
