/*
 * A semantics modifier node that hands each configuration it is given to the wrapped function.
 */
package app.semantics;

import kotlin.jvm.functions.Function1;

import modifier.SemanticsModifier;
import node.ModifierNode;

public final class FunctionCallback extends ModifierNode implements SemanticsModifier {

    public final Function1 function;

    public FunctionCallback(Function1 function) {
        this.function = function;
    }

    @Override
    public final void applySemantics(SemanticsConfig config) {
        // Whatever the function returns is ignored.
        this.function.invoke(config);
    }
}
