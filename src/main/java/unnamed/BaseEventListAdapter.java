/*
 * Declares a subclass of BaseListAdapter that adds no members.
 */
package unnamed;

public class BaseEventListAdapter extends BaseListAdapter {

}
