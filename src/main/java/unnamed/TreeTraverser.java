/*
 * Depth-first, non-recursive walk of a node's subtree. The visitor's enter runs on the way down
 * and exit on the way up, each given the depth relative to the start node, which is 0.
 */
package unnamed;

public class TreeTraverser {

    public static void walk(TreeVisitor visitor, NodeBase node)  {
        Checks.notNull(visitor);
        Checks.notNull(node);
        NodeBase x = node;
        NodeBase parent = null;

        int depth = 0;
        while (x != null) {
            parent = x.parent;
            visitor.enter(x, depth);
            // the visitor may have removed the node; continue with its replacement
            if (parent != null && x.parent == null)
            {
                x = parent.childAt(x.siblingIndex);
            }
            if (x.childCount() > 0)
            {
                x = x.childAt( 0);
                depth++;
                continue;
            }

            // Climbs out of finished branches, calling exit on each node, until a node has a next
            // sibling or the start depth is reached.
            while (x.nextSibling() == null && depth > 0)
            {
                visitor.exit(x, depth);
                x = x.parent;
                depth--;
            }

            visitor.exit(x, depth);
            // Stopping at the start node keeps the walk from moving on to its siblings.
            if (x == node)
                break;
            x = x.nextSibling();
        }
    }

}
