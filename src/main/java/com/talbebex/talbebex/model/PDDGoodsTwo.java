/*
 * Holds a search result page: the goods list, the request, search and list IDs, and a long total
 * count.
 */
package com.talbebex.talbebex.model;

import java.util.List;

public class PDDGoodsTwo {

    public List<PDDgoods> goods_list;
    public String request_id;
    public String search_id;
    public String list_id;
    public long total_count;
}
