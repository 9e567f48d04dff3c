package com.talbebex.talbebex.model;

/**
 * Both tag and id are strings, so any match against them is a text comparison.
 */
public class ADIDList {
    public String tag;//ID ± 关键字：意思是当前广告ns_bakss id是该值时，限定广告展现
    public String id;//需要开关的广告ns_bakss 的id
}
