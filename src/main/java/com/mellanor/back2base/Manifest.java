/*
 * Holds the app's custom C2D_MESSAGE permission name as a string constant for code to reference.
 */
package com.mellanor.back2base;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.mellanor.back2base.permission.C2D_MESSAGE";
    }
}
