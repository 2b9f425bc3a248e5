/*
 * Holds one static J0_2 instance, created once at class load.
 */
package api;

import v.J0_2;

public abstract class SharedValues {

	public static final J0_2 shared = new J0_2(DefaultValueFactory.INSTANCE);
}
