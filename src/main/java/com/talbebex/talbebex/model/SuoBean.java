/*
 * Serializable record with start and end times, state, IDs and PC, all kept as strings.
 */
package com.talbebex.talbebex.model;

import java.io.Serializable;

public class SuoBean implements Serializable {

    public String time;
    public String overtime;
    public String state;
    public String LID;
    public String hyh;
    public String PC;
}
