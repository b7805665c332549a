/*
 * Queues each event with its subscription and hands itself to the event bus executor once per
 * post, so queued posts and runs match one to one. Each run removes one post and has the bus
 * invoke it.
 */
package unnamed;

/**
 * Posts events in background.
 */
public class AsyncPoster implements Runnable, Poster {

    public final EventBus eventBus;
    public final NodeQueue queue;

    public AsyncPoster(EventBus eventBus) {
        this.eventBus = eventBus;
        queue = new NodeQueue();
    }

    @Override
    public void post(Subscription subscription, Object event) {
        PendingPost pendingPost = PendingPost.obtain(subscription, event);
        queue.enqueue(pendingPost);
        eventBus.executor.execute(this);
    }

    @Override
    public void run() {
        PendingPost pendingPost = queue.dequeue();
        // A run with nothing queued throws, since every run should follow a matching enqueue.
        if(pendingPost == null) {
            throw new IllegalStateException("No pending post available");
        }
        eventBus.invoke(pendingPost);
    }

}
