/*
 * Empty subclass of BaseComponent that declares no members of its own.
 */
package unnamed;

public class BaseStopListFragment extends BaseComponent {
}
