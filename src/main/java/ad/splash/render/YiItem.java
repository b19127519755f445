package ad.splash.render;

/**
 * A yi word chip of the auspicious-day tab (CCYiAdapter): the word and whether it is the chosen one.
 */
public class YiItem {
    public String name;
    public boolean selected;
}
