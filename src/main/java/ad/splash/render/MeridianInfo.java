package ad.splash.render;

/**
 * One shichen's entry from MeridianLookup: the meridian and its work (hxgn), the advice
 * (suggest), and what suits (yiList) and what to avoid (jiArray) in that double hour.
 */
public class MeridianInfo {

    public final String hxgn;
    public final String suggest;
    public final String[] yiList;
    public final String[] jiArray;

    public MeridianInfo(String hxgn, String suggest, String[] yiList, String[] jiArray) {
        this.hxgn = hxgn;
        this.suggest = suggest;
        this.yiList = yiList;
        this.jiArray = jiArray;
    }
}
