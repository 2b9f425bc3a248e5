/*
 * Wraps one of sixteen actions in a single Runnable so a caller can hand a type code and two
 * untyped values to a Handler or executor. When run, the code selects a branch that casts target
 * and argument to the types that branch expects and passes them to a static helper or listener
 * method. Codes 0 to 14 each have their own branch, and any other code, negative ones included,
 * falls through to the view-tagging branch. A code paired with the wrong values fails only at run
 * time, as a failed cast.
 */
package app.tasks

import resource.StringRes

import sparse.LongSparseHolder
import sparse.SparseUtils

import android.content.Context
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.LongSparseArray
import android.view.View

import androidx.activity.ComponentActivity
import androidx.appcompat.app.m_2
import androidx.appcompat.app.p_2

import com.welvonor.vu.player.player.mod.p006xc.activities.XCLiveActivity
import com.welvonor.vu.player.player.parent.ClearFragment
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.util.NetworkTypeObserver
import com.google.android.exoplayer2.video.VideoRendererEventListener
import com.google.android.exoplayer2.video.VideoSize
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView
import com.google.android.material.datepicker.C_2
import com.google.android.material.datepicker.i
import com.google.common.cache.RemovalListener
import com.google.common.cache.RemovalListeners
import com.google.common.cache.RemovalNotification

import back.BackCallback

import fonts.TypefaceCallback

import config.BrandingConfig

import timing.TagTimer

import java.util.Date
import java.util.Random

import kotlin.math.max

/**
 * The three fields are fixed at construction: type picks the branch in run, and target and
 * argument are read only through that branch's casts.
 */
class TaskDispatcher(
    @JvmField val type: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                ClearFragment.handleLogoutClick(target as ClearFragment, argument as Context)
            }
            1 -> {
                val callback = target as TypefaceCallback
                // The nullable cast lets a null argument reach onFontLoaded as null, where the
                // non-null casts in other branches would fail.
                val typeface = argument as Typeface?
                callback.onFontLoaded(typeface)
            }
            2 -> {
                val holder = target as LongSparseHolder
                // Generic types are erased, so this cast checks only that argument is a
                // LongSparseArray, not what its elements are.
                @Suppress("UNCHECKED_CAST")
                val src = argument as LongSparseArray<Any>
                SparseUtils.applyLongs(holder, src)
            }
            // Runs the task and always lets the executor continue afterwards
            3 -> {
                val task = argument as Runnable
                val scopedTask = target as p_2
                try {
                    task.run()
                } finally {
                    // Because this call is in finally, it runs after the task whether the task
                    // returns or throws, and any exception from the task still propagates
                    // afterwards.
                    scopedTask.a()
                }
            }
            4 -> {
                val screen = target as XCLiveActivity
                val title = argument as String
                XCLiveActivity.runEpgTick(screen, title)
            }
            5 -> {
                val dispatcher = target as AudioRendererEventListener.EventDispatcher
                val rendererName = argument as String
                AudioRendererEventListener.EventDispatcher.c(dispatcher, rendererName)
            }
            6 -> {
                val observer = target as NetworkTypeObserver
                val listener = argument as NetworkTypeObserver.Listener
                NetworkTypeObserver.a(observer, listener)
            }
            7 -> {
                val dispatcher = target as VideoRendererEventListener.EventDispatcher
                val videoSize = argument as VideoSize
                VideoRendererEventListener.EventDispatcher.f(dispatcher, videoSize)
            }
            8 -> {
                val dispatcher = target as VideoRendererEventListener.EventDispatcher
                val info = argument as String
                VideoRendererEventListener.EventDispatcher.j(dispatcher, info)
            }
            9 -> {
                val dispatcher = target as VideoRendererEventListener.EventDispatcher
                val exc = argument as Exception
                VideoRendererEventListener.EventDispatcher.b(dispatcher, exc)
            }
            10 -> {
                val view = target as SphericalGLSurfaceView
                SphericalGLSurfaceView.b(view, argument as SurfaceTexture)
            }
            // Shows the invalid date format error with the expected format and an example
            11 -> {
                val wrapper = target as i
                val frozenInputText = argument as String
                val context = wrapper.c.context

                val dateLabel = context.getString(StringRes.mtrl_picker_invalid_format)
                // Spaces become non-breaking (U+00A0) so the shown pattern does not wrap across
                // lines; the example date below gets the same treatment.
                val useFmt = java.lang.String.format(
                    context.getString(StringRes.mtrl_picker_invalid_format_use),
                    frozenInputText.replace(' ', '\u00a0'),
                )
                val exampleFmt = context.getString(StringRes.mtrl_picker_invalid_format_example)
                // The example date is the instant from C_2.h(), rendered with the wrapper's f
                // formatter.
                val todayMillis = C_2.h().timeInMillis
                val dateStr = wrapper.f.format(Date(todayMillis))

                // The error text has three lines joined by newlines: the invalid-format label, the
                // pattern, then the example. wrapper.a() is called only after the error is set.
                wrapper.c.error = "$dateLabel\n$useFmt\n${
                    java.lang.String.format(exampleFmt, dateStr.replace(' ', '\u00a0'))}"
                wrapper.a()
            }
            12 -> {
                @Suppress("UNCHECKED_CAST")
                val listener = target as RemovalListener<Any?, Any?>
                @Suppress("UNCHECKED_CAST")
                val notification = argument as RemovalNotification<Any?, Any?>
                RemovalListeners.a(listener, notification)
            }
            13 -> {
                val activity = target as ComponentActivity
                val callback = argument as BackCallback
                ComponentActivity.`_access$addObserverForBackInvoker`(activity, callback)
            }
            // Posts the delayed task on the main looper
            14 -> {
                // On API 28 and later the handler comes from BrandingConfig.createAsync, and
                // earlier versions get a plain Handler. Both are bound to the main looper, so the
                // posted work runs on the main thread.
                val handler = if (Build.VERSION.SDK_INT >= 28) {
                    BrandingConfig.createAsync(Looper.getMainLooper())
                } else {
                    Handler(Looper.getMainLooper())
                }
                // max(1000, 1) is 1000, so nextInt returns 0 to 999 and the delay lands between
                // 5000 and 5999 ms. For example, a draw of 437 gives 5437.
                val installDelay = Random().nextInt(max(1000, 1)) + 5000
                handler.postDelayed(m_2(argument as Context, 1), installDelay.toLong())
            }
            // Stamps the start tag with the current time and clears the end tag
            else -> {
                val timer = target as TagTimer
                @Suppress("UNCHECKED_CAST")
                val views = argument as Array<View>
                val startKey = timer.startTagKey
                // View.NO_ID marks a key as unset, and that pass is then skipped. The start and
                // end keys are checked independently, so either pass can run without the other.
                if (startKey != View.NO_ID) {
                    // nanoTime is read separately for each view, so views later in the array can
                    // get slightly later stamps.
                    for (child in views) child.setTag(startKey, System.nanoTime())
                }
                val endKey = timer.endTagKey
                if (endKey != View.NO_ID) {
                    // Clearing the end tag to null leaves no end value from an earlier pass next
                    // to the new start stamp.
                    for (index in views.indices) views[index].setTag(endKey, null)
                }
            }
        }
    }
}
