package unnamed;

/**
 * Thread-safe FIFO of PendingPost nodes linked through next. enqueue appends and wakes waiting
 * threads; dequeue returns null when empty.
 */
public final class NodeQueue
{
  public PendingPost head;
  public PendingPost tail;

  public synchronized void enqueue(PendingPost pendingPost)
  {
    if(tail != null)
    {
      tail.next = pendingPost;
      tail = pendingPost;
    }
    else if(head == null)
    {
      head = tail = pendingPost;
    }
    else
    {
      throw new IllegalStateException("Head present, but no tail");
    }
    this.notifyAll();
  }

  public synchronized PendingPost dequeue()
  {
    PendingPost pendingPost = head;
    
    if(head != null)
    {
      head = head.next;

      // Removing the last node also clears tail, so the next enqueue goes through the empty
      // branch.
      if(head == null)
      {
        tail = null;
      }
    }
    return pendingPost;
  }

}
