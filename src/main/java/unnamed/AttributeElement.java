/*
 * Emits code that writes one attribute: it loads the output handler, pushes the attribute name,
 * has the value template push the value, and then calls either the flagged unique-attribute form
 * or the plain attribute form. Type checking covers the value template and then the contents.
 */
package unnamed;

public final class AttributeElement extends TemplateNode {
  public final String attrName;
  public final AttributeValue valueTemplate;

  public AttributeElement(String attrName, String prefixOverride,
                   ParserContext namespaceContext, SyntaxParent parent) {
    this.attrName = attrName;

    // The parent is set only if the superclass left it null, and this happens before
    // AttributeValue.create receives this node.
    if (this.parent == null) {
      this.parent = parent;
    }
    this.valueTemplate = AttributeValue.create(this, prefixOverride, namespaceContext);
  }

  @Override
  public void translate(ClassGenerator context,
                MethodGenerator out) {
    ConstantPoolBuilder handler = context.constantPool;
    InstructionList currentTree = out.instructionList;
    currentTree.append(out.loadHandler());
    currentTree.appendCompound(new PushInstruction(handler, attrName));
    valueTemplate.translate(context, out);

    // Only a literal element parent whose attributes are all unique takes the flagged call; any
    // other parent uses the plain call.
    if ((parent instanceof LiteralElementNode) &&
        ((LiteralElementNode) this.parent).allAttributesUnique) {
      int flags = 0;
      boolean firstFlagSet = false;
      ElementDescriptor descriptor = ((LiteralElementNode) parent).getElementDescriptor();
      if (descriptor != null)
      {
        // Descriptor flag 4 gives output flags 2 and blocks bit 1 below; otherwise descriptor flag
        // 2 gives 4; a null descriptor leaves 0.
        if (descriptor.isAttributeFlagSet(attrName, 4)) {
          firstFlagSet = true;
          flags = 2;
        } else if (descriptor.isAttributeFlagSet(attrName, 2)) {
          flags = 4;
        }
      }

      if (valueTemplate instanceof PlainAttributeValue) {
        PlainAttributeValue dTemplate = (PlainAttributeValue) valueTemplate;
        char[] chars = dTemplate.text.toCharArray();
        // Printable ASCII without <, >, & and "
        boolean plainChars = true;
        for (char c : chars) {
          if (c < ' ' || c > '~' || c == '<' || c == '>' || c == '&' || c == '"') {
            plainChars = false;
            break;
          }
        }
        // With no descriptor flags, constant text abc gives flags 1 and a<b gives 0.
        if (plainChars && !firstFlagSet) {
          flags |= 1;
        }
      }
      currentTree.appendCompound(new PushInstruction(handler, flags));
      currentTree.append(out.uniqueAttribute);
    } else {
      currentTree.append(out.attribute);
    }
  }

  @Override
  public TypeInfo typeCheck(SymbolRegistry stylesheet)
         throws TypeCheckException {
    valueTemplate.typeCheck(stylesheet);
    typeCheckContents(stylesheet);

    return TypeInfo.VOID;
  }
}
