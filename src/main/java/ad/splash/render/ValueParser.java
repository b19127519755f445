package ad.splash.render;

/**
 * NumberUtils under the function kit's name (parseInt(String, int)).
 */
public class ValueParser extends NumberUtils {
}
