/*
 * Template element node that records its source location and links to its owning stylesheet. When
 * transformed, it runs its body through the transformer between calls to the execution context's t
 * and q. During building, enter zeroes the shared counter state.d, and exit copies it into
 * savedCounter and zeroes it again.
 */
package unnamed;

import java.util.Vector;

import javax.xml.transform.SourceLocator;
import javax.xml.transform.TransformerException;

public class TemplateNode extends DTMNode {

  public static final long serialVersionUID = -5283056789965384058L;

  public String publicId;
  public String systemId;
  public Stylesheet parent;

  public int savedCounter;

  public aW sourceTracer = null;

  @Override
  public String getPublicId() {
    return publicId;
  }

  @Override
  public String getSystemId() {
    return systemId;
  }

  @Override
  public void transform(jH transformer) throws TransformerException {
    ExecutionContext ec = transformer
        .X1;
    transformer
        .Y1.a();
    ec
        .t();

    // When the transformer's g2 flag is set, i2 is notified through f before the body runs and
    // through e after it.
    if (transformer.g2) {
      transformer.i2.f(this);
    }
    transformer.l(this, true);
    if (transformer.g2) {
      transformer.i2.e(this);
    }

    ec.q();
  }

  @Override
  public Stylesheet asStylesheet() {
    return parent;
  }

  @Override
  public LG getStylesheetRoot() {
    return parent.getTopStylesheet();
  }

  @Override
  public RootNode getCompiler() {
    return parent.g2;
  }

  @Override
  public void accept(RootNode cd) {
    cd.x2.h(this);
  }

  @Override
  public void setSourceLocator(SourceLocator locator) {
    // The locator must be a LocatorInfo; any other type raises ClassCastException.
    LocatorInfo sourceLocator = (LocatorInfo) locator;
    publicId = sourceLocator.getPublicId();
    systemId = sourceLocator.getSystemId();

    super.setSourceLocator(sourceLocator);
  }

  @Override
  public String getNodeName() {
    return "template";
  }

  @Override
  public int getTokenType() {
    return 19;
  }

  @Override
  public void enter(RootNode mg) {

    super.enter(mg);

    final RootNode.State state = mg.E2;

    Vector elems = state.b;
    final aW tracer = this.sourceTracer;

    // Only a set sourceTracer receives the element vector and the parent element type.
    if (null != tracer) {
      int parentElemType = state.a();
      tracer.c.I(elems, parentElemType);
    }
    // Zeroing d here, and again in exit after it is copied, makes savedCounter hold only what d
    // gathered between this node's enter and exit.
    state.d = 0;
  }

  @Override
  public void exit(RootNode mg) {
    final RootNode.State state = mg.E2;

    super.exit(mg);

    this.savedCounter = state.d;
    state.d = 0;
  }
}
