/*
 * Holds a page of GetImageBean rows with a total count kept as a string.
 */
package com.talbebex.talbebex.model;

import java.util.List;

public class ImageBean {
    public List<GetImageBean> rows;
    public String totle;
}
