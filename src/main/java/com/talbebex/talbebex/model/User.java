/*
 * Account record with int IDs, level, experience and an admin value, float balances, and many
 * counts and amounts kept as strings. Nested details live in YLUserBS. global.u holds one instance
 * of it in a static field.
 */
package com.talbebex.talbebex.model;

public class User {
    public int UID;
    public int HYH;  // 会员id
    public int PHYH; // 上级id
    public String PUP; //  上级名称
    public String activegold;//活跃金
    public String gold;//仓库金
    public String alipayid;
    public String one;//下级数量
    public String two;//二级数量
    public int Level;//会员等级
    public float ActivePC;//活跃金
    public float PrintCoin;//印客币
    public float PayMoney;
    public String InventNum;//推荐人数
    public String BindTime;
    public String tx3;
    public float CanUseMoney;
    public String PCFH; //积分
    public String PreFH; //上期返还额
    public String tx;
    public String first;
    public String hydtmp;
    public int Exp;
    public String teamnum;
    public int Admin;
    public String hyd7d;
    public String sfz;
    public String LockPC;
    public String loginCode;
    public String loginMsg;
    public String refuse;//上传拒绝原因
    public String openid2;

    /**
     * Nested details; their own HYH is a field separate from the HYH above.
     */
    public YLUserBS YLUser;
}
