// Stand-in for AndroidEventBus (org.simple.eventbus), not served by the registries here: the subscriber annotation.
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a one-parameter method of a registered object as a receiver of the events posted with the same tag.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {
    /**
     * AndroidEventBus also offers mode(); absent here.
     */
    String tag() default EventBus.DEFAULT_TAG;
}
