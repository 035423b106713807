/*
 * Describes a serializable type, built once from a DescriptorBuilder's parallel per-element lists
 * of names, descriptors, annotations and optional flags, all addressed by the same element index.
 * The constructor turns these into arrays, builds a name-to-index map for getElementIndex, and
 * defers the hash code to a lazy value. Index getters read the arrays directly. Equality compares
 * serial name, type parameter descriptors, element count, and each element's serial name and kind;
 * toString lists the elements in parentheses after the serial name.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PluginSerialDescriptor implements TypeDescriptor, ElementNameCache
{
    public final List annotations;
    public final List[] elementAnnotations;
    public final TypeDescriptor[] elementDescriptors;
    public final HashSet elementNames;
    public final boolean[] elementOptional;
    /**
     * Passed in separately from the builder lists. equals and toString loop up to this count, so
     * the arrays must have at least this many entries.
     */
    public final int elementsCount;
    public final LazyValue hashCodeValue;
    public final Map indexByName;
    public final DescriptorKind kind;
    public final String[] names;
    public final String serialName;
    public final TypeDescriptor[] typeParameterDescriptors;
    
    public PluginSerialDescriptor(final String serialName, final DescriptorKind kind, final int elementsCount, final List list, final DescriptorBuilder builder) {
        Checks.checkParameterNotNull(serialName, "serialName");
        this.serialName = serialName;
        this.kind = kind;
        this.elementsCount = elementsCount;
        // The annotations list is held by reference, while element names, per-element annotations
        // and optional flags are copied out of the builder's lists by toArray or the loop below.
        this.annotations = builder.annotations;
        final ArrayList c = builder.elementNames;
        // The set answers membership questions, while names keeps the declaration order that
        // element indices refer to.
        this.elementNames = CollectionOps.toHashSet(c);
        int n = 0;
        this.names = (String[]) c.toArray(new String[0]);
        this.elementDescriptors = DescriptorArrays.compactArray(builder.elementDescriptors);
        this.elementAnnotations = (List[]) builder.elementAnnotations.toArray(new List[0]);
        final ArrayList g = builder.elementOptionality;
        Checks.checkParameterNotNull(g, "<this>");
        // Unboxes each Boolean in list order; a null entry would throw a NullPointerException.
        final boolean[] elementOptional = new boolean[g.size()];
        final Iterator iterator = g.iterator();
        while (iterator.hasNext()) {
            elementOptional[n] = (Boolean) iterator.next();
            ++n;
        }
        this.elementOptional = elementOptional;
        final String[] names = this.names;
        Checks.checkParameterNotNull(names, "<this>");
        // Pairs each name with its index from the indexing iterable and turns the pairs into a
        // map, so getElementIndex needs only one lookup. The size hint falls back to 10 when the
        // iterable's size is not known.
        final IndexingIterable indexed = new IndexingIterable(new IndexedLambda(names, 5));
        final ArrayList list2 = new ArrayList<>(CollectionSizes.sizeOrDefault(indexed, 10));
        final Iterator iterator2 = indexed.iterator();
        while (true) {
            final IndexingIterator indexingIterator = (IndexingIterator) iterator2;
            if (!indexingIterator.source.hasNext()) {
                break;
            }
            final IndexedItem item = (IndexedItem) indexingIterator.next();
            final Object value = item.value;
            final Integer index = item.index;
            list2.add(new KeyValue(value, index));
        }
        this.indexByName = MapOps.toMap(list2);
        this.typeParameterDescriptors = DescriptorArrays.compactArray(list);
        // The hash code is not computed here; hashCode reads it through hashCodeValue, which is
        // built from a ProviderLambda over this instance.
        this.hashCodeValue = LazyFactory.create(new ProviderLambda(this, 20));
    }
    
    @Override
    public final String getSerialName() {
        return this.serialName;
    }
    
    @Override
    public final Set getElementNameSet() {
        return this.elementNames;
    }
    
    @Override
    public final boolean isNullable() {
        return false;
    }
    
    @Override
    public final DescriptorKind getKind() {
        return this.kind;
    }
    
    @Override
    public final int getElementIndex(final String key) {
        Checks.checkParameterNotNull(key, "name");
        final Integer n = (Integer) this.indexByName.get(key);
        // An unknown name gives -3 rather than an exception.
        return (n != null) ? n.intValue() : -3;
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Only another PluginSerialDescriptor can be equal. Elements are compared by serial name
        // and kind only, so nested descriptors are not compared recursively.
        if (o instanceof PluginSerialDescriptor) {
            final TypeDescriptor serialDescriptor = (TypeDescriptor) o;
            if (Checks.areEqual(this.serialName, serialDescriptor.getSerialName()) && Arrays.equals(this.typeParameterDescriptors, ((PluginSerialDescriptor) o).typeParameterDescriptors) && this.elementsCount == serialDescriptor.getElementsCount()) {
                final int length = this.elementsCount;
                for (int i = 0; i < length; ++i) {
                    if (!Checks.areEqual(this.elementDescriptors[i].getSerialName(), serialDescriptor.getElementDescriptor(i).getSerialName()) || !Checks.areEqual(this.elementDescriptors[i].getKind(), serialDescriptor.getElementDescriptor(i).getKind())) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }
    
    @Override
    public final int getElementsCount() {
        return this.elementsCount;
    }
    
    @Override
    public final String getElementName(final int n) {
        // The index getters do no checks of their own; an index outside the arrays throws
        // ArrayIndexOutOfBoundsException.
        return this.names[n];
    }
    
    @Override
    public final List getAnnotations() {
        return this.annotations;
    }
    
    @Override
    public final List getElementAnnotations(final int n) {
        return this.elementAnnotations[n];
    }
    
    @Override
    public final int hashCode() {
        return ((Number) this.hashCodeValue.getValue()).intValue();
    }
    
    @Override
    public final TypeDescriptor getElementDescriptor(final int n) {
        return this.elementDescriptors[n];
    }
    
    @Override
    public final boolean isInline() {
        return false;
    }
    
    @Override
    public final boolean isElementOptional(final int n) {
        return this.elementOptional[n];
    }
    
    @Override
    public final String toString() {
        // Produces serialName(, then each index from 0 up to but not including elementsCount
        // formatted by FormatLambda and separated by ", ", then ).
        return CollectionOps.joinToString(Ranges.until(0, this.elementsCount), ", ", TextBuilders.append(new StringBuilder(), this.serialName, '('), ")", new FormatLambda(this, 11), 24);
    }
}
