package com.talbebex.talbebex.model;

/**
 * All four fields are strings even where the codes are numbers, so compare them as text.
 */
public class KouLing {
    public String type;//Type:分销商类型1.动图2.静图3.普通素材4.壹掌推数据
    public String goods;//Goods: 商品Id
    public String pid;//Pid:上级或下级id
    public String pic;//Pic:0都是0,1是给下级，2给上级
}
