package ad.splash.render;

import java.util.UUID;

/**
 * Makes the install's guid: a random UUID string.
 */
public final class IdGenerator {

    private IdGenerator() {
    }

    public static String generateId() {
        return UUID.randomUUID().toString();
    }
}
