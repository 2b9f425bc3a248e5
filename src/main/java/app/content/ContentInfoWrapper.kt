/*
 * Wraps one object and lets an integer kind, fixed by the chosen constructor, decide which of many
 * roles the wrapper plays for it: content-info adaptor and builder, window-insets listener, view
 * command, byte-stream reader, component provider, density source, stream-to-file encoder, flow
 * source or pointer-change tracker. The only state is wrappedObject, and each interface method
 * casts it to the type its role expects, so calling a method meant for another kind fails at that
 * cast. onApplyWindowInsets, perform, get and toString branch on kind; every other method ignores
 * kind and only casts.
 */
package app.content

import accessibility.ViewCommand
import android.content.ClipData
import android.content.ClipDescription
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.ContentInfo
import android.view.View
import android.view.WindowInsetsController
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.v1_2
import androidx.compose.ui.platform.AndroidComposeView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.behavior.SwipeDismissBehavior
import converter.ResponseConverter
import drawing.DrawDefaults
import drawing.DrawParams
import drawing.EmptyCanvas
import encoding.DataEncoder
import encoding.EncodeOptions
import flow.ValueCollector
import flow.ValueFlow
import flow.ValueHolder
import flowinternal.SafeValueCollector
import geometry.SizeConstants
import holders.TaggedHolder
import imageheader.EndOfFileException
import imageheader.HeaderReader
import inject.ValueProvider
import inputcontent.PlatformInputContent
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.HashMap
import java.util.Objects
import java.util.Optional
import kotlin.coroutines.coroutineContext
import okhttp3.ResponseBody
import painting.PaintDefaults
import painting.PaintHolder
import pointer.PointerChange
import pointer.PointerEventData
import pointer.PointerState
import pointer.PositionCalculator
import pool.BufferPool
import providers.ProviderSlot
import provision.ProviderPair
import runtime.StateFactory
import search.SearchUtils
import sheet.EdgeToEdgeCallback
import sheet.SheetDialog
import sparse.LongSparseMap
import sparse.SparseMarkers
import timing.TimedCache
import transport.BaseModule
import transport.ComponentConfig
import transport.ComponentScheduler
import transport.CompositeComponent
import transport.ModuleComponent
import unit.DensityScale
import unit.Direction
import viewcompat.ContentBuilder
import viewcompat.ContentCompat
import viewcompat.ContentInfoApi
import viewcompat.ContentPayload
import viewcompat.InsetsListener
import viewcompat.ViewTask
import viewcompat.WindowInsetsControllerImpl
import viewcompat.WindowInsetsWrapper

// Multi-purpose wrapper: [kind] selects which role [wrappedObject] plays.
open class ContentInfoWrapper : InsetsListener, ValueFlow, ResponseConverter, DensityScale, ValueProvider,
    ViewCommand, ContentBuilder, ContentCompat, DataEncoder, HeaderReader {
    /**
     * Set once by the constructor; branches that do not match a listed kind fall into each
     * method's else branch, which assumes a fixed object type.
     */
    @JvmField
    val kind : Int

    /**
     * Public and mutable, so callers can replace the object after construction; it is the state
     * every method reads.
     */
    @JvmField
    var wrappedObject : Any? = null

    /**
     * Builds a ready object for kinds 9, 20, 21, 22 and 27; any other number gets a PaintHolder
     * holding the default value, which getPaintHolder returns.
     */
    constructor(type : Int) {
        kind = type
        when (type) {
            9 -> {
                // getDensity, getFontScale and scaleByDensity read this DrawParams, so they need
                // kind 9 or another DrawParams object.
                wrappedObject = DrawParams().apply {
                    this.density = DrawDefaults.density
                    this.layoutDirection = Direction.Ltr
                    this.canvas = EmptyCanvas()
                    this.size = SizeConstants.ZERO
                }
            }
            20 -> {
                // producePointerChanges keeps per-pointer state in this map, keyed by pointer id.
                wrappedObject = LongSparseMap(null)
            }
            21 -> {
                wrappedObject = TimedCache(500)
            }
            22 -> {
                wrappedObject = HashMap<Any, Any>()
            }
            27 -> {
                wrappedObject = StateFactory.newState(null)
            }
            else -> {
                wrappedObject = PaintHolder().apply {
                    this.value = PaintDefaults.DEFAULT
                }
            }
        }
    }

    /**
     * Leaves wrappedObject null and never reads the Boolean, so a caller must assign wrappedObject
     * before any method that casts it.
     */
    constructor(type : Int, unused : Boolean) {
        kind = type
    }

    constructor(clipData : ClipData?, source : Int) {
        kind = 13
        // The builder methods below cast this object to ContentInfo.Builder, so they work only for
        // kind 13.
        wrappedObject = ContentInfoApi.createBuilder(clipData, source)
    }

    constructor(contentUri : Uri?, clipDescription : ClipDescription?, linkUri : Uri?) {
        kind = 24
        // Chosen by API level at construction; below 25 the same three values go into a
        // TaggedHolder instead.
        wrappedObject = if (Build.VERSION.SDK_INT >= 25) {
            PlatformInputContent(contentUri, clipDescription, linkUri)
        } else {
            TaggedHolder(contentUri, 5, clipDescription, linkUri)
        }
    }

    constructor(contentInfo: ContentInfo?) {
        kind = 14
        // The !! throws on a null argument, so a kind 14 wrapper never holds null and its getters
        // never see one.
        wrappedObject = contentInfo!!
    }

    constructor(view: View?) {
        kind = 17
        // Below API 30 the object is a nested wrapper built by the (wrapped, type) constructor
        // with kind 16 around the same view.
        wrappedObject = if (Build.VERSION.SDK_INT >= 30) {
            WindowInsetsControllerImpl(view, 16).apply {
                this.view = view
            }
        } else {
            ContentInfoWrapper(view, 16)
        }
    }

    constructor(controller: WindowInsetsController?) {
        kind = 17
        // Shares kind 17 with the View constructor but has no view; only the controller is set.
        wrappedObject = WindowInsetsControllerImpl(null, 16).apply {
            this.insetsController = controller
        }
    }

    /**
     * Kinds the other constructors never give a matching object, such as 0, 7, 8, 10 and 12, get
     * one here or by assigning wrappedObject later.
     */
    constructor(wrapped: Any?, type: Int) {
        kind = type
        wrappedObject = wrapped
    }

    private fun describeContentInfo(): String {
        // Reached only from toString when kind is 14.
        return "ContentInfoCompat{" + (wrappedObject as ContentInfo) + "}"
    }

    // ContentInfoCompat
    override fun getSource() : Int {
        // These getters read the wrapped ContentInfo directly; they need a ContentInfo object, as
        // kind 14 holds.
        return (wrappedObject as ContentInfo).source
    }

    override fun getWrapped() : ContentInfo {
        return (wrappedObject as ContentInfo)
    }

    override fun getClip(): ClipData {
        return (wrappedObject as ContentInfo).clip
    }

    override fun getFlags() : Int {
        return (wrappedObject as ContentInfo).flags
    }

    open fun getPaintHolder(): PaintHolder {
        return wrappedObject as PaintHolder
    }

    /**
     * Kind 0 treats the object as a CoordinatorLayout, 7 as an AppBarLayout, 8 as a
     * CollapsingToolbarLayout and any other kind as a SheetDialog.
     */
    override fun onApplyWindowInsets(view: View?, insets: WindowInsetsWrapper) : WindowInsetsWrapper {
        when (kind) {
            0 -> {
                val coordinator = (wrappedObject as CoordinatorLayout)
                var result = insets
                // Insets equal to the stored w return unchanged with no relayout; only a change
                // updates w and x and reruns the children.
                if (!Objects.equals(coordinator.w, insets)) {
                    coordinator.w = insets
                    val hasTopInset = insets.getTopInset() > 0
                    coordinator.x = hasTopInset
                    // Drawing stays on while there is a top inset or a background; with neither it
                    // is skipped.
                    coordinator.setWillNotDraw(!hasTopInset && coordinator.background == null)
                    val impl = insets.impl
                    // Children are walked in index order, skipping those that do not fit system
                    // windows or have no behavior; with three children whose behaviors are at 0
                    // and 1, a consumed result from child 1 leaves child 2 unvisited and that
                    // consumed result is returned.
                    if (!impl.isConsumed()) {
                        var i = 0
                        val childCount = coordinator.childCount
                        while (i < childCount) {
                            val child = coordinator.getChildAt(i)
                            if (child.getFitsSystemWindows()) {
                                val layoutBehavior = (child.layoutParams as CoordinatorLayoutParams).behavior

                                if (layoutBehavior != null) {
                                    // Each behavior gets the insets left by the one before it.
                                    result = layoutBehavior.onApplyWindowInsets(coordinator, child, result)
                                    if (result.impl.isConsumed()) {
                                        break
                                    }
                                }
                            }
                            i++
                        }
                    }
                    // Runs on every change, even when the insets were consumed and no child saw
                    // them.
                    coordinator.requestLayout()
                }
                return result
            }
            7 -> {
                val appBar = (wrappedObject as AppBarLayout)
                // Storing null when the bar does not fit system windows makes a flip of that flag
                // count as a change, as a new inset value does.
                val lastInsets = if (appBar.getFitsSystemWindows()) insets else null
                if (!Objects.equals(appBar.o, lastInsets)) {
                    appBar.o = lastInsets
                    // Drawing stays on only while E is set and the top inset is positive.
                    appBar.setWillNotDraw(!(appBar.E != null && appBar.topInset > 0))
                    appBar.requestLayout()
                }
                return insets
            }
            8 -> {
                val toolbarLayout = (wrappedObject as CollapsingToolbarLayout)
                val lastInsets = if (toolbarLayout.getFitsSystemWindows()) insets else null
                if (!Objects.equals(toolbarLayout.J, lastInsets)) {
                    toolbarLayout.J = lastInsets
                    toolbarLayout.requestLayout()
                }
                // Kind 8 consumes the insets after storing them. Kind 7 passes them on unchanged,
                // kind 0 as its children's behaviors left them.
                return insets.impl.consumeInsets()
            }
            else -> {
                val dialog = (wrappedObject as SheetDialog)
                // Removing the old callback from behavior.g0 before making a new one keeps
                // repeated insets from leaving stale callbacks registered.
                val previous = dialog.edgeToEdgeCallback
                if (previous != null) {
                    dialog.behavior.g0.remove(previous)
                }
                dialog.edgeToEdgeCallback = EdgeToEdgeCallback(dialog.container, insets)
                dialog.edgeToEdgeCallback.setWindow(dialog.window)
                val behavior = dialog.behavior
                val current = dialog.edgeToEdgeCallback
                val callbacks = behavior.g0
                // The contains check keeps the current callback from being added twice; the insets
                // themselves pass through unchanged.
                if (!callbacks.contains(current)) {
                    callbacks.add(current)
                }
                return insets
            }
        }
    }

    override fun perform(view: View) : Boolean {
        var handled = false
        when (kind) {
            12 -> {
                val behavior = (wrappedObject as SwipeDismissBehavior<*>)
                // When w(view) is false the view is left as it is and false is returned.
                if (behavior.w(view)) {
                    // The view is pushed one full width left when g is 0 in RTL or 1 in LTR,
                    // otherwise one width right, then hidden with alpha 0.
                    val isRtl = view.layoutDirection == View.LAYOUT_DIRECTION_RTL
                    val direction = behavior.g
                    // With width 300, LTR and g equal to 2 neither case matches, so the view moves
                    // 300 right.
                    view.offsetLeftAndRight(if (direction == 0 && isRtl || direction == 1 && !isRtl) -view.width else view.width)
                    view.alpha = 0.0f
                    handled = true
                }
                return handled
            }
            else -> {
                val drawer = (wrappedObject as DrawerLayout)
                // Only a view passing the static k check whose g value is not 2 is handled; b is
                // then called with true and the command reports success.
                if (DrawerLayout.k(view) && drawer.g(view) != 2) {
                    drawer.b(view, true)
                    handled = true
                }
                return handled
            }
        }
    }

    override fun skip(count : Long) : Long {
        // A negative count skips nothing; zero returns 0 without touching the stream.
        if (count < 0) return 0
        var remaining = count
        while (remaining > 0) {
            val skipped = (wrappedObject as InputStream).skip(remaining)
            // InputStream.skip may return 0 before the end, so one byte is read to tell a stall
            // from EOF and counted as skipped; for count 10 with 7 bytes left the result is 7.
            if (skipped <= 0) {
                if ((wrappedObject as InputStream).read() == -1) {
                    break // reached EOF
                }
                remaining--
            } else {
                remaining -= skipped
            }
        }
        return count - remaining
    }

    /**
     * Each call builds a new component from the stored parts; kind 10 needs a ProviderPair, every
     * other kind a v1_2 holding the seven listed fields.
     */
    override fun get() : Any? {
        when (kind) {
            10 -> {
                val module = ((wrappedObject as ProviderPair).first as BaseModule)
                val holder = ((wrappedObject as ProviderPair).second as TaggedHolder)
                return ModuleComponent(module, holder)
            }
            else -> {
                val first = ((wrappedObject as v1_2).a_3 as ProviderSlot)
                val config = ((wrappedObject as v1_2).e as ComponentConfig)
                val scheduler = ((wrappedObject as v1_2).f as ComponentScheduler)
                val second = ((wrappedObject as v1_2).b as ProviderSlot)
                val third = ((wrappedObject as v1_2).c as ProviderSlot)
                val fourth = ((wrappedObject as v1_2).d as ProviderSlot)
                val holder = ((wrappedObject as v1_2).g as TaggedHolder)
                return CompositeComponent(first, second, third, fourth, config, scheduler, holder)
            }
        }
    }

    override fun packedToPx(length : Long) : Float {
        // These conversions hand this wrapper to io.realm.a_2, so its density methods must work,
        // which needs a DrawParams object.
        return io.realm.a_2.a(this, length)
    }

    override fun packedToDp(length : Long) : Float {
        return io.realm.a_2.b(this, length)
    }

    override fun getUInt16(): Int {
        // The left call runs first, so the first byte is the high one: bytes 0x01 then 0x02 give
        // 258; EOF on either byte throws.
        return (getUInt8().toInt() shl 8) or getUInt8().toInt()
    }

    override fun getFontScale() : Float {
        return (wrappedObject as DrawParams).density.getFontScale()
    }

    override fun getDensity(): Float {
        return (wrappedObject as DrawParams).density.getDensity()
    }

    override fun scaleByDensity(sp: Float): Float {
        // With density 2.0, an input of 14 gives 28.
        return getDensity() * sp
    }

    override fun convertPackedSize(length: Long): Long {
        return io.realm.a_2.c(this, length)
    }

    override fun getUInt8(): Short {
        val value = (wrappedObject as InputStream).read()
        // InputStream.read gives 0 to 255 or -1, so the Short result is never negative and -1
        // becomes EndOfFileException.
        if (value == -1) {
            throw EndOfFileException()
        } else {
            return value.toShort()
        }
    }

    override fun read(array: ByteArray, length: Int): Int {
        var offset = 0
        var count = 0
        // Keeps reading until length bytes are in or the stream ends; with 6 bytes left and length
        // 10 it returns 6.
        while (offset < length) {
            count = (wrappedObject as InputStream).read(array, offset, length - offset)
            if (count == -1) {
                break
            }
            offset += count
        }
        // Throws only when nothing at all was read; a length of 0 never enters the loop, so it
        // returns 0 without throwing.
        if (offset == 0 && count == -1) {
            throw EndOfFileException()
        }
        return offset
    }

    override fun toString(): String {
        return when (kind) {
            14 -> describeContentInfo()
            else -> super.toString()
        }
    }

    open fun hideSoftInput() {
        // The view's window token picks the window whose soft input is hidden, with no flags.
        val view = (wrappedObject as View?)
        if (view != null) {
            // A null view does nothing.
            val imm = view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken,  /*flags=*/0)
        }
    }

    open fun producePointerChanges(pointerEvent: ValueHolder, positionCalculator: PositionCalculator) : ValueHolder {
        // Needs kind 20, whose map holds the last state of each pointer that was down, keyed by
        // id.
        var changes = LongSparseMap((pointerEvent.data as List<*>).size)
        val items = pointerEvent.data as List<*>
        val size = items.size
        for (index in 0 until size) {
            val pointer = items[index] as PointerEventData
            val previousState = (wrappedObject as LongSparseMap).get(pointer.id) as PointerState?
            val previousPosition: Long
            val previousUptime: Long
            val previousDown: Boolean
            // A pointer first seen, say id 3 at uptime 100, gets its own uptime and position as
            // the previous ones and previousDown false, so the change shows a new press with no
            // movement.
            if (previousState == null) {
                previousUptime = pointer.uptime
                previousPosition = pointer.position
                previousDown = false
            } else {
                // The stored screen position is passed through A of the calculator, which is cast
                // to AndroidComposeView.
                previousPosition = (positionCalculator as AndroidComposeView).A(previousState.positionOnScreen)
                previousUptime = previousState.uptime
                previousDown = previousState.down
            }
            val change = PointerChange(
                pointer.id,
                pointer.uptime,
                pointer.position,
                pointer.down,
                pointer.pressure,
                previousUptime,
                previousPosition,
                previousDown,
                pointer.type,
                pointer.historical,
                pointer.scrollDelta,
                pointer.originalPosition
            )

            changes.put(
                pointer.id,
                change
            )

            // A pointer that is still down has its state stored for the next event; a lifted one
            // has its entry cleared.
            if (pointer.down) {
                (wrappedObject as LongSparseMap).put(
                    pointer.id,
                    PointerState(
                        pointer.uptime,
                        pointer.positionOnScreen,
                        true
                    )
                )
            } else {
                // A binary search over the first size sorted keys finds the entry; a negative
                // index means there is nothing to clear.
                val keyIndex = SearchUtils.binarySearch(
                    (wrappedObject as LongSparseMap).keys,
                    (wrappedObject as LongSparseMap).size,
                    pointer.id
                )
                if (keyIndex >= 0) {
                    // The entry is marked DELETED in place rather than removed, and garbage is set
                    // only when an entry really changes, not for one already deleted.
                    if ((wrappedObject as LongSparseMap).values[keyIndex] !== SparseMarkers.DELETED) {
                        (wrappedObject as LongSparseMap).values[keyIndex] = SparseMarkers.DELETED
                        (wrappedObject as LongSparseMap).garbage = true
                    }
                }
            }
        }
        // The holder keeps both the new changes, keyed by id, and the event they came from.
        return ValueHolder(18, changes, pointerEvent)
    }

    open fun requestInitialFocus() {
        // A null view returns at once; otherwise the view itself gets focus when in edit mode or a
        // text editor, or else the root's current focus is used.
        val anchor = (wrappedObject as View?) ?: return
        val view: View?
        if (anchor.isInEditMode || anchor.onCheckIsTextEditor()) {
            view = anchor.also { it.requestFocus() }
        } else {
            view = anchor.rootView.findFocus()
        }

        // Falls back to the root's content view when nothing has focus.
        val focusedOrContent = view
            ?: anchor.rootView.findViewById<View>(android.R.id.content)

        // The task is posted only when that view's window has focus.
        if (focusedOrContent != null && focusedOrContent.hasWindowFocus()) {
            focusedOrContent.post(ViewTask(focusedOrContent, 0))
        }
    }

    // ContentInfoCompat.Builder
    override fun setLinkUri(uri: Uri?) {
        // The builder setters need kind 13, whose object is cast to ContentInfo.Builder.
        ContentInfoApi.setLinkUri(wrappedObject as ContentInfo.Builder, uri)
    }

    override fun setExtras(extras: Bundle?) {
        ContentInfoApi.setExtras(wrappedObject as ContentInfo.Builder, extras)
    }

    override fun setFlags(flags: Int) {
        ContentInfoApi.setFlags(wrappedObject as ContentInfo.Builder, flags)
    }

    override fun build(): ContentPayload {
        // The built ContentInfo goes into a new kind 14 wrapper, so the payload's getters use the
        // ContentInfo branch.
        return ContentPayload(ContentInfoWrapper((wrappedObject as ContentInfo.Builder).build()))
    }
    // ContentInfoCompat.Builder

    override fun convert(data: Any?): Any? {
        // The wrapped converter's result is put in an Optional, so a null result becomes an empty
        // Optional rather than null.
        return Optional.ofNullable((wrappedObject as ResponseConverter).convert(data as ResponseBody?))
    }

    /**
     * Copies the whole stream to the file through a 65536-byte array borrowed from the pool; true
     * is returned only when copying and closing both finish.
     */
    override fun encode(data: Any?, file: File?, options: EncodeOptions?): Boolean {
        val input = data as InputStream?
        val arrayPool = (wrappedObject as BufferPool)
        var success = false
        val buffer = arrayPool.get(ByteArray::class.java, 65536) as ByteArray
        var output: OutputStream? = null
        try {
            output = FileOutputStream(file)
            var read: Int
            while (input!!.read(buffer).also { read = it } != -1) {
                output.write(buffer, 0, read)
            }
            output.close()
            success = true
        } catch (e: IOException) {
            Log.isLoggable("StreamEncoder", Log.DEBUG)
        } finally {
            try {
                output?.close()
            } catch (e: IOException) {
                // Do nothing.
            }
            // The array goes back to the pool in every case, whether the copy succeeded or not.
            arrayPool.put(buffer)
        }
        return success
    }

    override suspend fun collect(collector: ValueCollector) {
        // The wrapped object must be a suspend block with a ValueCollector receiver; it receives
        // the SafeValueCollector built from the caller's collector and coroutine context.
        val safeCollector = SafeValueCollector(collector, coroutineContext)
        try {
            @Suppress("UNCHECKED_CAST")
            (wrappedObject as suspend ValueCollector.() -> Unit).invoke(safeCollector)
        } finally {
            // Runs even if the block throws or is cancelled.
            safeCollector.releaseIntercepted()
        }
    }
}
