/*
 * Lookup table from kotlin.collections.State ordinals to switch case numbers: Done maps to 1 and
 * Ready to 2. Every other state stays 0.
 */
package ad.splash.render;

import kotlin.collections.State;

@KotlinMetadata(bv = {1, 0, 3}, d1 = {}, d2 = {}, k = 3, mv = {1, 4, 1})
public final class StateSwitchMapHolder {
    public static final int[] $SwitchMap$kotlin$collections$State = new int[State.values().length];

    static {
        $SwitchMap$kotlin$collections$State[State.Done.ordinal()] = 1;
        $SwitchMap$kotlin$collections$State[State.Ready.ordinal()] = 2;
    }
}
