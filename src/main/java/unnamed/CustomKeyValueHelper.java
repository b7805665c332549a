package unnamed;

import com.priralor.android.libs.appscoredb.domain.CustomKeyValue;

/**
 * The micro apps' key-value store (CustomKeyValue rows: a type, a key and the object's JSON). A
 * scan is valid for a type when a row of that type has the scanned key.
 */
public class CustomKeyValueHelper {

    public static final AppLogger log = new AppLogger(CustomKeyValueHelper.class);

    public final DeliveryDatabaseHelper appSupportHelper;

    public CustomKeyValueHelper(DeliveryDatabaseHelper appSupportHelper) {
        this.appSupportHelper = appSupportHelper;
    }

    public boolean customKeyValueExists(String customKey, String keyValue) {
        try {
            return appSupportHelper.getCustomKeyValueDao().hasKeyTypeFields(customKey, keyValue);
        } catch (Exception e) {
            log.logger.error("Exception while looking up custom key value", e);
            return false;
        }
    }

    public boolean isValidForKey(String customKey, String keyValue) {
        return customKeyValueExists(customKey, keyValue);
    }

    /** Function type "D" deletes the pair; any other stores the data under it. */
    public boolean createOrUpdateCustomKeyValue(String customKey, String keyValue, String data, String functionType) {
        CustomKeyValue keyValuePair = new CustomKeyValue();
        keyValuePair.setType(customKey);
        keyValuePair.setKey(keyValue);
        keyValuePair.setObjectValue(data);
        try {
            if ("D".equalsIgnoreCase(functionType)) {
                appSupportHelper.getCustomKeyValueDao().delete(keyValuePair);
            } else {
                appSupportHelper.getCustomKeyValueDao().createOrUpdate(keyValuePair);
            }
            return true;
        } catch (Exception e) {
            log.logger.error("Exception while saving custom key value", e);
            return false;
        }
    }
}
