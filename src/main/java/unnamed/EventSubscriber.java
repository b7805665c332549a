/*
 * Runtime-retained method annotation that carries greenrobot EventBus delivery options. By default
 * the thread mode is the posting thread, stickiness is off and priority is zero.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.greenrobot.eventbus.ThreadMode;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD })
public @interface EventSubscriber {
    ThreadMode threadMode() default ThreadMode.POSTING;

    boolean sticky() default false;

    int priority() default 0;
}
