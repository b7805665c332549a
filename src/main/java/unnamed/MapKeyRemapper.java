/*
 * Copies string entries into a target map, so that keys naming a known PropertyKey are stored
 * under that key's keyName.
 */
package unnamed;

import java.util.Map;
import java.util.function.Consumer;

public final class MapKeyRemapper implements Consumer<Map.Entry<String, String>> {
    public final Map<String, String> map;

    public MapKeyRemapper(Map<String, String> map) {
        this.map = map;
    }

    @Override
    public final void accept(Map.Entry<String, String> e) {
        // Known property names are stored under their canonical key name.
        PropertyKey propertyKey = PropertyKey.byName.get(e.getKey());
        // Unknown keys pass through unchanged; a later entry mapping to the same key overwrites
        // the earlier value.
        map.put(propertyKey != null ? propertyKey.keyName : e.getKey(), e.getValue());
    }
}
