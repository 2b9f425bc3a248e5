/*
 * Four ordered constants; ordinal() gives 0 through 3 in declaration order.
 */
package actions;

public enum Phase {
    first,
    second,
    third,
    fourth;
}
