/*
 * Exposes one constant: the app's custom permission name string for MIPUSH_RECEIVE.
 */
package com.lanredor.academy.onetake;

public final class Manifest {

    public static final class permission {

        public static final String MIPUSH_RECEIVE = "com.lanredor.academy.onetake.permission.MIPUSH_RECEIVE";
    }
}
