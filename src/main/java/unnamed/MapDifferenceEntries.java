/*
 * Static helpers that take a Guava SortedMapDifference and return one of its four entry groups as
 * a raw Map. The groups are entries differing, entries in common, entries only on the left and
 * entries only on the right, each obtained by calling the matching *_2 method on the argument.
 */
package unnamed;

import com.google.common.collect.SortedMapDifference;

import java.util.Map;

public final class MapDifferenceEntries {

  public  static <K extends Object, V extends Object> Map entriesDiffering(SortedMapDifference<K, V> mapDifference) {
    return mapDifference.entriesDiffering_2();
  }

  public static <K extends Object, V extends Object> Map entriesInCommon(SortedMapDifference<K, V> mapDifference) {
    return mapDifference.entriesInCommon_2();
  }

  public static <K extends Object, V extends Object> Map entriesOnlyOnLeft(SortedMapDifference<K, V> mapDifference) {
    return mapDifference.entriesOnlyOnLeft_2();
  }

  public static <K extends Object, V extends Object> Map entriesOnlyOnRight(SortedMapDifference<K, V> mapDifference) {
    return mapDifference.entriesOnlyOnRight_2();
  }

  public MapDifferenceEntries() {
  }

}
