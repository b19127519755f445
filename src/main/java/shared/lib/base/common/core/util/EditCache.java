package shared.lib.base.common.core.util;

/**
 * What the edit screen leaves for the screens it returns to: whether the saved or deleted item was
 * the pinned one, and the task id of the item just saved.
 */
public class EditCache {

    public static boolean isTop;
    public static String taskId;
}
