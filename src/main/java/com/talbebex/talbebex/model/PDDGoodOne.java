/*
 * Outer wrapper whose one field holds the goods search response.
 */
package com.talbebex.talbebex.model;

public class PDDGoodOne {
    public PDDGoodsTwo goods_search_response;
}
