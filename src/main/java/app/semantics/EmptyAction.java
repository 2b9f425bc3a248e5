/*
 * A semantics modifier node whose applySemantics leaves the configuration untouched.
 */
package app.semantics;

import modifier.SemanticsModifier;
import node.ModifierNode;

public final class EmptyAction extends ModifierNode implements SemanticsModifier {

    @Override
    public final void applySemantics(SemanticsConfig config) {
    }
}
