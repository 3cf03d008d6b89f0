/*
 * Accepts only values strictly below 65535, so 65535 itself is rejected.
 */
package app.yaml;

import java.util.function.IntPredicate;

public final class BmpCharPredicate implements IntPredicate {
    @Override // java.util.function.IntPredicate
    public final boolean test(int i) {
        return i < 65535;
    }
}
