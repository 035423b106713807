/*
 * Pairs the name of an inline class's underlying property with that property's type. Only the type
 * is null-checked in the constructor, and toString labels the name as underlyingPropertyName.
 */
package unnamed;

/**
     Describes an inline class by the name and type of its single underlying property.
 */
public final class InlineClassRepresentation extends InlineClassBase {
    public final MemberName underlyingName;

    public final InlineUnderlyingType underlyingType;

    public InlineClassRepresentation(MemberName memberName, InlineUnderlyingType unsubstitutedUnderlyingType) {
        super();
        Intrinsics.checkNotNullParameter(unsubstitutedUnderlyingType, "underlyingType");
        this.underlyingName = memberName;
        this.underlyingType = unsubstitutedUnderlyingType;
    }

    @Override
    public final String toString() {
        return "InlineClassRepresentation(underlyingPropertyName=" + this.underlyingName + ", underlyingType=" + this.underlyingType + ")";
    }
}
