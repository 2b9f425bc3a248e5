/*
 * Base for objects with apply(Object); toString joins simple class name, '@' and z3.D_2.b(this).
 */
package app.coroutines;

public abstract class Identified {

    public abstract Object apply(Object obj);

    @Override
    public final String toString() {
        return getClass().getSimpleName() + '@' + z3.D_2.b(this);
    }

}
