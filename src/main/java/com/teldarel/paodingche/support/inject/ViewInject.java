package com.teldarel.paodingche.support.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标示View的id (older screens and list items). Filled in by
 * com.teldarel.paodingche.support.Inject.InjectUtility.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface ViewInject {

    /** View的id */
    public int id();

}
