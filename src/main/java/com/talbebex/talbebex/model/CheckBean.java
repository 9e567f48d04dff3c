/*
 * Holds a single string code and nothing else.
 */
package com.talbebex.talbebex.model;

public class CheckBean {
    public String code;
}
