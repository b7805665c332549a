/*
 * Handles the start of a stylesheet element during parsing. It creates an element node for the
 * context's owner, links it back to the originating node, copies the current locator onto it and
 * applies its attributes. It then pushes the node onto the current stylesheet's parent stack and
 * appends it as a child of that sheet.
 */
package unnamed;

import java.util.Stack;

import org.xml.sax.Attributes;

public class StylesheetElementHandler extends ElementHandlerBase {
        public static final long serialVersionUID = -5052904382662921627L;

        @Override
        public void startElement (ParseContext context, String namespaceURI, String localName, String qName, Attributes attributes) {
            DTMNode element = new ElementNode(context.getOwner());
            element.backPointer=context.originatingNode;
            element.setLocator(context.getLocator());
            applyAttributes(context, qName,attributes,element);
            Stylesheet currentSheet = context.getStylesheet();
            // The parent stack is created the first time an element starts within a given
            // stylesheet.
            if (currentSheet.parentStack == null) {
                currentSheet.parentStack = new Stack<>();
            }
            currentSheet.parentStack.push(element);
            context.getStylesheet().appendChild(element);
        }
}
