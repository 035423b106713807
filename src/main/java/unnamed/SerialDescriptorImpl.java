/*
 * Serial descriptor whose kind is always ClassKind.INSTANCE, with element descriptors built lazily
 * on first use. Equality requires another descriptor of that kind with the same serial name and
 * equal typeParams. The hash mixes the name with the element names.
 */
package unnamed;

public final class SerialDescriptorImpl extends PluginGeneratedSerialDescriptor {
    public final LazyValue elementDescriptors;
    public final ClassKind kind = ClassKind.INSTANCE;

    public SerialDescriptorImpl(String str, int i) {
        super(str, null, i);
        // The lazy factory defers building the element descriptor array until getElementDescriptor
        // needs it.
        this.elementDescriptors = LazyFactory.lazy(new ElementDescriptorsFactory(i, str, this));
    }

    @Override
    public final SerialKind getKind() {
        return this.kind;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || !(obj instanceof SerialDescriptor)) {
            return false;
        }
        SerialDescriptor serialDescriptor = (SerialDescriptor) obj;
        if (serialDescriptor.getKind() != ClassKind.INSTANCE) {
            return false;
        }
        if (this.serialName.equals(serialDescriptor.getSerialName())) {
            return Intrinsics.areEqual(StatusBarAppearance.typeParams(this), StatusBarAppearance.typeParams(serialDescriptor));
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Rolling hash of element names starting at 1, with null names counting 0; then
        // nameHash*31 is added. With no elements, the result is nameHash*31+1.
        int nameHash = this.serialName.hashCode();
        ElementIterator itMembers = new ElementIterator(this);
        int i = 1;
        while (itMembers.hasNext()) {
            String str = (String) itMembers.next();
            i = (i * 31) + (str != null ? str.hashCode() : 0);
        }
        return (nameHash * 31) + i;
    }

    @Override
    public final String toString() {
        // Joins the entries from ElementsProvider with commas between name( and ).
        return CollectionsUtils.joinToString(new ElementsProvider(this, 3), ", ", this.serialName.concat("("), ")", null, 56);
    }

    @Override
    public final SerialDescriptor getElementDescriptor(int i) {
        // An index outside the element array throws ArrayIndexOutOfBoundsException.
        return ((SerialDescriptor[]) this.elementDescriptors.getValue())[i];
    }
}
