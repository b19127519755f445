package ad.splash.render;

import ad.sdk.core.AdData;

/**
 * A self-rendered ad of one network as the app's ad views use it. selfRenderType: 0 unknown,
 * 1 image, 2 video.
 */
public abstract class SfAdData extends AdData {
    public int selfRenderType;

    public SfAdData(String advertiser, String slotId, String title, String description, String imageUrl,
                    double priceFen) {
        this.title = title;
        this.description = description;
        this.imageUrl = imageUrl;
        this.imageList.add(imageUrl);
        this.actionText = "查看详情";
        this.price = priceFen;
        this.selfRenderType = 1;
        extra.put("advertise", advertiser);
        extra.put("codeId", slotId);
    }
}
