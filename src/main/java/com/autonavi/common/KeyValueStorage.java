package com.autonavi.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A typed set of stored values (e.g. LocationStorage): each getter reads one value, each setter
 * writes it; a getter's {@link DefaultValue} is what it reads while nothing has been stored.
 */
public interface KeyValueStorage<T extends KeyValueStorage<T>> {

    /**
     * RUNTIME retention is required because the default is read from the getter by reflection
     * while the app runs.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    @interface DefaultValue {
        /** The default of a number or boolean getter. */
        double value() default 0;

        /** The default of any getter, as JSON text (a string value without quotes). */
        String jsonValue() default "";
    }
}
