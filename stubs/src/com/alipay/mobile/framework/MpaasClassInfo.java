// Stand-in for the vendor framework's MpaasClassInfo (com.alipay.mobile.framework), which is not
// served: the class-info annotation the vendored transport/logging copies carry (bundle, jar,
// level and product names); nothing reads it.
package com.alipay.mobile.framework;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE})
public @interface MpaasClassInfo {
    String BundleName() default "";

    String ExportJarName() default "";

    String Level() default "";

    String Product() default "";
}
