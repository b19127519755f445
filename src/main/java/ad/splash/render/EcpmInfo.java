package ad.splash.render;

/**
 * An ad's price when it shows or is clicked, in fen.
 */
public class EcpmInfo {
    public final double price;

    public EcpmInfo(double price) {
        this.price = price;
    }
}
