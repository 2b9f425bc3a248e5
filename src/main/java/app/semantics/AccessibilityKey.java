/*
 * Names a semantics property and carries the two-argument policy for it, plus a flag that only the
 * three-argument constructor sets.
 */
package app.semantics;

import kotlin.jvm.functions.Function2;

public final class AccessibilityKey {

    public final String name;

    public final Function2 policy;

    public boolean accessibilityFlag;

    @Override
    public final String toString() {
        return "AccessibilityKey: " + this.name;
    }

    public AccessibilityKey(String name) {
        // The one-argument form takes KeyPolicies.defaultPolicy and leaves the flag false.
        this(name, KeyPolicies.defaultPolicy);
    }

    public AccessibilityKey(String name, Function2 policy) {
        this.name = name;
        this.policy = policy;
    }

    public AccessibilityKey(String name, boolean accessibilityFlag, Function2 policy) {
        this(name, policy);
        this.accessibilityFlag = accessibilityFlag;
    }
}
