package se.synenia.media.reader.reader;

import java.lang.reflect.Array;

/**
 * A level of the document tree: its child nodes and where each child starts in the level's text.
 */
abstract class DocumentLevel<ParentLevelType extends DocumentLevel, NodeType extends DocumentNode, ContentType>
        implements DocumentNode {
    final NodeType[] nodes;
    final int[] startPositions;
    ParentLevelType parent;

    @SuppressWarnings("unchecked")
    DocumentLevel(Class<NodeType> nodeClass, NodeType[] nodes) {
        this.nodes = nodes != null ? nodes : (NodeType[]) Array.newInstance(nodeClass, 0);
        this.startPositions = new int[this.nodes.length];
        int position = 0;
        for (int i = 0; i < this.nodes.length; i++) {
            startPositions[i] = position;
            position += this.nodes[i].length();
            if (this.nodes[i] instanceof DocumentLevel) {
                ((DocumentLevel) this.nodes[i]).parent = this;
            }
        }
    }

    public NodeType nodeAtIndex(int index) {
        return nodes[index];
    }

    /**
     * @return the index of the node holding the position (the last node for a position past the end).
     */
    public int nodeIndexAtPosition(int pos) {
        int index = 0;
        for (int i = 0; i < startPositions.length; i++) {
            if (startPositions[i] <= pos) {
                index = i;
            } else {
                break;
            }
        }
        return index;
    }

    @Override
    public int length() {
        int length = 0;
        for (NodeType node : nodes) {
            length += node.length();
        }
        return length;
    }

    @Override
    public String text() {
        StringBuilder builder = new StringBuilder();
        for (NodeType node : nodes) {
            builder.append(node.text());
        }
        return builder.toString();
    }

    @Override
    public abstract ContentType content();
}
