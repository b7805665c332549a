package unnamed;

import java.util.Map;
import java.util.Properties;
import java.util.function.Consumer;

public final class PropertyCopier implements Consumer {
  public final Map map;
  
  public final Properties properties;
  
  public PropertyCopier(Map map, Properties properties) {
    this.map = map;
    this.properties = properties;
  }
  
  @Override
  public final void accept(Object key) {
    map.put((String)key, properties.getProperty((String)key));
  }
}
