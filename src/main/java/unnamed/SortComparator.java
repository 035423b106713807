/*
 * Packs many unrelated orderings into one Comparator: kind selects a case in compare, which casts
 * both arguments to that case's types and compares them. Kinds 0 to 5 are exposed as shared
 * constants, and other kinds are reached by constructing with their number. Cases order bounds,
 * focus modifiers, file-tree entities, strings, views, reflection members and priorities. Some
 * cases ascend, while others descend by swapping the arguments. Kinds 23 and 27 always throw, and
 * every kind outside 0 to 28 orders Message objects by delivery time. Passing arguments of the
 * wrong type for the kind throws ClassCastException.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Comparator;
import java.util.WeakHashMap;

/**
     Comparator whose ordering is selected by its kind.
 */
public final class SortComparator implements Comparator {
    /**
     * Shared instances for kinds 0 to 5. kind is fixed at construction, so one instance can serve
     * any number of sorts.
     */
    public static final SortComparator boundsAscending = new SortComparator(0);

    public static final SortComparator boundsDescending = new SortComparator(1);

    public static final SortComparator pairBoundsOrder = new SortComparator(2);

    public static final SortComparator focusOrder = new SortComparator(3);

    public static final SortComparator entityOrder = new SortComparator(4);

    public static final SortComparator hashOrder = new SortComparator(5);

    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    /**
     * Ranks an entity for kind 4. The tests run top to bottom and the first match wins: root 8,
     * folder 7, symlink 6 without a target or 5 with one, alias 4 without a target or 3 with one,
     * package 2, file 1, anything else 0.
     */
    public static int typeRank(Entity e) {
        if (EntityUtils.isRootEntry(e)) return 8;
        if (e instanceof FolderEntry) return 7;
        if (e instanceof SymlinkEntry) {
            return ((SymlinkEntry) e).getTarget() == null ? 6 : 5;
        }
        if (e instanceof AliasEntry) {
            return ((AliasEntry) e).getTarget() == null ? 4 : 3;
        }
        if (e instanceof PackageEntry) return 2;
        if (e instanceof FileEntry) return 1;
        return 0;
    }

    @Override
    public final int compare(Object obj1, Object obj2) {
        // result is the default outcome for kind 8; index is the loop cursor in kind 3 and the
        // zero fallback in kind 4.
        int result = -1;
        int index = 0;
        switch (this.kind) {
            // Ascending by left edge, then top, bottom and right. Float.compare places -0.0 before
            // 0.0 and NaN after every number.
            case 0: {
                BoundedItem first = (BoundedItem) obj1;
                BoundedItem second = (BoundedItem) obj2;
                Bounds bounds = first.getBounds();
                Bounds otherBounds = second.getBounds();
                int compare = Float.compare(bounds.left, otherBounds.left);
                if (compare == 0) {
                    compare = Float.compare(bounds.top, otherBounds.top);
                    if (compare == 0) {
                        compare = Float.compare(bounds.bottom, otherBounds.bottom);
                        if (compare == 0) {
                            return Float.compare(bounds.right, otherBounds.right);
                        }
                        return compare;
                    }
                    return compare;
                }
                return compare;
            }
            // Descending by right edge because the arguments are swapped, then ascending by top
            // and by bottom, then descending by left.
            case 1: {
                BoundedItem first = (BoundedItem) obj1;
                BoundedItem second = (BoundedItem) obj2;
                Bounds bounds = first.getBounds();
                Bounds otherBounds = second.getBounds();
                int compare = Float.compare(otherBounds.right, bounds.right);
                if (compare == 0) {
                    compare = Float.compare(bounds.top, otherBounds.top);
                    if (compare == 0) {
                        compare = Float.compare(bounds.bottom, otherBounds.bottom);
                        if (compare == 0) {
                            return Float.compare(otherBounds.left, bounds.left);
                        }
                        return compare;
                    }
                    return compare;
                }
                return compare;
            }
            // Orders pairs by the top of the Bounds in their first slot, then by its bottom; the
            // second slot is never read.
            case 2: {
                Pair2 first = (Pair2) obj1;
                Pair2 second = (Pair2) obj2;
                int compare = Float.compare(((Bounds) first.first).top, ((Bounds) second.first).top);
                return compare == 0 ? Float.compare(((Bounds) first.first).bottom, ((Bounds) second.first).bottom) : compare;
            }
            case 3: {
                FocusNode first = (FocusNode) obj1;
                FocusNode second = (FocusNode) obj2;
                // Two focus nodes that share a modifier skip the path walk and reach the final
                // return 0.
                if (FocusUtils.isFocusNode(first) && FocusUtils.isFocusNode(second)) {
                    FocusModifier firstModifier = ComposeHelpers.getFocusModifier(first);
                    FocusModifier secondModifier = ComposeHelpers.getFocusModifier(second);
                    if (!Intrinsics.areEqual(firstModifier, secondModifier)) {
                        // Ancestor chains, root first
                        Object[] firstPath = new FocusModifier[16];
                        int firstDepth = 0;
                        FocusModifier currentNode = firstModifier;
                        while (currentNode != null) {
                            int newSize = firstDepth + 1;
                            // Grows to the larger of the needed size and double the current
                            // length, so a deep chain reallocates only a few times.
                            if (firstPath.length < newSize) {
                                firstPath = Arrays.copyOf(firstPath, Math.max(newSize, firstPath.length * 2));
                                Intrinsics.checkNotNullExpressionValue(firstPath, "copyOf(this, newSize)");
                            }
                            // Makes room at index 0 for the newly reached ancestor. When the loop
                            // ends, index 0 holds the root and firstDepth - 1 holds the node's own
                            // modifier.
                            if (firstDepth != 0) {
                                ArrayUtils.arraycopy(0 + 1, 0, firstPath, firstDepth, firstPath);
                            }
                            firstPath[0] = currentNode;
                            currentNode = currentNode.getParent();
                            firstDepth++;
                        }
                        Object[] secondPath = new FocusModifier[16];
                        int secondDepth = 0;
                        FocusModifier otherNode = secondModifier;
                        while (otherNode != null) {
                            int newSize = secondDepth + 1;
                            if (secondPath.length < newSize) {
                                secondPath = Arrays.copyOf(secondPath, Math.max(newSize, secondPath.length * 2));
                                Intrinsics.checkNotNullExpressionValue(secondPath, "copyOf(this, newSize)");
                            }
                            if (secondDepth != 0) {
                                ArrayUtils.arraycopy(0 + 1, 0, secondPath, secondDepth, secondPath);
                            }
                            secondPath[0] = otherNode;
                            otherNode = otherNode.getParent();
                            secondDepth++;
                        }
                        // Walks both root-first paths in step up to the last index of the shorter
                        // one, and the first position where they differ is decided by
                        // getFocusOrder. Paths r, a, x and r, b differ at index 1, so the focus
                        // orders of a and b decide.
                        int min = Math.min(firstDepth - 1, secondDepth - 1);
                        if (min >= 0) {
                            while (true) {
                                if (!Intrinsics.areEqual(firstPath[index], secondPath[index])) {
                                    return Intrinsics.compare(((FocusModifier) firstPath[index]).getFocusOrder(), ((FocusModifier) secondPath[index]).getFocusOrder());
                                }
                                if (index == min) {
                                    break;
                                }
                                index++;
                            }
                        }
                        // Reached when no position within the shorter path differs, such as when
                        // one modifier is an ancestor of the other. It is also reached when a
                        // modifier is null, because that path's depth is then 0 and min is
                        // negative.
                        throw new IllegalStateException("Could not find a common ancestor between the two FocusModifiers.");
                    }
                } else {
                    // If only one argument is a focus node, it sorts first; if neither is, they
                    // compare equal.
                    if (FocusUtils.isFocusNode(first)) {
                        return -1;
                    }
                    if (FocusUtils.isFocusNode(second)) {
                        return 1;
                    }
                }
                return 0;
            }
            case 4: {
                Entity first = (Entity) obj1;
                Entity second = (Entity) obj2;
                // Subtracting first's rank from second's puts higher ranks first: a folder (7)
                // against a file (1) gives 1 - 7 = -6, so the folder comes first. Two roots tie at
                // 0. Other ties fall back to ascending name value, and equal names return index,
                // which is still 0.
                int rankDiff = typeRank(second) - typeRank(first);
                Integer value = rankDiff != 0 ? Integer.valueOf(rankDiff) : (EntityUtils.isRootEntry(first) && EntityUtils.isRootEntry(second)) ? 0 : null;
                if (value == null) {
                    MemberName name = first.getName();
                    MemberName otherName = second.getName();
                    int compareTo = name.value.compareTo(otherName.value);
                    value = compareTo != 0 ? Integer.valueOf(compareTo) : null;
                }
                return value != null ? value.intValue() : index;
            }
            case 5: {
                FocusModifier first = (FocusModifier) obj1;
                FocusModifier second = (FocusModifier) obj2;
                // Descending by order, with ties broken by ascending hashCode; only objects with
                // equal order and equal hash code compare as 0.
                int order = Intrinsics.compare(second.order, first.order);
                return order == 0 ? Intrinsics.compare(first.hashCode(), second.hashCode()) : order;
            }
            case 6: {
                int[] first = (int[]) obj1;
                int[] second = (int[]) obj2;
                // Ascending by the first array element.
                return first[0] - second[0];
            }
            case 7:
                return TypefaceLoader.compareValues(((PriorityItem) obj1).priority, ((PriorityItem) obj2).priority);
            case 8: {
                String first = (String) obj1;
                String second = (String) obj2;
                Intrinsics.checkNotNullParameter(first, "a");
                Intrinsics.checkNotNullParameter(second, "b");
                int min = Math.min(first.length(), second.length());
                // Characters before index 4 are not compared
                int position = 4;
                while (true) {
                    // At the first differing character from index 4 on, returns -1 if first's
                    // character is smaller and 1 if it is larger. If every compared character
                    // matches, the shorter string sorts first. "abcdX" against "wxyzA" compares
                    // 'X' with 'A' and returns 1, while "abcd1" against "wxyz1" returns 0.
                    if (position < min) {
                        char charAt = first.charAt(position);
                        char otherCharAt = second.charAt(position);
                        if (charAt == otherCharAt) {
                            position++;
                            continue;
                        }
                        if (Intrinsics.compare((int) charAt, (int) otherCharAt) < 0) {
                            break;
                        }
                    } else {
                        int length = first.length();
                        int otherLength = second.length();
                        if (length == otherLength) {
                            return 0;
                        }
                        if (length < otherLength) {
                            break;
                        }
                    }
                    result = 1;
                    break;
                }
                return result;
            }
            case 9:
                return TypefaceLoader.compareValues(PackageUtils.packageOf((PackageEntry) obj1).getVersion(), PackageUtils.packageOf((PackageEntry) obj2).getVersion());
            case 10:
                return ((String) obj1).compareToIgnoreCase((String) obj2);
            case 11: {
                View view = (View) obj1;
                View otherView = (View) obj2;
                WeakHashMap tags = ViewTagStore.tags;
                // Higher Z sorts first. Equal Z gives 0, and so does a NaN on either side, since
                // both tests then fail.
                float z = ViewScrollHelper.getZ(view);
                float otherZ = ViewScrollHelper.getZ(otherView);
                if (!(z > otherZ)) {
                    if (z < otherZ) {
                        return 1;
                    }
                    return 0;
                }
                return -1;
            }
            case 12: {
                FocusModifier first = (FocusModifier) obj1;
                FocusModifier second = (FocusModifier) obj2;
                // Same as kind 5 but ascending by order.
                int order = Intrinsics.compare(first.order, second.order);
                return order == 0 ? Intrinsics.compare(first.hashCode(), second.hashCode()) : order;
            }
            case 13: {
                RangeEntry first = (RangeEntry) obj1;
                RangeEntry second = (RangeEntry) obj2;
                // Ascending by start; kind 16 does the same by end, and kind 28 by order.
                return first.start - second.start;
            }
            case 14:
                // The arguments are passed second then first, so constructors with more parameters
                // come first. Kinds 17, 19 and 26 reverse their fields the same way.
                return TypefaceLoader.compareValues(((Constructor) obj2).getParameterTypes().length, ((Constructor) obj1).getParameterTypes().length);
            case 15: {
                ChildSnapshot first = (ChildSnapshot) obj1;
                ChildSnapshot second = (ChildSnapshot) obj2;
                RecyclerView recyclerView = first.parent;
                // Entries with a parent come before those without. When both match on that test,
                // pinned entries come first, then greater depth, then lower index.
                if ((recyclerView == null) != (second.parent == null)) {
                    if (recyclerView != null) {
                        return -1;
                    }
                    return 1;
                } else {
                    boolean pinned = first.pinned;
                    if (pinned == second.pinned) {
                        int depthDiff = second.depth - first.depth;
                        if (depthDiff != 0) {
                            return depthDiff;
                        }
                        int indexDiff = first.index - second.index;
                        if (indexDiff != 0) {
                            return indexDiff;
                        }
                        return 0;
                    } else if (!pinned) {
                        return 1;
                    } else {
                        return -1;
                    }
                }
            }
            case 16: {
                ScrollRange first = (ScrollRange) obj1;
                ScrollRange second = (ScrollRange) obj2;
                return first.end - second.end;
            }
            case 17:
                return TypefaceLoader.compareValues(((PriorityHolder) obj2).priority, ((PriorityHolder) obj1).priority);
            case 18:
                return TypefaceLoader.compareValues(CharsetUtils.rank((Charset) obj1), CharsetUtils.rank((Charset) obj2));
            case 19: {
                return TypefaceLoader.compareValues((Float) ((Pair2) obj2).second, (Float) ((Pair2) obj1).second);
            }
            case 20:
                return TypefaceLoader.compareValues(((Method) obj1).getName(), ((Method) obj2).getName());
            case 21:
                return TypefaceLoader.compareValues(((ReflectedMethod) ((ReflectedMember) obj1)).getName(), ((ReflectedMethod) ((ReflectedMember) obj2)).getName());
            case 22:
                // Delegates to the function held in ReflectionHolder and unboxes its Number
                // result.
                return ((Number) ReflectionHolder.invokeMethod.invoke(obj1, obj2)).intValue();
            case 23:
                // Kind 23 never returns: a non-null first argument throws ClassCastException, and
                // otherwise the exception built from the second argument is thrown. Kind 27 always
                // throws the one built from the first argument.
                if (obj1 != null) {
                    throw new ClassCastException();
                }
                throw HashUtils.createException(obj2);
            case 24:
                return TypefaceLoader.compareValues(PackageUtils.packageOf((PackageEntry) obj1).getVersion(), PackageUtils.packageOf((PackageEntry) obj2).getVersion());
            case 25:
                return ((Comparable) obj1).compareTo((Comparable) obj2);
            case 26:
                return TypefaceLoader.compareValues(((Weighted) obj2).weight, ((Weighted) obj1).weight);
            case 27:
                throw HashUtils.createException(obj1);
            case 28: {
                OrderedItem first = (OrderedItem) obj1;
                OrderedItem second = (OrderedItem) obj2;
                return first.order - second.order;
            }
            default:
                // Every kind not handled above, including negatives and values above 28, orders
                // Message objects by getWhen.
                return TypefaceLoader.compareValues(((Message) obj1).getWhen(), ((Message) obj2).getWhen());
        }
    }
}
