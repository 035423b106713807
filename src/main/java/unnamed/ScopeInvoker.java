/*
 * Looks up members of a lazy member scope by name: selector 0 finds functions and any other
 * selector finds variables, both using the non-tracked lookup location. The owner's traceField
 * then receives the name together with what was found.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class ScopeInvoker implements Function1 {
    public final int selector;
    public final LazyMemberScope owner;

    public ScopeInvoker(LazyMemberScope owner, int selector) {
        this.selector = selector;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (this.selector) {
            case 0:
                MemberName functionName = (MemberName) p1;
                return this.owner.traceField(functionName, this.owner.getWhereToFindField().findFunctions(functionName, LookupLocation.FOR_NON_TRACKED_SCOPE));
            default:
                MemberName variableName = (MemberName) p1;
                return this.owner.traceField(variableName, this.owner.getWhereToFindField().findVariables(variableName, LookupLocation.FOR_NON_TRACKED_SCOPE));
        }
    }
}
