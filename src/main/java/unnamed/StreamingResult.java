package unnamed;

import java.util.Vector;

import javax.xml.transform.TransformerException;

/**
 * Row set whose nodes are read one at a time from a cursor rather than stored.
 */
public class StreamingResult
  extends RowSetBase
{
  public static final long serialVersionUID = -6978977187025375579L;
  
  /**
   * The cursor for this result.
   */
  public transient RowResult cursor;

  /**
   * The expression evaluated to open the cursor.
   */
  public Expression2 expression;
  
  /**
   * Create a StreamingResult.
   */
  public StreamingResult()
  {

    super(null);
  }

  /**
   * Evaluates the given expression for the context node and returns the
   * resulting cursor.
   *
   * @param context The context node.
   * @param exec The execution context to use.
   * @param ni The state to use while evaluating.
   * @param update Whether to apply the limit and enable caching.
   * @param n The limit to apply while evaluating.
   * @param xpath The expression to evaluate.
   */
  public static RowResult openCursor(
          int context, ExecutionContext exec, 
          ConnectionState2 ni, boolean update, int n, Expression2 xpath)
  {
    RowResult nl = null;

    // Saved so the finally block can put the caller's state back, even when evaluation throws.
    ConnectionState2 prevNi = exec.getCurrentState();

    try {
      exec.nodeStack.push(context);

      exec.stateHolder.set(ni);

      // In update mode the limit is changed only for this evaluation, and the previous limit is
      // put back afterwards.
      if (update) {
        ExecutionState execState = exec.executionState;
        int prevMax = execState.limit;
        execState.limit = n;
        nl = (RowResult) xpath.execute(exec);
        nl.setCaching(true);
        execState.limit = prevMax;
      }
      else {
        nl = (RowResult) xpath.execute(exec);
      }
    } catch (TransformerException te) {
      // Rethrown unchecked so callers need not declare TransformerException.
      throw new WrappedException(te);
    } finally {
      // Undoes the push and the state change made before evaluation.
      exec.popNode();

      exec.stateHolder.set(prevNi);
    }

    return nl;
  }

  @Override
  public void setItems(Vector nv, int dtmMgr)
  {
    super.setItems(nv, dtmMgr);

    throw null;
  }

  
  /**
   * Initializes the cursor for the given context node.
   * @param context The context node.
   * @param val The value passed on to the base class.
   */
  @Override
  public void setRoot(int context, Object val)
  {
    super.setRoot(context, val);

    this.cursor = this.openCursor(
        context, executionContext, getSavedState(), 
        updateMode, rowLimit, expression);
  }

  @Override
  public int getLength() 
  {
    Cursor2 cursor;
    return ((cursor=this.cursor) != null) ? this.cursor.getLength() : 0;
  }
  
  @Override
  public void applyFilter(FilterMatcher fm)
  {
	  throw null;
  }

  @Override
  public void release()
  {
    // Nothing is released unless the row set is marked releasable.
    if (releasable)
    {
      super.release();
      if (this.cursor != null)
        this.cursor.release();
      this.cursor = null;
    }
  }  
  
  /**
   * Returns the next node from the cursor.
   *
   * @return The next node, or -1 at the end.
   */
  @Override
  public int nextNode()
  {
    int row = -1;
    
    // Once the end is reached, every later call returns -1 without touching the cursor.
    if (finished)
      return -1;
    
    Cursor2 cursor;
    if((cursor=this.cursor) != null)
      row = lastNode = cursor.nextNode();
    else
      lastNode = -1;
    
    // Position counts only rows actually returned; a missing cursor also ends iteration.
    if(-1 != row)
      position++;
    else
      finished = true;

    return row;
  }

  @Override
  public boolean isOrdered() 
  {
    return this.cursor.isOrdered();
  }

  @Override
  public int getFlags()
  {
      return 67108864;
  }
}
