/*
 * Plain holder for a price range and a maximum quantity, with three level constants numbered 1 to
 * 3.
 */
package unnamed;

public class PriceRange {

    public static final Integer LEVEL_LOW = 1;
    public static final Integer LEVEL_MEDIUM = 2;
    public static final Integer LEVEL_HIGH = 3;

    public Double minPrice;
    public Double maxPrice;
    public Integer maxQuantity;
}
