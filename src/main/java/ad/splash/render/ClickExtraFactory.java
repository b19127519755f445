package ad.splash.render;

import com.drarorix.business.entity.ClickExtra;

import java.util.Map;

/**
 * The click info of an ad from the fields AdViewParser read off its view.
 */
public class ClickExtraFactory {
    public static ClickExtra create(String advertise, String networkId, Map<String, String> fields) {
        ClickExtra extra = new ClickExtra();
        extra.advertise = advertise;
        extra.codeId = networkId;
        extra.packageName = AdViewParser.getValue(fields, AdViewParser.KEY_PACKAGE);
        extra.url = AdViewParser.getValue(fields, AdViewParser.KEY_URL);
        return extra;
    }
}
