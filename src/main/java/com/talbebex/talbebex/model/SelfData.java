/*
 * Holds a page of SelfBean rows with a string total count.
 */
package com.talbebex.talbebex.model;

import java.util.List;

public class SelfData {
    public List<SelfBean> rows;
    public String total;
}
