package ad.sdk.core;

import ad.splash.render.EcpmInfo;

/**
 * Hears an ad's show and clicks, with its price.
 */
public interface AdShowListener {
    void onShow(AdData adData, EcpmInfo ecpmInfo);

    void onClick(AdData adData, EcpmInfo ecpmInfo);
}
