package unnamed;

/*
 * Depth-first search for the first element accepted by the matcher.
 */
public class NodeSearcher  {

    public Node2 			start = null;
    public Node2 			result = null;
    public final NodeMatcher	matcher;

    public NodeSearcher( NodeMatcher m) {
	this.matcher = m;
    }

    /**
     * Walks the tree iteratively in preorder and returns the first Node2 for which
     * matcher.matches(st, node) is true, or null. Other node types are visited but never tested.
     */
    public Node2 search(Node2 st, Node2 tree) {

	this.start = st;
	// Cleared on each call so a failed search never returns an earlier match.
	this.result = null;

	NodeBase node = tree;
	int depth = 0;			// Depth below the tree root

	while( node != null) {

	    // States: 1 - continue, 2 - skip children, 4 - remove, 5 - stop
	    int nextState = 1;
	    int state;

	    if ( node instanceof Node2){
		Node2 astNode = (Node2)node;
		if( matcher.matches(this.start, astNode)) {
			    this.result = astNode;
			    state = 5;
		} else {
			    state = 1;
		}
	    } else {
		state = 1;
	    }

	    if( state == 5) {
		break;
	    }

	    // Move down to the first child
	    if( state == 1 && node.childCount() > 0) {
		node = node.child(0);
		depth++;
		continue;
	    }

	    // Move up while there is no next sibling
	    while( node.nextSibling() == null && depth > 0) {
		if( state == 1 || state == 2) {
		    state = 1;
		}
		NodeBase parent = node.parent;
		depth--;
		if( state == 4) {
		    node.remove();
		}
		node = parent;
		state = 1;
	    }

	    if( state != 1 && state != 2) {
		nextState = state;
	    }

	    // Did we reach initial point?
	    if( node == tree) {
		break;
	    }

	    NodeBase next = node.nextSibling();

	    if( nextState == 4)
		node.remove();

	    node = next;

	}

	return this.result;
    }

}
