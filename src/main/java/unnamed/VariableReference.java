package unnamed;

import java.util.ListResourceBundle;
import java.util.Objects;
import java.util.Vector;

import javax.xml.transform.TransformerException;

/**
 * An expression that refers to a variable by name and reads its value
 * from the variable stack.
 */
public class VariableReference extends Expression2 implements ExpressionOwner {
    public static final long serialVersionUID = -4334975375609297049L;

    /** The name of the variable. */
    public QName variableName;

    /** The index into the stack where this variable is. */
    public int index;

    /** Set to true once the variable has been bound to a stack position. */
    public boolean bound = false;

    /** Flag indicating whether a global variable has been found. */
    public boolean global = false;

    @Override
    public void callVisitors(ExprContext owner, FilterMatcher visitor) {
        // This only rejects a null visitor. No visitor method is called.
        Objects.requireNonNull(visitor);
    }

    /**
     * Get the value referenced by this variable.
     *
     * @param xctxt The execution context.
     *
     * @return The value of the variable.
     *
     * @throws TransformerException
     */
    @Override
    public XObject execute(final ExecutionContext xctxt)
            throws TransformerException {
        return execute(xctxt, false);
    }

    /**
     * Get the value referenced by this variable. A value that is not yet
     * resolved is executed and stored back into the stack.
     *
     * @param xctxt The execution context.
     * @param destructiveOK If false, a fresh copy of the value is returned.
     *
     * @return The value of the variable.
     *
     * @throws TransformerException
     */
    @Override
    public XObject execute(final ExecutionContext xctxt,
                            final boolean destructiveOK)
            throws TransformerException {
        xctxt.getNamespaceContext();
        final VariableStack xcs = xctxt.varStack;
        XObject result = null;

        // Bound references read the stack slot directly; others
        // look the variable up by name.
        if (bound) {
            // A global index is absolute. A local index is relative to the current frame, for
            // example frameBase 40 and index 3 read slot 43.
            result =
                global
                ? xcs.values[index]
                : xcs.values[xcs.frameBase
                        + index];

            // A null local slot means the variable is read before its value was set in this frame.
            if (!global && null == result) {
                throw new TransformerException(
                    XPathMessages.createMessage("ER_VARIABLE_ACCESSED_BEFORE_BIND", null),
                    xctxt.getSourceLocator());
            }

            // 600 marks a value that still has to be executed.
            if (result.getType() == 600) {
                // The executed value overwrites the pending one in the same slot, so later reads
                // reuse it instead of executing again.
                if (global) {
                    result = xcs.values[index] =
                        result.execute(xctxt);
                } else {
                    final int i =
                        xcs.frameBase
                        + index;

                    result = xcs.values[i] = result.execute(xctxt);
                }
            } else if (!destructiveOK) {
                result = result.getFresh();
            }
        } else {
            // An unbound reference is looked up by name on every call.
            result =
                xcs.getVariable(
                    xctxt,
                    variableName);
        }

        // An unresolved variable is not fatal. A warning goes to the error listener, and a new
        // RowResult is returned in its place.
        if (null == result) {
            final Object[] args = new Object[] { variableName.localName };

            // The bundle is loaded once and cached in a static field. If loading yields null, a
            // fixed message is used and loading is tried again next time.
            if (null == XPathMessages.bundle) {
                XPathMessages.bundle =
                    SrcSink.loadResourceBundle("org.apache.xpath.res.XPATHErrorResources");
            }

            final ListResourceBundle errorResources = XPathMessages.bundle;

            final String fmsg = null != errorResources
                    ? XPathMessages.formatMessage(errorResources, "WG_ILLEGAL_VARIABLE_REFERENCE", args)
                    : "Could not load any resource bundles.";

            xctxt.getErrorListener().warning(new TransformerException(fmsg, xctxt.getSourceLocator()));

            result = new RowResult(
                xctxt.dtmManager);
        }

        return result;
    }

    /**
     * Once the name is set, the variable must be located within the stack frame
     * and its location bound to this expression for quick access.
     *
     * @param vars List of QNames that correspond to variables.  This list
     * is searched backwards for the first qualified name that
     * corresponds to the variable reference qname.  The position of the
     * match is set as the index of the reference.
     * @param globalsSize The number of global variables at the start of the list.
     */
    @Override
    public void fixupVariables(final Vector vars, final int globalsSize) {
        bound = true;

        int i = vars.size();

        // The search runs from the end, so the latest declared variable of that name wins and
        // shadows earlier ones.
        for (i = vars.size() - 1; i >= 0; i--) {
            final QName qn =
                (QName)vars.elementAt(i);

            if (qn.equals(variableName)) {
                // Locals are stored relative to the end of the globals, which is what execute adds
                // frameBase to. For example, with vars [g0, g1, a, b] and globalsSize 2, b gets
                // local index 1.
                if (i < globalsSize) {
                    global = true;
                    index = i;
                } else {
                    index = i - globalsSize;
                }

                return;
            }
        }

        final String fmsg =
            XPathMessages.createMessage("ER_COULD_NOT_FIND_VAR",
                                        new Object[] { variableName.toString() });
        final TransformerException te =
            new TransformerException(fmsg, this);

        // The exception is wrapped because this method cannot throw checked exceptions.
        throw new WrappedException(te);
    }

    /**
     * Walks from the owning template element back through the preceding
     * siblings and parents, then resolves the variable on the stylesheet root.
     *
     * @return Always 67108864.
     */
    @Override
    public int getAnalysisBits() {
        // Skip enclosing expressions to reach the owning element.
        ExpressionNode parent = this.owner;

        while (null != parent && parent instanceof Expression2) {
            parent = parent.getOwner();
        }

        if (null != parent && parent instanceof TemplateElement) {
            TemplateElement element = (TemplateElement) parent;

            if (!(element instanceof Stylesheet)) {
                // The climb stops at the element whose parent is the Stylesheet, or at null.
                while ((null != element)
                        && !(element.parentElement instanceof Stylesheet)) {
                    TemplateElement sibling = element;

                    while (true) {
                        sibling = sibling.getPreviousSibling();

                        if (null == sibling) {
                            element = element.parentElement;
                            break;
                        }

                        if (sibling instanceof FilterNode) {
                            FilterNode variable = (FilterNode) sibling;
                            return 67108864;
                        }
                    }
                }
            }

            if (null != element) {
                element.getStylesheetRoot().findVariable(variableName);
            }
        }

        return 67108864;
    }

    /**
     * @return Always returns true.
     */
    @Override
    public boolean isStable() {
        return true;
    }
}
