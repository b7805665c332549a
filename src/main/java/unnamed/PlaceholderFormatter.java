/*
 * The constructor hands its type, description and properties to Node2 unchanged. Both overridden
 * append hooks leave the writer untouched, whatever count and settings they receive.
 */
package unnamed;

/**
 * Node that writes nothing before or after itself.
 */
public class PlaceholderFormatter extends Node2 {
    public PlaceholderFormatter(NodeKind type, String description, PropertyMap properties) {
        super(type, description, properties);
    }

    @Override
    public void appendPrefix(Appendable writer, int count, Document2.Settings entry) {
    }

    @Override
    public void appendSuffix(Appendable writer, int count, Document2.Settings entry) {
    }
}
