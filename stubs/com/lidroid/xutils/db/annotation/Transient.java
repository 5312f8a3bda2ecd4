/*
 * Stand-in for the xUtils 2 database annotation @Transient (com.lidroid.xutils.db.annotation), read at run
 * time by the stand-in DbUtils when it maps a class to an SQLite table.
 */
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Transient {

}
