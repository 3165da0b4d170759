/*
 * Tests whether a class can be loaded by name; Class.forName also runs its static initializer, and
 * any throw, including a missing class, gives false.
 */
package com.talnenix.commonsdk.base.utils;

public class CheckUtils {

    public static boolean checkClassExist(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
