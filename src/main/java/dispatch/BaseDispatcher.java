/*
 * Abstract base joining CoroutineDispatcher with the Dispatcher interface, adding no members.
 */
package dispatch;

import runtime.CoroutineDispatcher;
import runtime.Dispatcher;

public abstract class BaseDispatcher extends CoroutineDispatcher implements Dispatcher {

}
