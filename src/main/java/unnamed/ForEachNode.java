package unnamed;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Vector;

import javax.xml.transform.TransformerException;

/**
 * This class implements the XSLT "xsl:for-each" element.
 */
public class ForEachNode extends DTMNode implements ExprContext
{
    public static final long serialVersionUID = 6018140636363583690L;
  /** When set, each processed source document is dropped from the
   *  source tree cache and released. */
  public boolean hasSorts = false;

      /** The selection expression.
       *  @serial */
  public Expression2 selectExpr = null;

      /** The selection attribute.
       *  @serial */
      public ExpressionHolder selectAttribute = null;

    /** Vector containing the xsl:sort elements for this
     * XSLT element.
     *  @serial          */
    public Vector sortElements = null;

    // The selection attribute is dropped after deserialization.
  private void readObject(ObjectInputStream os) throws IOException,
          ClassNotFoundException
  {

    // Reads persistent fields.
    os.defaultReadObject();

    selectAttribute = null;
  }

    /**
     * Return the <var>i</var>th <var>sort</var> sub-element.
     * @param i Index of sort to obtain from sort order table
     *
     * @return <var>i</var>th <var>sort</var> sub-element
     */
    public SortElement getSortElement(int i)
    {
      // i must be below getSortCount(); the list is null until a sort child is appended.
      return (SortElement) sortElements.elementAt(i);
    }

    /**
     * Return the number of <var>sort<var/> sub-elements.
     *
     * @return The number of <var>sort<var/> sub-elements.
     */
    public int getSortCount()
    {
      // A null list means no sort children were appended, so the count is 0.
      return (null == sortElements) ? 0 : sortElements.size();
    }

    /**
    * Sort a list of source nodes.
      * @param xctxt  The XPath runtime context.
    * @param keys The list of sort keys.
     * @param v
    *
     * @return the sorted node-set
    */
    public ExprContextNode sortNodes(
            ExecutionContext xctxt, Vector keys, ExprContextNode v)
    {
          NodeSorter nodeSorter = new NodeSorter(xctxt);

          // Caching is enabled and the iterator runs to the end (-1), so the whole node set is
          // held and can be reordered.
          v.setCacheNodes(true);
          v.runTo(-1);

          // This list is the context node list only while sorting; the finally block pops it even
          // if the sort throws.
          xctxt.contextNodeLists.push(v);

          try
          {
            nodeSorter.sort(v, keys, xctxt);
            // Rewinds so the loop after sorting starts at the first sorted node.
            v.setCurrentPos(0);
          }
          finally
          {
            xctxt.popContextNodeList();
          }
          return v;
    }

    /**
     * Execute the xsl:foreach
     *
     * @param transformer non-null reference to the the current transform-time state.
     *
     * @throws TransformerException
     */
    public void executeForEach(
            TransformRuntime transformer)
            throws TransformerException
    {

      ExecutionContext xctxt = transformer.xpathContext;
      int sourceNode = xctxt.getCurrentNode();
      ExprContextNode contextNodes =
              selectExpr.iterate(xctxt, sourceNode);

      try
      {
        // Sort keys are only requested when sort children exist. With no keys, nodes stay in the
        // order returned by the select expression.
        Vector keys = (null == sortElements)
                      ? null
                      : transformer.getSortKeys(this, sourceNode);

        if (null != keys)
        {
          contextNodes = sortNodes(xctxt, keys, contextNodes);
        }

        if(transformer.debug)
        {
          // In debug mode the select expression is evaluated a second time, only for the trace
          // event.
          ExpressionHolder selectHolder = (null != selectAttribute)
                                          ? selectAttribute
                                          : new ExpressionHolder(selectExpr);
          XObject selectValue = selectHolder.expression.execute(xctxt);
          int current = xctxt.getCurrentNode();
          transformer.traceManager.fireSelectedEvent(current, this, "select", selectHolder, selectValue);
        }

        // The -1 and null placeholders are overwritten by setTop for each node. Every push here
        // has a matching pop in the finally block.
        xctxt.currentNodeStack.push(-1);
        IntStack currentNodes = xctxt.currentNodeStack;
        xctxt.currentExpressionNodeStack.push(-1);
        IntStack currentExpressionNodes = xctxt.currentExpressionNodeStack;
        xctxt.pushNullLocator();
        xctxt.contextNodeLists.push(contextNodes);
        transformer.elementStack.push(null);

        // The column reference is cached and fetched again only when a node's document bits
        // differ.
        ColumnRef columnRef = xctxt.getColumnRef(sourceNode);
        // The high bits of a node handle identify its document.
        int documentId = sourceNode & ~0xffff;
        int child;
        while (-1 != (child = contextNodes.nextNode()))
        {
          // Make the current source node the context node.
          currentNodes.setTop(child);
          currentExpressionNodes.setTop(child);

          // For example, handles 0x00030005 and 0x00030010 both mask to 0x00030000, so the cached
          // columnRef is reused.
          int childDocumentId = child & ~0xffff;
          if (childDocumentId != documentId)
          {
            columnRef = xctxt.getColumnRef(child);
            documentId = childDocumentId;
          }

          columnRef.getNodeType(child);

          if(transformer.debug)
            transformer.traceManager.fireTraceEvent(this);

          // Every child element runs once per selected node. The locator and element stacks point
          // at the child being executed.
          for (DTMNode node = firstChild; node != null;
                     node = node.nextSibling)
          {
            xctxt.locatorStack.setTop(node);
            transformer.elementStack.setTop(node);
            node.execute(transformer);
          }

          if(transformer.debug)
          {
            transformer.elementStack.setTop(null);
            transformer.traceManager.fireTraceEndEvent(this);
          }

          if(hasSorts)
          {
            SourceTreeCache cache = xctxt.sourceTreeCache;
            int document = columnRef.getDocument();
            if (-1 != document)
            {
              // Scans from the last entry and stops after the first removal, so at most one entry
              // goes per node.
              for (int i = cache.sourceTrees.size() - 1; i >= 0; i--)
              {
                SourceTree sourceTree = (SourceTree) cache.sourceTrees.elementAt(i);
                if (sourceTree != null && sourceTree.root == document)
                {
                  cache.sourceTrees.removeElementAt(i);
                  break;
                }
              }
            }

            // Runs after each node only when hasSorts is set.
            xctxt.release(columnRef, false);
          }
        }
      }
      finally
      {
        // The end event fires even when iteration throws.
        if (transformer.debug)
          transformer.traceManager.fireSelectedEndEvent(
                  sourceNode, this, "select", new ExpressionHolder(selectExpr),
                  new RowResult(contextNodes));

        xctxt.locatorStack.pop();
        xctxt.popContextNodeList();
        transformer.elementStack.pop();
        xctxt.popCurrentExpressionNode();
        xctxt.popCurrentNode();
        // The iterator is detached last, after every stack has been restored.
        contextNodes.detach();
      }
    }

    /**
     * Add a child; sort elements go to the sort element list.
     *
     * @param child The node to be added.
     *
     * @return the added child
     *
     */
      @Override
      public DTMNode appendChildElement(DTMNode child)
      {

        // Children of type 64 are cast to SortElement and kept in sortElements rather than
        // appended as ordinary children.
        switch (child.getElementType())
        {
        case 64 :
          SortElement sortElem = (SortElement) child;
          if (null == sortElements)
            sortElements = new Vector();
          sortElements.addElement(sortElem);
          break;
        default :
          super.appendChildElement(child);
        }

        return child;
      }

      /**
   * Compose and set the selection expression.
       * @param stylesheetTree  A stylesheet tree.
   */
  @Override
  public void compose(RootNode stylesheetTree)
  {
    super.compose(stylesheetTree);
    int length = getSortCount();

    for (int i = 0; i < length; i++) {
      // Sort children are composed before the select expression is fixed up.
      getSortElement(i).compose(stylesheetTree);
    }

    RootNode.ComposeState composeState =
      stylesheetTree.composeState;
    Vector vnames = composeState.variableNames;
    if(null != selectExpr)
    {
        // Variable references are fixed up against the names and globals size known when this
        // element is composed.
        selectExpr.fixupVariables(vnames, composeState.getGlobalsSize());
    }
    else
    {
        // Without a select expression, the stylesheet root's default select expression is used.
        selectExpr = getStylesheetRoot().defaultSelect.expression;
    }
  }

    /**
     * Call the children visitors.
       * @param visitor The visitor whose appropriate method will be called.
     */
    @Override
    public void callChildVisitors(RootNode visitor)
    {
      int length = getSortCount();

      for (int i = 0; i < length; i++) {
        // Sort children are visited before the ordinary children.
        getSortElement(i).callChildVisitors(visitor);
      }

      super.callChildVisitors(visitor);
    }

    /**
     * Apply the context to the node operation.
     *
     * @param transformer non-null reference to the the current transform-time state.
     *
     * @throws TransformerException
     */
    @Override
    public void execute(TransformRuntime transformer)
            throws TransformerException
          {
    // The finally block pops this entry, so the stack stays balanced if the for-each throws.
    transformer.templateRuleNullStack.push(true);
    if(transformer.debug)
      transformer.traceManager.fireTraceEvent(this);
    try{
      executeForEach(transformer);
    }
    finally{
      if(transformer.debug)
        transformer.traceManager.fireTraceEndEvent(this);
      transformer.popTemplateRuleNull();
    }
  }

  /**
   * Return the node name.
       * @return the element name
   */
  @Override
  public String getNodeName()
  {
    return "for-each";
  }

  /**
   * Return the node type.
   *
   * @return the element type
   *
   */
    @Override
    public int getElementType()
    {
        return 28;
    }
}
