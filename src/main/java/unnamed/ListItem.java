/*
 * Mutable item record whose id stays -1 until set; clone() is Object's shallow copy, so the list
 * and attached objects remain shared.
 */
package unnamed;

import java.util.List;

/**
 * Describes an list item.
 */
public class ListItem implements Cloneable {
	public long id = -1;
	public String label;
	public List items;
    public String name ;
    public boolean enabled;
    public SegmentStats segmentStats;
    public ItemDetails details;
    public boolean active;
    public SegmentInfo state;
    public ItemExtras extras;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
