package unnamed;

import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

/** Passes the key and value of each map entry to a {@code BiConsumer}. */
public final class MapEntryConsumer<K,V> implements Consumer<Map.Entry<K,V>> {
  public final BiConsumer<? super K,? super V> consumer;

  public MapEntryConsumer(BiConsumer<? super K,? super V> consumer) {
    this.consumer = consumer;
  }

  @Override
  public void accept(Map.Entry<K,V> entry) {
    // The key goes first and the value second; a null entry throws NullPointerException.
    consumer.accept(entry.getKey(), entry.getValue());
  }
}
