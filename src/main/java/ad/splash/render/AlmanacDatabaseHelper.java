package ad.splash.render;

import com.velsario.ifestarms.CCApp;
import com.velsario.ifestarms.database.entity.GoodIllLuckEntity;

/**
 * The good and bad gods of a day, from the almanac database.
 */
public class AlmanacDatabaseHelper {

    private static final AlmanacDatabaseHelper INSTANCE = new AlmanacDatabaseHelper();

    public static AlmanacDatabaseHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The gods of a day by the lunar fields [4] (month branch) and [5] (day number): luck holds the
     * good ones, ferocious the bad ones, each separated by spaces. Null outside 1900-2099.
     */
    public GoodIllLuckEntity getGoodIllLuck(int monthBranch, int dayNumber) {
        if (monthBranch < 0 || monthBranch > 11) {
            return null;
        }
        return AlmanacDatabase.getInstance(CCApp.instance).almanacDao()
                .findGoodIllLuck(monthBranch, Math.floorMod(dayNumber, 60));
    }
}
