/*
 * Flat model of one goods entry, the element type of PDDGoodsTwo.goods_list. Field names are kept
 * in snake_case, like the other PDD models. Tags, service tags, activity tags and category IDs are
 * Integer lists, apart from unified_tags, which is a String list. IDs such as goods_id, mall_id
 * and zs_duo_id are long. Coupon start and end times are long, while the mall coupon times are
 * int.
 */
package com.talbebex.talbebex.model;

import java.util.List;

public class PDDgoods {

    public boolean only_scene_auth;
    public boolean has_mall_coupon;
    public int mall_coupon_end_time;
    public int activity_type;
    public int coupon_total_quantity;
    /**
     * search_id is a String here, as it is in PDDGoodsTwo and PDDIntent.
     */
    public String search_id;
    public String sales_tip;
    public int mall_coupon_id;
    public int coupon_discount;
    public int promotion_rate;
    public String serv_txt;
    public String price_compare_status;
    public long zs_duo_id;
    public List<String> unified_tags;
    public List<Integer> service_tags;
    public List<Integer> activity_tags;
    public int plan_type;
    public String lgst_txt;
    public long coupon_start_time;
    public int category_id;
    public int mall_coupon_min_order_amount;
    public long coupon_end_time;
    public List<Integer> opt_ids;
    public int mall_coupon_remain_quantity;
    public String desc_txt;
    public String goods_thumbnail_url;
    public int min_group_price;
    public long goods_id;
    public int mall_cps;
    public String goods_name;
    public String goods_image_url;
    public long mall_id;
    public String category_name;
    public int coupon_remain_quantity;
    public int merchant_type;
    public int min_normal_price;
    public int opt_id;
    public List<Integer> cat_ids;
    public int mall_coupon_max_discount_amount;
    public String opt_name;
    public int mall_coupon_total_quantity;
    public int predict_promotion_rate;
    public boolean has_coupon;
    public String mall_name;
    public int coupon_min_order_amount;
    public String goods_desc;
    public int mall_coupon_start_time;
    public int mall_coupon_discount_pct;
}
