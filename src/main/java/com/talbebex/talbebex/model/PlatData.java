/*
 * Serializable set of float totals. Most come in pairs such as DevPC and DevNotPC, alongside PC,
 * PlatPC, RePC and ActivePC.
 */
package com.talbebex.talbebex.model;

import java.io.Serializable;

public class PlatData implements Serializable {
    public float PC;
    public float TeamPC;
    public float ShopNotPC;
    public float DevNotPC;
    public float DevPC;
    public float TeamNotPC;
    public float PlatPC;
    public float ShopPC;
    public float RePC;
    public float ActivePC;
    public float EcologyNotPC;
    public float EcologyPC;
}
