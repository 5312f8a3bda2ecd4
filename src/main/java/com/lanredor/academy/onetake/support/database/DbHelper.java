/*
 * Holds the app's database file name in one public static field.
 */
package com.lanredor.academy.onetake.support.database;

public class DbHelper {
    public static String AppDbName = "taker.db";
}
