package unnamed;

/**
 * Base of BaseLoader, BaseStopListFragment, DefaultComponent, DefaultComponentWrapper and DeliveryDatabaseBase, types of members of a JSON message; it declares nothing.
 */
public class BaseComponent {
}
