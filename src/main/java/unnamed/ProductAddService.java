package unnamed;

import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.android.lib.dicoredb.domain.StopDetail;

import java.sql.SQLException;
import java.util.List;

/**
 * Records an added product on a line the stop already holds for the same identifier: an edited
 * line (isAlreadyAdded) takes the typed quantity, any other match adds it. Returns that line, or
 * null when the stop has no such line, so that the caller creates a new one.
 */
public class ProductAddService {

    public static AppLogger logger = new AppLogger(ProductAddService.class);
    private static ProductAddService instance;

    public static synchronized ProductAddService getInstance() {
        if (instance == null) {
            instance = new ProductAddService();
        }
        return instance;
    }

    public StopDetail addProduct(Stop stop, String productId, int quantity, String productName, DeliveryDatabaseHelper dbHelper,
                                 String comments, boolean isPickup, boolean isAlreadyAdded) {
        if (stop == null || productId == null || productId.trim().isEmpty()) {
            return null;
        }
        try {
            List<StopDetail> details = dbHelper.getStopDetailDao().findDetailsForStopWithoutReturnType(stop);
            for (StopDetail detail : details) {
                if (detail.getProductIdentifier() == null || !detail.getProductIdentifier().equalsIgnoreCase(productId.trim())) {
                    continue;
                }
                int qty = quantity;
                if (!isAlreadyAdded && detail.getQuantity() != null) {
                    qty = detail.getQuantity() + quantity;
                }
                detail.setQuantity(qty);
                if (isPickup) {
                    detail.setPickupConfirmQty((double) qty);
                } else {
                    detail.setConfirmedQty(qty);
                }
                if (comments != null && !comments.isEmpty()) {
                    detail.setReferenceText(comments);
                }
                dbHelper.getStopDetailDao().update(detail);
                return detail;
            }
        } catch (SQLException e) {
            logger.logger.error("Error while adding product " + productId, e);
        }
        return null;
    }
}
