/*
 * Parses a whitespace-separated list of attribute-set names into qualified names. At translation
 * it emits one call per name to that set's generated method on this class. Names with no defined
 * set produce an error report instead of a call, and type checking only returns void.
 */
package unnamed;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public final class UseAttributeSets extends TemplateNode {
  public final Vector attributeSetNames =
      new Vector(2);

  public UseAttributeSets(String attributeSetNames,
                          ParserContext namespaceContext) {
    this.parser = namespaceContext;
    // A null or empty string leaves the list empty, so translate emits nothing. Tokens split on
    // whitespace, so "a b" yields two names.
    if (attributeSetNames == null || attributeSetNames.equals(""))
      ;
    else {
      StringTokenizer tokens = new StringTokenizer(attributeSetNames);
      while (tokens.hasMoreTokens())
        this.attributeSetNames.add(this.parser.getQName(tokens.nextToken()));
    }
  }

  @Override
  public void translate(ClassGenerator context,
                MethodGenerator out) {
    ConstantPoolBuilder handler = context.constantPool;
    InstructionList currentTree = out.instructionList;

    SymbolRegistry stylesheet = parser.symbolRegistry;

    for (int i = 0, size = attributeSetNames.size();
         i < size; ++i) {
      QualifiedName attributeSetName =
          (QualifiedName) attributeSetNames.elementAt(i);

      AttributeSetDef attributeSet;
      {
        Hashtable attributeSetsTable = stylesheet.attributeSets;

                // A missing attributeSets table is treated like a missing entry and leads to the
                // undefined-set error.
                attributeSet = attributeSetsTable == null
            ? null
            : (AttributeSetDef) attributeSetsTable.get(attributeSetName);
      }

      if (attributeSet != null) {
        String localName =
            attributeSet.methodName;
        // Pushes the translet, document, iterator and handler as operands, then invokes the set's
        // method through a method reference added to the constant pool.
        currentTree.append(
            context.loadTranslet());
        currentTree.append(
            out.loadDocument());
        currentTree.append(
            out.loadIterator());
        currentTree.append(out.loadHandler());
        int useAttributeSetsMethodIndex =
            handler.addMethodRef(
                context.classInfo.className, localName, Signatures.ATTRIBUTE_SET_SIGNATURE);
        currentTree.append(new MethodInvokeInstruction(useAttributeSetsMethodIndex));
      } else {
        // Reporting does not stop the loop, so later names still get their calls.
        reportError(this, parser, "ATTRIBSET_UNDEF_ERR", attributeSetName.name);
      }
    }
  }

  @Override
  public TypeInfo typeCheck(SymbolRegistry stylesheet) {
    return TypeInfo.VOID;
  }
}
