/*
 * Expression node that evaluates to the value of its referenced xJ variable and caches it in R1
 * after the first evaluation. The constructor that takes a variable registers this reference in
 * the variable's b2 list. On first evaluation, when the variable's V1 flag is set, the node walks
 * up the f parent links to the nearest SH container and registers itself there, stopping at a pJ.
 * R then gives the nearest pJ ancestor either the variable or a replacement looked up by its name
 * S1.
 */
package unnamed;

public class VariableReference2 extends cI {

    public xJ referencedVariable;
    public SH containerNode = null;

    public VariableReference2() {
        referencedVariable = null;
    }

    public VariableReference2(xJ nd) {
        referencedVariable = nd;
        referencedVariable.b2.addElement(this);
    }

    @Override
    public mK evaluate(kJ context)
            throws nK {
        // Once R1 is set, the cached value is returned without recomputing or registering again.
        if (R1 != null) {
            return R1;
        } else {
            if (referencedVariable.V1)
            {
                lJ next = this.f;
                do {
                    if (next instanceof SH)
                    {
                        containerNode = (SH) next;
                        break;
                    }
                    if (next instanceof pJ)
                        break;
                    next = next.f;
                } while (next != null);
                // containerNode stays null when a pJ or the top of the tree is reached first.
                if(containerNode!=null)
                    containerNode.d(this);
            }
            // If the variable has no value yet, H computes it from the context before the result
            // is copied.
            if ((R1=referencedVariable.U1 ) == null) {
                referencedVariable.H(context);
                R1 = referencedVariable.U1;

            }
            R();
            return R1;
        }

    }

    public void R() {
        lJ node;
        // Walk up to the nearest pJ ancestor.
        for (node = this; node != null && !(node instanceof pJ); node = node.f) {
        }
        pJ root = (pJ) node;
        if (root != null) {
            xJ vd = this.referencedVariable;
            // With c2 set, wJ variables are resolved by name through h and JI variables through g
            // on root.p(); any other variable is kept as is.
            if (referencedVariable.c2) {
                if (referencedVariable instanceof wJ) {
                    vd = root.p().h(referencedVariable.S1);
                } else if (referencedVariable instanceof JI) {
                    vd = root.p().g(referencedVariable.S1);
                }
            }
            root.J(vd);
        }
    }

    @Override
    public boolean equals(Object obj) {
        boolean same = false;

        try {
            // Two references are equal when they point to the same variable object; an argument of
            // another type gives false through the caught ClassCastException.
            if (obj != null && this.referencedVariable == ((VariableReference2) obj).referencedVariable) {
                same = true;
            }
        } catch (ClassCastException e) {
        }

        return same;
    }

    @Override
    public String toString() {
        return StringHelpers.newBufferOf("variable-ref(").append(this.referencedVariable.S1).append('/').append(this.referencedVariable.U1).append(')').toString();
    }

}
