/*
 * Matches a text range against a fixed tag string through the b1.o_2 interface, and reports a
 * match by flagging result.c.
 */
package app.coroutines;

import android.text.TextUtils;

public final class TagMatcher implements b1.o_2 {

    public final int kind;
    public final String tag;

    public TagMatcher(String tag, int kind) {
        this.kind = kind;
        this.tag = tag;
    }

    private String toTagString() {
        return "<" + tag + ">";
    }

    @Override
    public boolean f(CharSequence text, int start, int end, b1.v_2 result) {
        if (TextUtils.equals(text.subSequence(start, end), tag)) {
            // Keeps the two low bits and sets the bit of value 4, dropping all others: c = 9
            // becomes 5. Returns false on a match and true otherwise.
            result.c = (result.c & 3) | 4;
            return false;
        }
        return true;
    }

    @Override
    public Object getResult() {
        return this;
    }

    @Override
    public String toString() {
        switch (kind) {
            case 0:
                return toTagString();
            default:
                return super.toString();
        }
    }
}
