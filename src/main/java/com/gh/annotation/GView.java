package com.gh.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A view field's view: by id (value, inside parentId when given), or by resource name and type.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface GView {
    int value() default 0;

    int parentId() default 0;

    String name() default "";

    String type() default "id";
}
