/*
 * Holds a code, a message and a list of ADIDList entries in obj.
 */
package com.talbebex.talbebex.model;

import java.util.ArrayList;

public class ADIDBean {
    public String code;
    public String msg;
    public ArrayList<ADIDList> obj;
}
