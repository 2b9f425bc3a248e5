/*
 * Holds the key for the test-tags-as-resource-id property, with its flag false and its own policy.
 */
package app.semantics;

public abstract class SemanticsFlags {

    public static final AccessibilityKey TestTagsAsResourceIdKey = new AccessibilityKey("TestTagsAsResourceId", false, KeyPolicies.testTagsPolicy);
}
