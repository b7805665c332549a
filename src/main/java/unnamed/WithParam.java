package unnamed;

/**
 * xsl:with-param 元素，用于定义向模板中传递的参数
 * <xsl:with-param
 *   name = qname
 *   select = expression>
 *   <!-- Content: template -->
 * </xsl:with-param>
 * 参数值来自 select 表达式，没有 select 时来自元素内容
 */
public class WithParam extends DTMNode
{
    /** Value calculated by an expression. 表达式的值对象 */
    public Expression selectExpression = null;

    /**
     * 计算参数值
     * @param transformer the Transform Engine
     * @param contextNode
     * @return value for call parameter
     */
    public XObject evaluate(TransformEngine transformer, int contextNode)
    {
        XObject var = null;

        final ExecutionContext executionContext = transformer.context;
        // Pushed before evaluation and popped in finally, so the current-node stack stays balanced
        // even if the select expression throws.
        executionContext.currentNodes.push(contextNode);
        try
        {
            // A select expression takes priority over element content.
            if (selectExpression != null)
            {
                // 处理selectExpression表达式，将具体参数值赋值给var
                var = selectExpression.execute(executionContext, contextNode, this);
                // 关闭缓存
                var.setCached(false);
                // tracer跟踪selectExpression表达式
                if (transformer.tracing)
                {
                    // Tracing applies only to select values, and happens after caching is switched
                    // off.
                    transformer.tracer.traceSelect(contextNode, this, "select", selectExpression, var);
                }
            }
            else
            {
                // With neither select nor children, the value is the empty string.
                if (firstChild == null)
                {
                    var = XString.EMPTY;
                } else {
                    // The content is built into a fragment of the current context document, and
                    // the result wraps that fragment's handle.
                    final int docContext = transformer.buildTreeFragment(this,
                            transformer.context.getContextDocument());
                    var = new RTreeFragment(docContext, executionContext, this);
                }
            }
        }
        finally
        {
            executionContext.popCurrentNode();
        }
        return var;
    }

    /**
     * Add a child to this node.
     *
     * @param newChild node to append as a child of this node
     * @return the appended child
     */
    @Override
    public DTMNode appendChild(DTMNode newChild)
    {
        // 判断：when xsl:with-param element uses the select attribute ,it cannot have content.
        if (selectExpression != null)
        {
            error("ER_CANT_HAVE_CONTENT_AND_SELECT", new Object[]{ "xsl:with-param" });
            throw null;
        }

        super.appendChild(newChild);

        return newChild;
    }

    /**
     * Derive the select expression from the content when the root allows it.
     * @param templateRoot the root node
     */
    @Override
    public void resolveSelect(RootNode templateRoot)
    {
        // A select is derived only when none was given and the root enables it. A null result
        // leaves the content path in use.
        if (selectExpression == null && templateRoot.expandSelect)
        {
            final Expression expr = FilterNode.createSelect(this);
            if (expr != null)
            {
                selectExpression = expr;
            }
        }

        // The variable stack is read from the root's scope after any select is derived.
        final VariableStack vars = templateRoot.scope.variables;
    }

    /**
     * Set the next sibling.
     * @param next Next sibling in tree.
     */
    @Override
    public void setNext(DTMNode next)
    {
        this.nextSibling = next;
    }

    /**
     * Get the Nodename property from the lexical XSL.
     */
    @Override
    public String getNodeName()
    {
        return "with-param";
    }

    /**
     * Return the element type code.
     *
     * @return the element type code
     */
    @Override
    public int getElementToken()
    {
        return 2;
    }

    /** use serialVersionUID for interoperability. */
    public static final long serialVersionUID = -1070355175864326257L;

}
