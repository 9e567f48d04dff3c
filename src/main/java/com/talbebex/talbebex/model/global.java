/*
 * Holds one User in a static field shared by the whole process.
 */
package com.talbebex.talbebex.model;

public class global {
    public static User u;
}
