/*
 * Describes one event-bus subscriber method by its event type, thread mode, priority and sticky
 * flag, and compares subscribers by a text signature built lazily on first equality check.
 */
package unnamed;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.ThreadMode;

public class EventSubscriber2 {
	public final Method method;

	public final ThreadMode threadMode;

	public final Class<?> eventType;

	public final int priority;

	public final boolean sticky;

	public String signature;

	public EventSubscriber2(Method method, Class<?> eventType, ThreadMode threadMode, int priority, boolean sticky) {
		this.method = method;
		this.threadMode = threadMode;
		this.eventType = eventType;
		this.priority = priority;
		this.sticky = sticky;
	}

	/**
	 * Synchronized and null-guarded, so the signature is built once and then reused; for method
	 * onEvent in class a.B taking a.Ev it becomes "a.B#onEvent(a.Ev".
	 */
	public final synchronized void buildSignature() {
		if (signature == null) {
			StringBuilder builder = new StringBuilder(64);
			builder.append(method.getDeclaringClass().getName());
			builder.append('#').append(method.getName());
			builder.append('(').append(eventType.getName());
			signature = builder.toString();
		}
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		} else if (other instanceof EventSubscriber2) {
			// Both sides must build their signature first, since it stays null until requested.
			buildSignature();
			EventSubscriber2 subscriber = (EventSubscriber2) other;
			subscriber.buildSignature();
			return signature.equals(subscriber.signature);
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Method.hashCode combines the declaring class name and method name, both part of the
		// signature, so equal subscribers share a hash.
		return method.hashCode();
	}
}
