/*
 * Declares one method, params, which returns a raw, untyped Map.
 */
package api;

import java.util.Map;

public interface ParamsProvider {

	Map params();
}
