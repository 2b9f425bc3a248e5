/*
 * Holds the layout, window-inset, action-mode, span, listener and registry logic for several
 * unrelated jobs, selected by the kind code each constructor sets. Two untyped slots, primary and
 * secondary, carry what that kind needs, and most methods cast them to the types they expect.
 * Calling a method on an instance built for another kind therefore throws ClassCastException. The
 * size getters measure an extended floating action button against its parent and fall back to a
 * FabSize in primary. Other jobs include forwarding action-mode callbacks, merging ViewPager child
 * insets, lazily collecting match spans, notifying completion sources, a keyed class registry, and
 * gathering request managers from a fragment tree.
 */
package app.fab;

import actionmode.ActionModeCallback;
import actionmode.SupportActionMode;

import android.graphics.Rect;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.B_2;
import androidx.fragment.app.Z_2;
import androidx.leanback.widget.F_2;
import androidx.leanback.widget.GuidedActionsStylist$ViewHolder;
import androidx.leanback.widget.I_2;
import androidx.viewpager.widget.ViewPager;

import api.ClientBuilder;

import app.outline.FragmentHelper;

import cache.Cache;

import collection.SimpleMap;

import com.google.android.gms.common.api.Status;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import errors.StatusException;

import functions.Initializer;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicReference;

import keys.ClassTripleKey;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import menu.MenuModel;

import options.ApiOptions;

import pools.Pool;

import ranges.Ranges;

import registry.ClassEntry;

import requests.RequestManagerNode;
import requests.RequestManagerRegistry;

import solver.Variable;

import spans.MatchInfo;
import spans.MatchSpan;
import spans.SpanCallback;
import spans.SpannableBuilder;

import tasks.CompletedTask;
import tasks.CompletionSource;

import text.SpanFactory;

import textwatch.EditTextWatcher;
import textwatch.EditableFactory;

import viewcompat.Insets;
import viewcompat.InsetsListener;
import viewcompat.ViewAnimation;
import viewcompat.ViewInsets;
import viewcompat.Views;
import viewcompat.WindowController;

public final class FabDelegate implements FabSize, ActionModeCallback, SpanCallback, RequestManagerNode, InsetsListener {
    /**
     * First slot. Its type depends on kind, for example a Pool, ArrayList, Variable, View, Rect,
     * SpannableBuilder, fragment manager or wrapped callback.
     */
    public Object primary;
    public Object secondary;
    /**
     * Fixed at construction. toString only distinguishes kind 22, and onApplyWindowInsets only
     * distinguishes kind 9; every other method assumes the caller picked a matching instance.
     */
    public final int kind;
    
    /**
     * When the fab's R is MATCH_PARENT and its parent is a View whose height is not WRAP_CONTENT,
     * the height is the parent's height minus the fab's top and bottom margins and the parent's
     * vertical padding. For example, a parent of 800 with margins 16+16 and padding 8+8 gives 752.
     * R of 0 or WRAP_CONTENT, or a parent that can't be used, falls back to primary's FabSize; any
     * other R is returned as a fixed height.
     */
    @Override
    public int getHeight() {
        var fab = (ExtendedFloatingActionButton) this.secondary;
        return fab.R == ViewGroup.LayoutParams.MATCH_PARENT ? (
            fab.getParent() instanceof View ? (
                (((View)fab.getParent()).getLayoutParams() == null || ((View)fab.getParent()).getLayoutParams().height != ViewGroup.LayoutParams.WRAP_CONTENT) ? (
                    ((View)fab.getParent()).getHeight() - (fab.getLayoutParams() instanceof ViewGroup.MarginLayoutParams ? (
                        ((ViewGroup.MarginLayoutParams)fab.getLayoutParams()) != null ? (
                            ((ViewGroup.MarginLayoutParams)fab.getLayoutParams()).topMargin + ((ViewGroup.MarginLayoutParams)fab.getLayoutParams()).bottomMargin
                        ) : 0
                    ) : 0) - ((View)fab.getParent()).getPaddingTop() - ((View)fab.getParent()).getPaddingBottom()
                ) : ((FabSize) this.primary).getHeight()
            ) : ((FabSize) this.primary).getHeight()
        ) : (
            (fab.R == 0 || fab.R == ViewGroup.LayoutParams.WRAP_CONTENT) ? (
                ((FabSize) this.primary).getHeight()
            ) : fab.R
        );
    }
    
    /**
     * Same parent-filling rule as getHeight, using horizontal margins and padding, but it is
     * applied whatever R holds. Parent 400, margins 16+16 and padding 0 give 368.
     */
    @Override
    public int getWidth() {
        var fab = (ExtendedFloatingActionButton) this.secondary;
        return fab.getParent() instanceof View ? (
            (((View)fab.getParent()).getLayoutParams() == null || ((View)fab.getParent()).getLayoutParams().width != ViewGroup.LayoutParams.WRAP_CONTENT) ? (
                ((View)fab.getParent()).getWidth() - (fab.getLayoutParams() instanceof ViewGroup.MarginLayoutParams ? (
                    ((ViewGroup.MarginLayoutParams)fab.getLayoutParams()) != null ? (
                        ((ViewGroup.MarginLayoutParams)fab.getLayoutParams()).leftMargin + ((ViewGroup.MarginLayoutParams)fab.getLayoutParams()).rightMargin
                    ) : 0
                ) : 0) - ((View)fab.getParent()).getPaddingLeft() - ((View)fab.getParent()).getPaddingRight()
            ) : ((FabSize) this.primary).getWidth()
        ) : ((FabSize) this.primary).getWidth();
    }
    
    /**
     * Returns the fab's J field directly; unlike the collapsed mode of FabSizeSpec, no mode is
     * consulted.
     */
    @Override
    public int getPaddingStart() {
        return ((ExtendedFloatingActionButton) this.secondary).J;
    }
    
    @Override
    public int getPaddingEnd() {
        return ((ExtendedFloatingActionButton) this.secondary).K;
    }
    
    /**
     * Width always fills the parent. Height uses R when it is nonzero and otherwise wraps content.
     */
    @Override
    public ViewGroup.LayoutParams createLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ((ExtendedFloatingActionButton) this.secondary).R != 0 ? ((ExtendedFloatingActionButton) this.secondary).R : ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    
    @Override
    public String toString() {
        switch (this.kind) {
        case 22:
            return describe();
        default:
            return super.toString();
        }
    }
    
    /**
     * Reads exactly nine entries of values, so the Variable's array must hold at least nine. A
     * null primary skips the loop and leaves only the brackets before the helper call.
     */
    private final String describe() {
        Variable variable = (Variable) this.primary;
        String text = "[ ";
        if (variable != null) {
            for (int i = 0; i < 9; i++) {
                text = text + ((Variable) this.primary).values[i] + " ";
            }
        }
        return io.realm.a_2.r(text, "] ").append((Variable) this.primary).toString();
    }

    /**
     * Each mode sets up the slot types that its methods cast to. Mode 12 pairs the key list and
     * per-key map used by getOrCreateList and findMatches. The default pairs a SimpleMap with an
     * AtomicReference, matching what putCache locks on.
     */
    public FabDelegate(int mode) {
        this.kind = mode;
        switch (mode) {
        case 13:
            this.primary = new Pool(17);
            this.secondary = new Cache();
            break;
        case 18:
            // Weak keys let entries go once their keys are otherwise unreachable. The synchronized
            // wrappers match notifyResults, which locks on each map while copying it.
            this.primary = Collections.synchronizedMap(new WeakHashMap());
            this.secondary = Collections.synchronizedMap(new WeakHashMap());
            break;
        case 12:
            this.primary = new ArrayList();
            this.secondary = new HashMap();
            break;
        default:
            this.primary = new AtomicReference();
            this.secondary = new SimpleMap();
            break;
        }
    }

    public FabDelegate(int kind, Object secondary, Object primary) {
        this.kind = kind;
        this.secondary = secondary;
        this.primary = primary;
    }

    /**
     * Leaves both slots null. applySpan depends on primary starting as null so that it creates its
     * builder on the first span.
     */
    public FabDelegate(int kind, boolean flag) {
        this.kind = kind;
    }

    /**
     * Stores the builder in primary and a fixed API name string in secondary under kind 16.
     */
    public FabDelegate(ClientBuilder builder, ApiOptions options) {
        this.kind = 16;
        this.secondary = "ClientTelemetry.API";
        this.primary = builder;
    }

    /**
     * The lazy value in secondary uses LazyThreadSafetyMode.NONE, so it must only be first read
     * from one thread.
     */
    public FabDelegate(View view) {
        this.kind = 14;
        this.primary = view;
        this.secondary = LazyKt.lazy(LazyThreadSafetyMode.NONE, new Initializer(this, 11));
        if (Build.VERSION.SDK_INT >= 30) {
            new WindowController(view, 16).view = view;
        }
    }

    /**
     * Attaches a watcher to the text, then installs a single shared EditableFactory, creating it
     * under double-checked locking so concurrent constructors build only one. If the DynamicLayout
     * watcher class cannot be loaded, the factory is still published and watcherClass stays unset.
     */
    public FabDelegate(EditText editText) {
        this.kind = 10;
        this.primary = editText;
        var watcher = new EditTextWatcher(editText);
        this.secondary = watcher;
        editText.addTextChangedListener(watcher);
        if (EditableFactory.instance == null) {
            synchronized (EditableFactory.lock) {
                if (EditableFactory.instance == null) {
                    var factory = new EditableFactory();
                    try {
                        EditableFactory.watcherClass = Class.forName("android.text.DynamicLayout$ChangeWatcher", false, EditableFactory.class.getClassLoader());
                    } catch (Throwable ignored) {
                        // The watcher class is optional
                    }
                    EditableFactory.instance = factory;
                }
            }
        }
        editText.setEditableFactory(EditableFactory.instance);
    }

    /**
     * Kind 8 starts with an empty HashMap in primary and keeps the registry in secondary.
     */
    public FabDelegate(RequestManagerRegistry registry) {
        this.kind = 8;
        this.primary = new HashMap();
        this.secondary = registry;
    }

    /**
     * The Rect is reused as scratch space on every onApplyWindowInsets call instead of being
     * allocated per dispatch.
     */
    public FabDelegate(ViewPager viewPager) {
        this.kind = 23;
        this.secondary = viewPager;
        this.primary = new Rect();
    }

    public FabDelegate(Object secondary, int kind) {
        this.kind = kind;
        this.secondary = secondary;
    }

    public FabDelegate(Object primary, int kind, Object secondary, boolean flag) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Keeps the locale and its abbreviated month names in the two slots under kind 5.
     */
    public FabDelegate(Locale locale) {
        this.kind = 5;
        this.primary = locale;
        this.secondary = DateFormatSymbols.getInstance(locale).getShortMonths();
        Calendar calendar = Calendar.getInstance(locale);
        Ranges.of(calendar.getMinimum(Calendar.DAY_OF_MONTH), calendar.getMaximum(Calendar.DAY_OF_MONTH));
    }

    /**
     * Records the four values in the card's g rect, then calls CardView.d with each side increased
     * by the matching side of f. A left value of 10 with f.left of 4 passes 14.
     */
    public void setCardPadding(int left, int top, int right, int bottom) {
        CardView cardView = (CardView) this.secondary;
        cardView.g.set(left, top, right, bottom);
        Rect borderPadding = cardView.f;
        CardView.d(
                cardView,
                left + borderPadding.left,
                top + borderPadding.top,
                right + borderPadding.right,
                bottom + borderPadding.bottom);
    }

    /**
     * Requests a new insets pass on compat.J before the wrapped callback builds the mode's menu.
     */
    @Override
    public boolean onCreateActionMode(SupportActionMode mode, Menu menu) {
        androidx.appcompat.app.G_2 compat = (androidx.appcompat.app.G_2) this.secondary;
        ViewInsets.requestApplyInsets(compat.J);
        return ((ActionModeCallback) this.primary).onCreateActionMode(mode, menu);
    }

    @Override
    public boolean onActionItemClicked(SupportActionMode mode, MenuItem item) {
        return ((ActionModeCallback) this.primary).onActionItemClicked(mode, item);
    }

    /**
     * The wrapped callback runs first, so it sees the mode before any teardown here. A pending G
     * callback is removed when F is set. Any running fade in H is cancelled before a new fade to
     * alpha 0 on E is started and stored in H, so a later call can cancel it. Listener w is told,
     * D_3 is cleared, and insets are requested again.
     */
    @Override
    public void onDestroyActionMode(SupportActionMode mode) {
        ((ActionModeCallback) this.primary).onDestroyActionMode(mode);
        androidx.appcompat.app.G_2 compat = (androidx.appcompat.app.G_2) this.secondary;
        if (compat.F != null) {
            compat.u.getDecorView().removeCallbacks(compat.G);
        }
        if (compat.E != null) {
            ViewAnimation runningFade = compat.H;
            if (runningFade != null) {
                runningFade.cancel();
            }
            ViewAnimation fade = Views.animate(compat.E);
            fade.alpha(0.0f);
            compat.H = fade;
            fade.setListener(new androidx.appcompat.app.u(this, 2));
        }
        if (compat.w != null) {
            compat.w.onSupportActionModeFinished(compat.D_3);
        }
        compat.D_3 = null;
        ViewInsets.requestApplyInsets(compat.J);
        compat.J();
    }

    @Override
    public boolean onPrepareActionMode(SupportActionMode mode, MenuModel menu) {
        return ((ActionModeCallback) this.primary).onPrepareActionMode(mode, menu);
    }

    /**
     * Kind 9 hands a fresh object with the four fields copied from secondary, so the callee's
     * changes never reach the stored state. Otherwise the pager applies the insets itself and, if
     * they are not consumed, dispatches them to each child. It keeps, per side, the smallest value
     * among the pager's own result and each child's. For example, pager top 24 with children
     * returning 24 and 0 yields top 0.
     */
    @Override
    public Insets onApplyWindowInsets(View view, Insets insets) {
        switch (this.kind) {
            case 9:
                com.google.android.material.internal.G_2 copy = new com.google.android.material.internal.G_2();
                com.google.android.material.internal.G_2 state = (com.google.android.material.internal.G_2) this.secondary;
                copy.a = state.a;
                copy.b = state.b;
                copy.c = state.c;
                copy.d = state.d;
                return ((com.google.android.material.internal.F_2) this.primary).e(view, insets, copy);
            default:
                Insets applied = Views.applyInsets(view, insets);
                if (!applied.impl.isConsumed()) {
                    Rect rect = (Rect) this.primary;
                    rect.left = applied.getLeft();
                    rect.top = applied.getTop();
                    rect.right = applied.getRight();
                    rect.bottom = applied.getBottom();
                    ViewPager viewPager = (ViewPager) this.secondary;
                    for (int i = 0, count = viewPager.getChildCount(); i < count; i++) {
                        Insets childInsets =
                                Views.dispatchInsets(viewPager.getChildAt(i), applied);
                        rect.left = Math.min(childInsets.getLeft(), rect.left);
                        rect.top = Math.min(childInsets.getTop(), rect.top);
                        rect.right = Math.min(childInsets.getRight(), rect.right);
                        rect.bottom = Math.min(childInsets.getBottom(), rect.bottom);
                    }
                    applied = applied.replace(rect.left, rect.top, rect.right, rect.bottom);
                }
                return applied;
        }
    }

    /**
     * Rules with flag bit 4 set return true without adding a span. The builder is created once,
     * from the text of the first call that gets past that check, reusing the text when it is
     * already Spannable. Later calls add to that same builder. Exclusive-exclusive spans do not
     * grow when text is inserted at their edges.
     */
    @Override
    public boolean applySpan(CharSequence text, int start, int end, MatchInfo rule) {
        if ((rule.flags & 4) > 0) {
            return true;
        }
        if ((SpannableBuilder) this.primary == null) {
            Spannable spannable =
                    text instanceof Spannable ? (Spannable) text : new SpannableString(text);
            this.primary = new SpannableBuilder(spannable);
        }
        ((SpanFactory) this.secondary).getClass();
        ((SpannableBuilder) this.primary).setSpan(new MatchSpan(rule), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return true;
    }

    /**
     * Null when no call to applySpan got past the flag check.
     */
    @Override
    public Object getResult() {
        return (SpannableBuilder) this.primary;
    }

    /**
     * Removes this instance's CompletionSource from the map held in the helper delegate's
     * secondary slot.
     */
    public void removeListener(CompletedTask listener) {
        FabDelegate helper = (FabDelegate) this.secondary;
        CompletionSource handle = (CompletionSource) this.primary;
        ((Map) helper.secondary).remove(handle);
    }

    /**
     * Both maps are copied under their own locks, so iteration holds no lock and concurrent edits
     * cannot break it. Each value is a Boolean. When result is true every entry is selected;
     * otherwise only entries whose value is true are. Each selected CompletionSource is failed
     * with a StatusException wrapping status.
     */
    public void notifyResults(boolean result, Status status) {
        Map listenerMap;
        synchronized (((Map) this.primary)) {
            listenerMap = new HashMap((Map) this.primary);
        }
        Map resultMap;
        synchronized (((Map) this.secondary)) {
            resultMap = new HashMap((Map) this.secondary);
        }
        Map.Entry entry;
        Iterator itr = listenerMap.entrySet().iterator();
        while (itr.hasNext()) {
            entry = (Map.Entry) itr.next();
            if (result || ((Boolean) entry.getValue()).booleanValue()) {
                FragmentHelper.checkItem(entry.getKey());
                throw null;
            }
        }
        itr = resultMap.entrySet().iterator();
        while (itr.hasNext()) {
            entry = (Map.Entry) itr.next();
            if (result || ((Boolean) entry.getValue()).booleanValue()) {
                ((CompletionSource) entry.getKey()).fail(new StatusException(status));
            }
        }
    }

    /**
     * Synchronized on this, like findMatches, so the key list and map change together. A key is
     * added to the ordered list only once, and its entry list is created empty on first request.
     * The live list is returned, so later additions to it are seen by findMatches.
     */
    public synchronized List getOrCreateList(String key) {
        if (!((ArrayList) this.primary).contains(key)) {
            ((ArrayList) this.primary).add(key);
        }
        List entries = (List) ((HashMap) this.secondary).get(key);
        if (entries == null) {
            entries = new ArrayList();
            ((HashMap) this.secondary).put(key, entries);
        }
        return entries;
    }

    /**
     * Keys are scanned in the order getOrCreateList first saw them, which sets the result order.
     * An entry mapping Object to String matches fromClass Integer with toClass CharSequence and
     * adds String once.
     */
    public synchronized ArrayList findMatches(Class fromClass, Class toClass) {
        ArrayList matches = new ArrayList();
        Iterator keyIterator = ((ArrayList) this.primary).iterator();
        while (keyIterator.hasNext()) {
            List entries = (List) ((HashMap) this.secondary).get((String) keyIterator.next());
            if (entries == null) {
                continue;
            }
            Iterator entryIterator = entries.iterator();
            while (entryIterator.hasNext()) {
                ClassEntry entry = (ClassEntry) entryIterator.next();
                // Matches when the entry's fromClass accepts fromClass and its toClass is toClass
                // or a subtype of it. Results keep first-seen order without repeats.
                if (entry.fromClass.isAssignableFrom(fromClass)
                        && toClass.isAssignableFrom(entry.toClass)
                        && !matches.contains(entry.toClass)) {
                    matches.add(entry.toClass);
                }
            }
        }
        return matches;
    }

    /**
     * The key combines all three classes, so each distinct triple gets its own entry. The lock is
     * the map itself, not this.
     */
    public void putCache(Class model, Class dataClass, Class resourceClass, List data) {
        synchronized (((SimpleMap) this.secondary)) {
            ((SimpleMap) this.secondary).put(new ClassTripleKey(model, dataClass, resourceClass), data);
        }
    }

    /**
     * The set removes duplicates when several fragments share one request manager.
     */
    @Override
    public Set getRequestManagers() {
        HashSet requestManagers = new HashSet();
        collectFragments((Z_2) this.primary, requestManagers);
        return requestManagers;
    }

    /**
     * Depth-first: each fragment's l() manager is searched before the fragment's own lifecycle is
     * looked up in the map held in the secondary delegate's primary slot. Fragments without a
     * registered manager add nothing.
     */
    public void collectFragments(Z_2 manager, HashSet activeManagers) {
        for (Object item : manager.c.f()) {
            B_2 fragment = (B_2) item;
            collectFragments(fragment.l(), activeManagers);
            androidx.lifecycle.q_2 lifecycle = fragment.getLifecycle();
            com.bumptech.glide.q_2 requestManager = (com.bumptech.glide.q_2) ((HashMap) ((FabDelegate) this.secondary).primary).get(lifecycle);
            if (requestManager != null) {
                activeManagers.add(requestManager);
            }
        }
    }

    /**
     * Reads the item at fromPosition from primary and at toPosition from adapter.g, passing both
     * to checkItem. Either position out of range makes get throw.
     */
    public void swapItems(int fromPosition, int toPosition) {
        F_2 adapter = (F_2) this.secondary;
        I_2 action = adapter.k;
        FragmentHelper.checkItem(((List) this.primary).get(fromPosition));
        FragmentHelper.checkItem(adapter.g.get(toPosition));
        action.getClass();
    }

    public void moveItems(int fromPosition, int toPosition) {
        F_2 adapter = (F_2) this.secondary;
        I_2 action = adapter.k;
        FragmentHelper.checkItem(((List) this.primary).get(fromPosition));
        FragmentHelper.checkItem(adapter.g.get(toPosition));
        action.getClass();
    }

    /**
     * Resolves the holder for textView through adapter.a and compares the view with the holder's b
     * and a fields. Then adapter.h is notified when present.
     */
    public void bindTextView(F_2 adapter, TextView textView) {
        GuidedActionsStylist$ViewHolder holder = adapter.a(textView);
        holder.getClass();
        if (textView == holder.b) {
            throw null;
        }
        if (textView == holder.a) {
            throw null;
        }
        androidx.leanback.app.t_2 actionsFragment = adapter.h;
        if (actionsFragment != null) {
            actionsFragment.a();
        }
        ((androidx.leanback.app.t_2) this.secondary).b.getClass();
        adapter.i_2.getClass();
        throw null;
    }

    /**
     * Same holder lookup and comparisons as bindTextView, but it ends by moving focus to the
     * holder's item view.
     */
    public void bindTextViewFocus(F_2 adapter, TextView textView) {
        GuidedActionsStylist$ViewHolder holder = adapter.a(textView);
        holder.getClass();
        if (textView == holder.b) {
            throw null;
        }
        if (textView == holder.a) {
            throw null;
        }
        ((androidx.leanback.app.t_2) this.secondary).b.getClass();
        adapter.i_2.getClass();

        View view = holder.itemView;
        view.requestFocus();
    }
}
