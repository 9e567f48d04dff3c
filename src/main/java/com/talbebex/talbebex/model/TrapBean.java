/*
 * Serializable row of six string fields, including hyh and phyh.
 */
package com.talbebex.talbebex.model;

import java.io.Serializable;

public class TrapBean implements Serializable {

    public String sj;
    public String hyh;
    public String hyd7d;
    public String hyd1;
    public String hyd2;
    public String phyh;

}
