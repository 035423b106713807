/*
 * Generic base for every pointer level. A pointer is a parent level pointer plus an index into
 * that parent's node array. Text, length, content and start position are read through the parent's
 * level with bounds checks that yield empty values instead of throwing. next and prev move to
 * sibling nodes and, when they run off the end and the parent is itself a Pointer, move the parent
 * and re-enter at its first or last child. Subclasses supply create so navigation can build
 * pointers of their own type.
 */
package se.synenia.media.reader.reader;

abstract class Pointer <ParentLevelType extends DocumentLevel, NodeType extends DocumentNode, NodeContentType> {
    final LevelPointer<ParentLevelType> parentPointer;
    final int index;

    /**
     * Only negative indexes are wrapped: with 4 nodes, -1 becomes 4 - 1 = 3, the last node.
     * Indexes of 4 or more are kept as given, so the accessors below bound-check and return 0, ""
     * or null for them.
     */
    public Pointer(LevelPointer<ParentLevelType> parentPointer, int requestedIndex) {
        this.parentPointer = parentPointer;
        int nodeCount;
        ParentLevelType level = parentPointer.getLevel();

        if (level == null || level.nodes == null || level.nodes.length <= 0) {
            index = 0;
            return;
        }
        nodeCount = level.nodes.length;

        index = requestedIndex < 0
            ? nodeCount - -requestedIndex % nodeCount
            : requestedIndex;
    }

    /**
     * Used by next and prev to build the neighbor pointer of the concrete subclass type.
     */
    public abstract Pointer<ParentLevelType, NodeType, NodeContentType> create(LevelPointer<ParentLevelType> parent,
                                                                               int index);

    @Override
    public String toString() {
        return text();
    }

    public int length() {
        ParentLevelType level = parentPointer.getLevel();
        if (level == null) {
            return 0;
        }
        if (index < 0 || index >= level.nodes.length) {
            return 0;
        }
        return level.nodeAtIndex(index).length();
    }

    public String text() {
        ParentLevelType level = parentPointer.getLevel();
        if (level == null) {
            return "";
        }
        if (index < 0 || index >= level.nodes.length) {
            return "";
        }
        return level.nodeAtIndex(index).text();
    }

    /**
     * Delegates to String.substring, so a range outside the node's text throws
     * IndexOutOfBoundsException.
     */
    public String textInRange(Range range) {
        return text().substring(range.start, range.end);
    }

    public String textInRange(int start, int end) {
        return text().substring(start, end);
    }
    /**
     * Returning this signals that no later node exists; callers compare by identity to stop.
     */
    public Pointer<ParentLevelType, NodeType, NodeContentType> next() {
        ParentLevelType level = parentPointer.getLevel();
        if (level == null || index + 1 >= level.nodes.length) {
            if (parentPointer instanceof Pointer) {
                LevelPointer<ParentLevelType> newParentPointer =
                    ((LevelPointer<ParentLevelType>)parentPointer).next();
                if (newParentPointer == parentPointer) {
                    return this;
                }
                else {
                    return create(newParentPointer, 0);
                }
            }
            else {
                return this;
            }
        }
        else {
            return create(parentPointer, index + 1);
        }
    }

    /**
     * Moving back into a new parent uses index -1, which the constructor wraps to that parent's
     * last node.
     */
    public Pointer<ParentLevelType, NodeType, NodeContentType> prev() {
        if (index > 0) {
            return create(parentPointer, index -1);
        }
        else {
            if (parentPointer instanceof Pointer) {
                LevelPointer<ParentLevelType> newParentPointer =
                    ((LevelPointer<ParentLevelType>)parentPointer).prev();
                if (newParentPointer == parentPointer) {
                    return this;
                }
                else {
                    return create(newParentPointer, -1);
                }
            }
            else {
                return this;
            }
        }
    }

    public NodeContentType content() {
        NodeType node = node();
        if (node == null) {
            return null;
        }

        return (NodeContentType) node.content();
    }

    /**
     * Indexes past the recorded start positions clamp to the last start.
     */
    public int positionInParent() {
        ParentLevelType level = parentPointer.getLevel();
        if (level == null) {
            return 0;
        }
        if (index < 0 || level.nodes.length == 0) {
            return 0;
        }
        if (index >= level.startPositions.length) {
            return level.startPositions[level.startPositions.length - 1];
        }
        return level.startPositions[index];
    }

    /**
     * Two pointers are equal when they have the same runtime class, the same index and equal
     * parent pointers, so equality recurses up the hierarchy.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Pointer pagePointer = (Pointer) o;

        if (index != pagePointer.index) {
            return false;
        }
        if (parentPointer != null ? !parentPointer.equals(pagePointer.parentPointer) : pagePointer.parentPointer != null) {
            return false;
        }

        return true;
    }

    /**
     * Combines the same fields as equals, so equal pointers share a hash code.
     */
    @Override
    public int hashCode() {
        int result = parentPointer != null ? parentPointer.hashCode() : 0;
        result = 31 * result + index;
        return result;
    }


    public NodeType node() {
        ParentLevelType level = parentPointer.getLevel();
        if (level == null) {
            return null;
        }
        if (index < 0 || index >= level.nodes.length) {
            return null;
        }
        return (NodeType)level.nodes[index];
    }
}
