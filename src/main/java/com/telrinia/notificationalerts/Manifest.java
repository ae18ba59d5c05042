/*
 * Defines the app-scoped C2D_MESSAGE permission name as a constant string.
 */
package com.telrinia.notificationalerts;

public final class Manifest {
    public final static class permission{
        public final static String C2D_MESSAGE = "com.telrinia.notificationalerts.permission.C2D_MESSAGE";
    }
}
