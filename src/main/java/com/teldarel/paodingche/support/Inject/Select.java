package com.teldarel.paodingche.support.Inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标示View是用来选择的
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface Select {

    /** 选择的View的id */
    public String selected();

    /** 取消选择的View的id */
    public String noSelected() default "";

}
