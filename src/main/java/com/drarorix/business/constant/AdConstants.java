package com.drarorix.business.constant;

/**
 * Names and codes the ad layer shares: keys of an ad's extra info, the advertisers of the ad
 * config, its ad types and the OPPO creative types.
 */
public class AdConstants {
    /** Extra info: the advertiser with its ad kind (see AdUtils.getAder). */
    public static final String ADER = "ader";
    /** Extra info: true when the ad's view renders itself (a Renderable tagged on the ad's layout). */
    public static final String CM_N_RENDER = "cm_n_render";
    /** Extra info: true for a template ad. */
    public static final String IS_MB = "is_mb";
    /** Network info: true for a template interstitial. */
    public static final String MB_CP = "mb_cp";

    public static final int OPPO_CREATIVE_TYPE_VERTICAL_IMAGE = 15;
    public static final int OPPO_CREATIVE_TYPE_VERTICAL_VIDEO = 16;

    /** The advertisers an ad config item names. */
    public static final String TENCENT = "tencent";
    public static final String BYTEDANCE = "bytedance";
    public static final String KUAISHOU = "kuaishou";
    public static final String BAIDU = "baidu";
    public static final String OPPO = "oppo";
    public static final String VIVO = "vivo";
    public static final String HUAWEI = "huawei";
    /** The app's own auction: the item's ad id names an SF config (SfServerResp.Config.unionId). */
    public static final String SF = "sf";

    /** An item's adType: "1" a template ad the network renders, anything else self-rendered. */
    public static final String AD_TYPE_TEMPLATE = "1";
}
