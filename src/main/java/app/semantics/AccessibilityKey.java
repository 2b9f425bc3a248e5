package app.semantics;

import kotlin.jvm.functions.Function2;

public final class AccessibilityKey {

    public final String name;

    public final Function2 policy;

    /**
     * Not final; false unless the three-argument constructor sets it.
     */
    public boolean accessibilityFlag;

    @Override
    public final String toString() {
        return "AccessibilityKey: " + this.name;
    }

    /**
     * Falls back to KeyPolicies.defaultPolicy when no policy is given.
     */
    public AccessibilityKey(String str) {
        this(str, KeyPolicies.defaultPolicy);
    }

    public AccessibilityKey(String str, Function2 function2) {
        this.name = str;
        this.policy = function2;
    }

    public AccessibilityKey(String str, boolean z, Function2 function2) {
        this(str, function2);
        this.accessibilityFlag = z;
    }
}
