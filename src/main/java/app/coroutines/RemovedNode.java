/*
 * Immutable holder for one m_2 node whose toString renders it as Removed[node].
 */
package app.coroutines;

import E3.m_2;

public final class RemovedNode {

    public final m_2 node;

    public RemovedNode(m_2 node) {
        this.node = node;
    }

    @Override
    public final String toString() {
        return "Removed[" + this.node + ']';
    }
}
