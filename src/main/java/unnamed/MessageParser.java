package unnamed;

import com.priralor.android.lib.dicoredb.domain.APNSMessage;

import java.util.Map;

/**
 * Reads the fields of a push message's custom data, a JSON object such as
 * {"eventCode":"6006","loadId":"L1","title":"Load changed","message":"Stop 3 was added"}.
 * A field that is absent, or custom data that is not such an object, reads as null.
 */
public class MessageParser {
    public static MessageParser instance = new MessageParser();

    public static MessageParser getInstance() {
        return instance;
    }

    public String get(APNSMessage message, String key) {
        try {
            Map<?, ?> custom = GsonHelper.fromJson(message.getCustom(), Map.class);
            Object value = custom == null ? null : custom.get(key);
            return value == null ? null : value.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public String getEventCode(APNSMessage message) {
        return get(message, "eventCode");
    }

    public String getLoadId(APNSMessage message) {
        return get(message, "loadId");
    }

    public String getTitle(APNSMessage message) {
        return get(message, "title");
    }

    public String getMessageText(APNSMessage message) {
        return get(message, "message");
    }
}
