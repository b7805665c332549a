/*
 * Expression node that holds child expressions. Evaluation keeps the best-scoring result that is
 * not NO_MATCH, while visiting and collecting hand each call on to every child in order.
 */
package unnamed;

import java.util.Objects;
import java.util.Vector;

import javax.xml.transform.TransformerException;

public class CompositeNode extends Expression2
{
   public static final long serialVersionUID = -6670449967116905820L;
   public Expression children[];

   @Override
   public void visitChildren(ExprContext owner, FilterMatcher visitor)
   {
      Objects.requireNonNull(visitor); 
      // Only visiting tolerates a null children array; evaluate and collect read its length
      // directly.
      if (children != null)
    	 for (int i = 0; i < children.length; i++)
        	children[i].visitChildren(new IndexedChild( i ), visitor);
   }

   public class IndexedChild implements ExprContext {
     public IndexedChild(int i) {
     }
   }

   // keeps the child result with the highest score
   @Override
   public XObject evaluate( ExecutionContext xctxt ) throws TransformerException
   {
      XObject maxVal = null;
      for (int i = 0, s= children.length; i < s; i++) 
      {
         XObject r = children[i].evaluate(xctxt);
         // Only a strictly greater score replaces maxVal, so on a tie the earliest child is kept.
         // If there are no children, or every child gives NO_MATCH, the result is NO_MATCH.
         if (r != Values.NO_MATCH &&
               (maxVal == null || r.score() > maxVal.score()))
             maxVal = r;
      }
 
      return maxVal != null ? maxVal : Values.NO_MATCH;
    }

   @Override
   public void collect(Vector vector, int offset)
   {
	   for (int i = 0; i < children.length; i++)
	        children[i].collect(vector, offset);
   }
}
