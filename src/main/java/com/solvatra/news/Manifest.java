/*
 * Holds the full name of the app's JPUSH_MESSAGE permission as a constant in a nested permission
 * class.
 */
package com.solvatra.news;

public final class Manifest {
    public Manifest() {
    }

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.solvatra.news.permission.JPUSH_MESSAGE";

        public permission() {
        }
    }
}
