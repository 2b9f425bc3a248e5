/*
 * Holds one J0_2, created from F.a_2.c when the class initializes.
 */
package app.shared;

import v.J0_2;

public abstract class SharedHolder {
    public static final J0_2 instance = new J0_2(F.a_2.c);
}
