package com.teldarel.paodingche.support.Inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标示View的id，以及点击时调用的方法名 (a public method taking one View). Filled in by
 * InjectUtility.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface ViewInject {

    /** View的id */
    public int id();

    /** 点击时调用的方法名，空则不设置点击 */
    public String click() default "";

}
