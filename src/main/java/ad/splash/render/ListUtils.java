package ad.splash.render;

import java.util.Collection;
import java.util.List;

public final class ListUtils {

    private ListUtils() {
    }

    /**
     * True when the collection is neither null nor empty.
     */
    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    /**
     * True when index points at an element of list.
     */
    public static boolean isValidIndex(List<?> list, int index) {
        return list != null && index >= 0 && index < list.size();
    }
}
