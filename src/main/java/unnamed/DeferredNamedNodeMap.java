package unnamed;

public class DeferredNamedNodeMap
    extends NamedElement
    implements AttributeNode {

  /** Index of this node in the deferred document. */
  public transient int nodeIndex;

  //
  // Constructors
  //

  public DeferredNamedNodeMap(DeferredDocument ownerDocument,
                       int nodeIndex) {
    // The name starts as null and is filled by synchronizeData from the deferred document.
    super(ownerDocument, null);
    this.nodeIndex = nodeIndex;

    // set flags
    setNeedsSyncData(true);
    setNeedsSyncChildren(true);

  }

  @Override
  public int getNodeIndex() {
    return nodeIndex;
  }

  /** This method is used to fill the nodes that will be included
   * in the map. */
  @Override
  public void synchronizeChildren() {

    // Mutation events are off while the map is filled, so adding attributes fires none. The saved
    // setting is restored afterwards.
    boolean orig = this.ownerDocument.getMutationEvents();
    this.ownerDocument.setMutationEvents(false);
    setNeedsSyncChildren(false);

    DeferredDocument doc =
        (DeferredDocument) this.ownerDocument;
    // Any existing map is replaced. Attributes are followed from the first one until the -1
    // sentinel, so a node with no attributes gets an empty map.
    attributeMap = new AttributeMap(doc);
    for (int index = doc.getFirstAttribute(nodeIndex);
         index != -1;
         index = doc.getNextAttribute(index)) {
      AttributeNode attr = doc.getAttributeNode(index);
      attributeMap.setNamedItem(attr);
    }

    doc.mutationEvents = orig;

  }

  @Override
  public void synchronizeData() {
    // The flag is cleared before the name is read from the deferred document.
    setNeedsSyncData(false);
    nodeName = ((DeferredDocument) ownerDocument).getNodeName(nodeIndex);
  }
}
