/*
 * Holds the working state of one parse run: a list of named values keyed by normalized name,
 * parallel arrays of attribute names split into prefix, kind and local part, and an index of
 * parsed nodes. The parse method hands each node to the subclass's handleNode. It then clears
 * idTable in a finally block, even when handling throws, so the next run starts without it. Other
 * fields such as entries, fallbackNodes and maxValue are not reset there.
 */
package unnamed;

import java.util.ArrayList;

public abstract class ParseStateBase
{
    // Fields
    public String[] attrNames;
    public String[] prefixes;
    public int[] kinds;
    public int size = 0;
    public ArrayList entries = new ArrayList();
    public ObjectTable idTable = null;
    public NodeIndex fallbackNodes = null;
    public int maxValue = 0;
    public int order = 0;

    /**
     * Searches the first size entries from last to first. A matching normalized key gets the new
     * value and its flag cleared. With no match, a new entry is inserted at position size and size
     * grows by one. Either way the given value is returned.
     */
    public final Object putValue( String name, Object value )
    {
        String key = NameUtil.normalize(name);
        int index = size;
        while ( --index >= 0 ) {
            NamedValue entry = (NamedValue)entries.get(index);
            if ( entry.name.equals(key) ) {
                boolean wasFlagged = entry.flag;
                entry.value = value;
                entry.flag = false;
                return value;
            }
        }
        entries.add(size++, new NamedValue(key, value, false));
        return value;
    }


    // Splits each name into its prefix, its kind marker ('@' or '?') and the local part.
    public final void splitPrefixes()
    {
        // Each name needs at least one character after its last colon, or charAt throws. For
        // example, "x:@id" gives prefix "x", kind 2 and local name "id"; "p:?q" gives kind 13;
        // "name" gives a null prefix, kind 1 and keeps "name".
        int count = attrNames.length;
    
        String newPrefixes[] = new String[count];
        String localNames[] = new String[count];
        int newKinds[] = new int[count];

        for ( int i = 0; i < count; i++ ) {
    	    String attrName = attrNames[i];
    		int colon = attrName.lastIndexOf(':');
    		int start = colon + 1;
    		if ( colon > -1 ) {
    		    String prefix = attrName.substring(0,colon);
    		    newPrefixes[i] = prefix;
    		}
    		if ( attrName.charAt(start) == '@' ) {
    		    start++;
    		    newKinds[i] = 2;
    		} else if ( attrName.charAt(start) == '?' ) {
    		    start++;
    		    newKinds[i] = 13;
    		} else {
    		    newKinds[i] = 1;
    		}
    		// start stays zero only when there is no colon and no marker, so the name is kept as
    		// is.
    		if ( start != 0 ) {
    		    String localName = attrName.substring(start);
    		    attrName = localName;
    		}
    		localNames[i] = attrName;
        }
        // The three arrays are replaced together and stay parallel by index.
        attrNames = localNames;
        prefixes = newPrefixes;
        kinds = newKinds;
    }

    public final void indexNode( ParseNode node )
    {
        // maxValue keeps the greatest depth seen, while order always takes the latest node's
        // order.
        int depth = node.getDepth();
        if ( depth > maxValue ) this.maxValue = depth;
        this.order = node.getOrder();
        // The node must be a ParseElement, or the cast throws ClassCastException.
        ParseElement element = (ParseElement)node;
        boolean hasId = element.hasId();
        if ( hasId ) {
            if ( idTable == null ) {
                idTable = new ObjectTable();
            }
            NodeIndex index = (NodeIndex)(idTable.get("##id"));
            if ( index == null ) {
                ObjectTable table = idTable;
                index = new NodeIndex();
                table.put("##id", index);
            }
            index.add(node);
        } else {
            // For a node without an id, each index key's integer is mapped through node.mapIndex
            // and recorded under that key for the current order.
            ObjectTable keyTable = element.getIndexKeys();
            if ( keyTable != null ) {
                boolean updated = false;
                for ( ObjectTable.KeyEnumerator keyEnum = keyTable.new KeyEnumerator(keyTable.keys,true); keyEnum.hasMoreElements(); ) {
                    Object key = (Object)keyEnum.nextElement();
                    Integer boxedIndex = (Integer)keyTable.get(key);
                    int keyIndex = boxedIndex.intValue();
                    int mapped = node.mapIndex(keyIndex);
                    if ( idTable == null ) {
                        idTable = new ObjectTable();
                    }
					NodeIndex index = (NodeIndex)(idTable.get("##id"));
					if ( index == null ) {
					    ObjectTable table = idTable;
					    index = new NodeIndex();
					    table.put("##id", index);
					}
					// Start a fresh value table whenever the order changes
					if ( index.level != order ) {
					    index.level = order;
					    index.byValue = new ObjectTable();
					    index.levels.put(new Integer(order),index.byValue);
					}
					// A mapped value is appended only if it differs from the last one stored. For
					// example, the sequence 5, 5, 7 stores 5 and 7, but 5, 7, 5 keeps all three.
					IntList2 values = (IntList2)index.byValue.get(key);
					if ( values == null ) {
					    values = new IntList2(32);
					    index.byValue.put(key,values);
					    values.add(mapped);
					} else {
					    int last = values.size-1;
					    if ( mapped != values.values[last] ) {
					        values.add(mapped);
					    }
					}
					updated = true;
                }
                // After all its keys are recorded, the node is added to the target index once,
                // even when it has several keys.
                if ( updated ) {
                    NodeIndex target;
                    if ( idTable == null ) {
                        target = fallbackNodes;
                        if ( target == null ) {
                            target = new NodeIndex();
                            fallbackNodes = target;
                        }
                    } else {
	                    target = (NodeIndex)(idTable.get("##id"));
	                    if ( target == null ) {
	                        target = fallbackNodes;
	                        if ( target == null ) {
	                            target = new NodeIndex();
	                            fallbackNodes = target;
	                        }
	                    }
                    }
                    target.add(node);
                }
                return;
            }
        }
    }

    /**
     * Subclasses do the actual per-node work here, using the context taken from the node.
     */
    public abstract void handleNode( ParseNode node, NodeContext context, ResultSink sink );

    /**
     *  
     * Parse a ParseNode.
     */
    public final void parse( ParseNode node, ResultSink sink )
    {
        try {
            handleNode( node, node.getContext(), sink );
        } finally {
            idTable = null;
        }
    }

}
