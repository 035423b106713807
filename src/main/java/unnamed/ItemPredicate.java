/*
 * A Kotlin one-argument predicate that calls Checks.flagAt with its FlagSource argument and the
 * stored int, and returns the Boolean it gets.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class ItemPredicate extends ArityLambda implements Function1
{
    public final int expected;
    
    public ItemPredicate(final int expected) {
        super(1);
        this.expected = expected;
    }
    
    @Override
    public final Object invoke(final Object o) {
        final Boolean v = Checks.flagAt((FlagSource) o, this.expected);
        // A null answer from flagAt becomes Boolean.FALSE, so the result is never null.
        return (v != null) ? v : Boolean.FALSE;
    }
}
