/*
 * Base for a node table stored column-wise in parallel IntLists indexed by node identity, filled
 * on demand by a subclass's loadMoreNodes and stepped through by its advanceNode. Lookups by
 * identity past nodeCount call loadMoreNodes until the node exists or loading ends, then answer
 * -1; -2 in the child and sibling columns marks links not yet built. Public handles and internal
 * identities convert through makeNodeHandle and makeNodeIdentity using 16-bit blocks, with
 * blockLengths or a shared store's tables giving each block's base. Attribute and namespace
 * queries either step forward with advanceNode over type-2 and type-13 nodes or use per-node lists
 * inherited from the nearest registered ancestor.
 */
package unnamed;

import java.util.Vector;

import javax.xml.transform.Source;

import org.w3c.dom.Node;

public abstract class DTMDefaultBase implements ColumnRef {


	/**
	 * Number of nodes built so far; identities at or above it make lookups call loadMoreNodes.
	 */
	public int nodeCount = 0;
	public IntList ownerIndex;
	/**
	 * Read through getParentIndex, whose value this class passes to extendedTypes.getType and
	 * returns as the expanded-type ID.
	 */
	public IntList parents;
	public IntList nextSiblings;
	public IntList firstChildren;
	public SharedDTMStore sharedTable;
	/**
	 * Base handle per 16-bit block of identities: makeNodeHandle adds slot identity>>>16 to the
	 * low 16 bits, and slot 0 is also what getDocument returns.
	 */
	public IntList blockLengths;
	public DTMConfig handler;
	public DTMManagerImpl sourceManager;
	public String systemId;
	public DTMFilter policy;
	/**
	 * Parallel to nodeIds: element i is the attribute list registered for nodeIds entry i; both
	 * are created together on the first registerAttribute.
	 */
	public Vector rangeLists = null;
	public IntList nodeIds = null;
	public BooleanStack incrementalState;
	public boolean incremental;
	public IntOperator[] blocks;
	/**
	 * Indexed [namespace ID][local-name ID]; each innermost array keeps its next free position in
	 * slot 0 and identities from slot 1.
	 */
	public int[][][] sparseRanges;
	/**
	 * Set by setIncremental, restored by popIncremental and read through isSealed.
	 */
	public boolean sealed = false;
	public ExpandedNameTable extendedTypes;
	/**
	 * Created only when the constructor's exists flag is true; getPreviousSibling then reads it
	 * directly instead of scanning the parent's children.
	 */
	public IntList prevSiblings;


	public DTMDefaultBase(DTMManagerImpl source, Source src, int dtmId, DTMConfig handler,
			DTMFilter filter, boolean incremental, int hcl, boolean exists)
	{
		sharedTable = null;
		sealed = false;
		int intListBlockSize;
		// hcl sizes every column; the threshold 64 picks the second IntList argument shared by the
		// per-node columns, 32 or 4.
		if(hcl > (1 << 6))
		{
			blockLengths = new IntList(32,32);
			intListBlockSize=32;
		}
		else 
		{
			blockLengths = new IntList(4,1);
			intListBlockSize=4;
		}

		parents = new IntList(hcl, intListBlockSize);
		firstChildren = new IntList(hcl, intListBlockSize);
		nextSiblings = new IntList(hcl,
				intListBlockSize);
		ownerIndex = new IntList(hcl,
				intListBlockSize);
		if(exists) prevSiblings = new IntList(hcl, intListBlockSize);

		sourceManager = source;
		// When the manager is itself a SharedDTMStore, makeNodeIdentity resolves blocks through
		// its dtms and offsets tables instead of blockLengths.
		if(source instanceof SharedDTMStore)
			sharedTable = (SharedDTMStore) source;

		String systemId2 = null;
		if(src != null) systemId2 = src.getSystemId();
		systemId = systemId2;
		// Puts dtmId in slot 0 of blockLengths, which getDocument returns and makeNodeHandle uses
		// as the base for identities below 65536.
		blockLengths.set(dtmId, 0);

		this.handler = handler;
		policy = filter;
		this.incremental = incremental;
		// A non-incremental table reuses the shared store's expanded-name table, so that path
		// requires source to be a SharedDTMStore; otherwise sharedTable is null here and the
		// access throws NullPointerException.
		if(incremental)
		{
			extendedTypes = new ExpandedNameTable();
		}
		else
		{
			extendedTypes = sharedTable.expandedNameTable;
		}
		// Only with a handler is there a stack for sealed; setIncremental(false) seeds it, and
		// without one popIncremental does nothing.
		if(handler != null)
		{
			incrementalState = new BooleanStack();
			setIncremental(false);
		}
	}

	public abstract boolean loadMoreNodes();

	@Override
	public int getDocument() {
		return blockLengths.get(0);
	}

	@Override
	public String getStringProperty(int identity) {
		String foo = ClassLoading.createMessage("ER_METHOD_NOT_SUPPORTED", null);
		throw new DOMUnsupportedException(foo);
	}

	/**
	 * Records identity under the namespace and local-name IDs of expanded type key, for type-1
	 * entries only; other types are ignored. Identities must arrive in ascending order per name
	 * because findSparseIndex binary-searches each list.
	 */
	public void addSparse(final int key, int identity) {
		final ExpandedNameTable ent = extendedTypes;
		final short type = (short) ent.entries[key].nodeType;
		if(1 == type) {
			int htableidx = ent.getNamespaceID(key),
			key2   = ent.getLocalNameID(key),
			numid  = identity;

			// Outer and middle arrays grow to 20 and 100 slots past the needed index, copying the
			// existing rows.
			if(sparseRanges == null)
				sparseRanges = new int[htableidx + 20][][];
			else if(sparseRanges.length <= htableidx)
			{
				int[][][] tmp = sparseRanges;
				sparseRanges = new int[htableidx + 20][][];
				System.arraycopy(tmp, 0, sparseRanges, 0, tmp.length);
			}

			int[][] tmp = sparseRanges[htableidx];
			if(tmp == null)
				tmp = sparseRanges[htableidx] = new int[key2 + 100][];
			else if(tmp.length <= key2)
			{
				int[][] tmp2 = new int[key2 + 100][];
				System.arraycopy(tmp, 0, tmp2, 0, tmp.length);
				tmp = sparseRanges[htableidx] = tmp2;
			}

			// slot 0 holds the next free position
			int[] tmp2 = tmp[key2];
			// A new list starts with 128 slots and next-free 1; once at most one free slot remains
			// it grows to next-free + 1024. Example: length 128 with next-free 127 grows to 1151
			// before identity goes into slot 127.
			if(tmp2 == null)
			{
				tmp2 = sparseRanges[htableidx][key2] = new int[128];
				tmp2[0] = 1;
			}
			else if(tmp2.length <= tmp2[0] + 1)
			{
				int[] tmp3 = tmp2;
				tmp2 = new int[tmp2[0] + 1024];
				System.arraycopy(tmp3, 0, tmp2, 0, tmp3.length);
				sparseRanges[htableidx][key2] = tmp2;
			}

			// Example: the first add of identity 5 writes slot 1 and advances next-free to 2.
			tmp2[tmp2[0]] = numid;
			tmp2[0] += 1;
		}
	}

	// Binary search for an exact match, else the first entry greater than find; -2 if none.
	public int findSparseIndex(int htableidx, int key2, int find) {

		// Any missing level of the table means nothing was recorded for that name, reported as -2.
		if(sparseRanges == null || htableidx >= sparseRanges.length)
			return -2;

		int[][] tmp = sparseRanges[htableidx];
		if(tmp == null || key2 >= tmp.length)
			return -2;

		int[] tmp2 = tmp[key2];
		if(tmp2 == null) 
			return -2;

		// Search covers slots 1 through the next-free slot, and a hit returns the stored identity
		// itself rather than its position.
		int bot = 1;
		int top = tmp2[0];
		int end = top;

		while(bot <= top)
		{
			final int mid = (bot + top) / 2;
			if(tmp2[mid] > find)
				top = mid - 1;
			else if(tmp2[mid] < find)
				bot = mid + 1;
			else
				return tmp2[mid];
		}

		// After a miss, bot is the first slot whose value exceeds find, unless it ran past the
		// searched range.
		if(bot > end || tmp2[bot] <= find)
			return -2;
		return tmp2[bot];
	}

	@Override
	public short getNodeType(int nodeHandle) {
		if(nodeHandle == -1) return -1;
		// -1 passes through as -1; otherwise the type comes from the expanded-type ID that
		// getParentIndex supplies.
		final int valueIdx = makeNodeIdentity(nodeHandle);
		return extendedTypes.getType(getParentIndex(valueIdx));
	}

	public int getParentIndex(int identity) {
		if(identity == -1)
			return -1;
		// Loads more nodes until identity is below nodeCount; returns -1 only when loading stops
		// first.
		while(true)
		{
			if(identity < nodeCount) return parents.get(identity);
			if(!loadMoreNodes() && (identity >= nodeCount)) return -1;
		}
	}

	public short getExpandedType(int identity)
	{
		int index = getParentIndex(identity);
		return (-1 != index)
				? extendedTypes.getType(index)
						: (short) -1;
	}
	@Override
	public boolean isNodeAfter(final int l1, final int l2) {
		// Compares identities, so equal handles count as after; a handle foreign to this table
		// gives false.
		final int d1  = makeNodeIdentity(l1);
		final int d2  = makeNodeIdentity(l2);
		return (d1 == -1 || d2 == -1)
				? false : d1 <= d2;
	}

	@Override
	public int getFirstChild(int parent) {
		return makeNodeHandle(firstChildIndex(makeNodeIdentity(parent)));
	}

	public int firstChildIndex(int identity) {
		// An identity not built yet starts as -2 so the loop below loads more nodes before
		// reading.
		int nf = (identity >= nodeCount)
				? -2
						: firstChildren.get(identity);

		// -2 marks a child not yet built
		while(nf == -2)
		{
			boolean isMore = loadMoreNodes();
			// Gives up with -1 once loadMoreNodes reports no more and the link is still
			// unresolved.
			if(identity >= nodeCount && !isMore) return -1;
			nf = firstChildren.get(identity);
			if(nf == -2 && !isMore) return -1;
		}
		return nf;
	}

	@Override
	public int getNextSibling(int identity) {
		return (identity == -1)
				? -1
						: makeNodeHandle(nextSiblingIndex(makeNodeIdentity(identity)));
	}
	public int nextSiblingIndex(int identity) {
		int ns = (identity >= nodeCount)
				? -2
						: nextSiblings.get(identity);

		// Same load-on-demand loop as firstChildIndex, over the nextSiblings column.
		while(ns == -2)
		{
			boolean isMore = loadMoreNodes();
			if(identity >= nodeCount && !isMore) return -1;
			ns = nextSiblings.get(identity);
			if(ns == -2 && !isMore) return -1;
		}
		return ns;
	}
	@Override
	public int getExpandedTypeID(int identity) {
		int nodeIdentity = makeNodeIdentity(identity);
		if(nodeIdentity == -1)
			return -1;
		// The value getParentIndex reads doubles as the expanded-type ID returned here.
		return getParentIndex(nodeIdentity);
	}

	@Override
	public int getFirstAttribute(int identity) {
		return makeNodeHandle(findAttribute(makeNodeIdentity(identity)));
	}

	public int findAttribute(int identity) {
		// Only for type-1 nodes: steps forward with advanceNode, skipping type-13 nodes, and
		// returns the identity of the first type-2 node; any other type ends the search with -1.
		if(1 == getExpandedType(identity))
			while(-1 != (identity = advanceNode(identity)))
			{
				final short type = getExpandedType(identity);
				if(type == 2) return identity;
				if(13 != type) break;
			}
		return -1;
	}

	public void registerAttribute(int nodeHandle, int attrHandle) {
		IntList attributes = null;

		// The first registration creates nodeIds and rangeLists with nodeHandle's entry, so
		// attributes is already set and the next block is skipped.
		if(rangeLists == null) {
			this.nodeIds = new IntList(32, 32);
			nodeIds.add(nodeHandle);
			this.rangeLists = new Vector();
			attributes = new IntList(32, 32);
			rangeLists.addElement(attributes);
		} else {
			// Only the most recently registered node is matched, so all attributes of one node are
			// registered in one run; nodeIds must also grow in ascending order because
			// findAttributeVector binary-searches it.
			final int advance = nodeIds.size - 1;

			if(advance >= 0 && nodeHandle == nodeIds.get(advance))
				attributes = (IntList) rangeLists.elementAt(advance);
		}

		if(null == attributes) {
			nodeIds.add(nodeHandle);
			// A newly registered node starts from a copy of the list found for its owner, so it
			// inherits entries from its closest registered ancestor; capacity is oldsize + 16
			// capped at 2048, but never below 32.
			final IntList old = findAttributeVector(getOwnerIndex(nodeHandle));
			if(old != null) {
				int oldsize = old.size;
				int cap = Math.min(oldsize + 16, 2048);
				attributes = new IntList(Math.max(cap, 32), 32);
				for(int i = 0;i < oldsize;i++)
					attributes.add(old.get(i));
			} else
				attributes = new IntList(32,32);
			rangeLists.addElement(attributes);
		}

		// Scans from the end for an entry with the same expanded-type ID as attrHandle: a match is
		// overwritten in place, letting a node's own attribute replace an inherited one; otherwise
		// the handle is appended.
		int ps = getParentIndex(attrHandle);
		int sz = attributes.size;
		for(sz--;sz >= 0 && ps != getExpandedTypeID(attributes.get(sz));sz--);

		if(sz < 0) attributes.add(makeNodeHandle(attrHandle));
		else      attributes.set(makeNodeHandle(attrHandle),                 sz);
	}

	public int getOwnerIndex(final int identity)
	{
		// Like getParentIndex, loads more nodes until identity exists and answers -1 if loading
		// ends first.
		if(identity >= nodeCount)
		{
			boolean isMore;
			do
			{
				isMore = loadMoreNodes();
				if(identity >= nodeCount && !isMore)
				{
					return -1;
				}
			} while(identity >= nodeCount);
			return ownerIndex.get(identity);
		}
		else
			return ownerIndex.get(identity);
	}

	public IntList findAttributeVector(final int nodeHandle) {
		if(null != nodeIds) {
			int size;
			int top = 0;
			// Binary search over nodeIds; a hit leaves its index in size, a miss leaves -1 minus
			// the insertion point.
			search: {
				if(nodeIds != null) {
					int bot = nodeIds.size - 1;
					size = 0;

					while(top <= bot) {
						size = (top + bot) / 2;
						int lt = nodeHandle - nodeIds.get(size);

						if(lt == 0) break search;
						if(lt < 0)
							bot = size - 1;
						else
							top = size + 1;
					}
					if(top <= size) top = size;
				}
				size = -1 - top;
			}

			if(size >= 0) return (IntList) rangeLists.elementAt(size);
			// -1 means the insertion point was 0: no registered node precedes nodeHandle.
			if(size == -1) return null;

			// not registered itself: look for the closest registered ancestor
			size = -1 - size - 1;

			// size is now the insertion point minus one, the last registered entry below
			// nodeHandle, and own is nodeHandle's owner.
			int idx = nodeIds.get(size);
			int own = getOwnerIndex(nodeHandle);

			// When only the first entry lies below, it still applies if it is the document's node
			// or, for a type-9 document, that node's first child.
			if(size == 0 && idx < own) {
				int root = getExpandedNameId(makeNodeHandle(nodeHandle));
				int cand = makeNodeIdentity(root);
				if(getNodeType(root) == 9) {
					int kid2 = firstChildIndex(cand);
					if(kid2 != -1) cand = kid2;
				}

				if(idx == cand) return (IntList) rangeLists.elementAt(size);
			}

			// Walks up the ancestor chain and back through registered entries together. Example:
			// nodeIds [3, 10], nodeHandle 12 with owner 7 whose owner is 3: 10 > 7 moves to entry
			// 3, then 3 < 7 climbs own to 3, which matches and returns list 0. An owner of 0 or
			// below ends with null.
			while(size >= 0 && own > 0) {
				if(idx == own)
					return (IntList) rangeLists.elementAt(size);
				if(idx < own) {
					do
					{
						own = getOwnerIndex(own);
					}
					while(idx < own);
					continue;
				}
				if(size <= 0)
					return null;
				idx = nodeIds.get(--size);
			}
		}
		return null;
	}

	@Override
	public int getLastChild(int identity) {
		// Walks the sibling chain from the first child; -1 when there are no children.
		final int first = firstChildIndex(makeNodeIdentity(identity));
		int next, last = -1;

		for(next = first;next != -1;next = nextSiblingIndex(next))
			last = next;
		return makeNodeHandle(last);
	}

	/**
	 * Steps forward from identity past type-13 nodes and returns the first type-2 identity; any
	 * other type or the end of nodes gives -1.
	 */
	public int findNamespaceNode(int identity) {
		short type;
		do
		{
			identity = advanceNode(identity);
			if(-1 == identity) return -1;
			type = getExpandedType(identity);
			if(type == 2) return identity;
		} while(type == 13);
		return -1;
	}

	public abstract int advanceNode(int identity);

	public void popIncremental() {
		if(incrementalState != null) {
			// sealed takes values[top] after the decrement, or false once top drops below zero.
			int top = --incrementalState.top;
			boolean flag = (top >= 0)
					? incrementalState.values[top]
							: false;

					sealed = flag;
		}
	}

	public void setIncremental(boolean incremental) {
		// sealed and the stack change together; the push happens only when the constructor got a
		// handler.
		this.sealed = incremental;
		if(incrementalState != null)
			incrementalState.push(incremental);
	}

	public int getExpandedNameId(int nodeHandle) {
		// Asks the manager for the table that owns nodeHandle and returns its getDocument value,
		// so handles from other tables resolve to their own document.
		return sourceManager.getDTM(nodeHandle)
				.getDocument();
	}

	@Override
	public int getExpandedTypeID(String namespace, String name, int nodetype) {
		return extendedTypes.getExpandedTypeID(namespace, name, nodetype, false);
	}

	@Override
	public String getLocalNameFromExpandedNameID(int expandedTypeId) {
		return extendedTypes.entries[expandedTypeId].localName;
	}

	@Override
	public int getOwnerDocument(int nodeHandle) {

		// Type-9 nodes have no owner document and give -1.
		return (9 == getNodeType(nodeHandle)) ? -1 : getExpandedNameId(nodeHandle);
	}

	@Override
	public int getFirstNamespaceNode(int nodeHandle, boolean invert) {
		// With invert, answers from the registered attribute list of a type-1 node, own or
		// inherited through findAttributeVector; without it, scans forward past type-2 nodes for
		// the first type-13 node.
		if(invert) {
			final int identity = makeNodeIdentity(nodeHandle);
			if(getExpandedType(identity) == 1) {
				IntList attributes = findAttributeVector(identity);
				if(attributes != null && attributes.size >= 1)
					return attributes.get(0);
			}
			return -1;
		} else {
			int identity = makeNodeIdentity(nodeHandle);
			if(getExpandedType(identity) == 1) {
				while(-1 != (identity = advanceNode(identity))) {
					final short type = getExpandedType(identity);
					if(type == 13) return makeNodeHandle(identity);
					if(type != 2) break;
				}
			}
			return -1;
		}

	}
	@Override
	public int getPreviousSibling(int nodeHandle) {
		if(nodeHandle == -1)
			return -1;

		if(prevSiblings != null) {
			int identity = makeNodeIdentity(nodeHandle);
			// nodeCount is re-read after each load, since loadMoreNodes grows it.
			int lenght = nodeCount;
			while(true) {
				if(identity < lenght)
					return makeNodeHandle(prevSiblings.get(identity));
				if(!loadMoreNodes() && (identity >= nodeCount))
					return makeNodeHandle(-1);
				lenght = nodeCount;
			}
		}

		// Without the column, scans the parent's children from the first one, remembering the
		// previous child; the first child thus yields -1.
		final int identity = makeNodeIdentity(nodeHandle);
		int parent = getOwnerIndex(identity);
		int child = firstChildIndex(parent);
		int result = -1;

		while(child != identity) {
			int nextChild = nextSiblingIndex(child);
			result = child;
			child = nextChild;
		}
		return makeNodeHandle(result);
	}

	public int toNodeHandle(int identity) {
		return makeNodeHandle(identity);
	}
	public final int makeNodeHandle(int identity) {
		if(-1 == identity) return -1;
		else {
			// Example: identity 0x10005 gives blockLengths slot 1 plus 5.
			return blockLengths.get(identity >>> 16) + (identity & 0xFFFF);
		}
	}

	public final int makeNodeIdentity(int nodeHandle) {
		if(-1 == nodeHandle) return -1;
		else if(sharedTable != null) {         final int block = nodeHandle >>> 16;
		if(sharedTable.dtms[block] != this)
			return -1;
		return (sharedTable.offsets[block] | (nodeHandle & 0xFFFF));
		} else {
			int labelArrSlot = nodeHandle >>> 16;

			// Without one, the block's position in blockLengths, found by the value slot << 16,
			// becomes the high half. Example: handle 0x20007 with blockLengths [0x20000] gives
			// identity 7; a block not listed gives -1.
			int blockIndex = blockLengths.indexOf(labelArrSlot << 16);

			int identity = -1;
			if(blockIndex != -1) {
				identity = (blockIndex << 16) + (nodeHandle & 0xFFFF);
			}
			return identity;
		}

	}

	@Override
	public int getNextNamespaceNode(int nodeHandle, int baseHandle, boolean invert) {

		if(invert) {
			int identity = makeNodeIdentity(nodeHandle);
			IntList attributes = findAttributeVector(identity);
			if(attributes == null) return -1;
			// Returns the entry after baseHandle in the list; a base not in the list (indexOf -1
			// makes ait 0) or the last entry gives -1.
			int ait = attributes.indexOf(baseHandle);
			++ait;
			if(ait > 0 && ait != attributes.size)
				return attributes.get(ait);
			return -1;
		}

		// Without invert, scans forward from baseHandle past type-2 nodes to the next type-13
		// node, stopping at any other type.
		int identity = makeNodeIdentity(baseHandle);
		while(-1 != (identity = advanceNode(identity))) {
			short type = getExpandedType(identity);

			if(type == 13) {
				return makeNodeHandle(identity);
			}
			if(type != 2) {
				return -1;
			}
		}
		return -1;
	}

	public boolean isSealed() {
		return sealed;
	}

	@Override
	public void close() {}

	@Override
	public int getParent(int identity) {
		final int owner = makeNodeIdentity(identity);
		// Identity 0 and handles not in this table have no parent here.
		if(owner > 0)
			return makeNodeHandle(getOwnerIndex(owner));
		return -1;
	}

	@Override
	public int getNextAttribute(int nodeHandle) {
		final int identity = makeNodeIdentity(nodeHandle);
		// Only a type-2 node has a next attribute: the next type-2 node after any type-13 ones.
		if(getExpandedType(identity) == 2) {
			return
					makeNodeHandle(findNamespaceNode(identity));
		}
		return -1;
	}

	@Override
	public Node getNode(int nodeHandle) {
		// Each call creates a new NodeWrapper, so two calls for one handle return distinct
		// objects.
		return new NodeWrapper(this, nodeHandle);
	}

	@Override
	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

}
