/*
 * Outer wrapper whose one field holds the URL-generation response body.
 */
package com.talbebex.talbebex.model;

public class PDDBeiBean {

    public PDDBei rp_promotion_url_generate_response;
}
