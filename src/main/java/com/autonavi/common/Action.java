/*
 * Runtime-retained annotations: Action marks methods with int id arrays, parent ids, a listener
 * type defaulting to View.OnClickListener and a name; PageInject marks types with one int value.
 */
package com.autonavi.common;

import android.view.View;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
/**
 * 使用IoC注解元素
 * */
public @interface Action {
    int[] value();
    int[] parent() default 0;
    Class<?> type() default View.OnClickListener.class;
    String name() default "";

    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface PageInject{
        int value();
        String name() default "";
    }
}
