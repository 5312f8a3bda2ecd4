/*
 * Stand-in for the xUtils 2 database annotation @Table (com.lidroid.xutils.db.annotation), read at run
 * time by the stand-in DbUtils when it maps a class to an SQLite table.
 */
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    /** Table name; empty means the class name with dots replaced by underscores. */
    String name() default "";
}
