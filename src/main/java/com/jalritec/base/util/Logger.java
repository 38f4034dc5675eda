/*
 * A static logging entry taking a tag and a message; DbUpgradeLogger calls it when the database
 * version rises.
 */
package com.jalritec.base.util;

public class Logger {
    public static void log(String tag, String message) {
    }
}
