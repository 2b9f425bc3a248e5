/*
 * Packs many small deferred actions into one Runnable: the type code chosen at construction
 * selects a branch in run, which casts receiver and payload to the types that branch expects. The
 * branches resume coroutine work, run activity recreation steps, drain a task queue, remove
 * listeners, deliver fonts and results, settle views, run work under strict mode, track the first
 * draw and apply client connection and sign-in results. A throwable escaping a branch is rethrown
 * unchanged through sneakyThrow.
 */
package dispatch;

import activity.ActivityRecreation;
import activity.RecreationCallbacks;

import api.ApiClient;

import coroutines.BoundedExecutor;

import core.ClientConnection;
import core.RegisteredClient;
import core.SignInHandler;

import drag.DragHelper;

import drawing.DrawTracker;

import executor.ReportingExecutor;

import app.fab.FabDelegate;

import fonts.CallbackRef;

import parcel.AccountAccessor;
import parcel.AccountAccessorProxy;
import parcel.AccountAccessorStub;
import parcel.Checks;

import startup.StartupState;

import tasks.CompletionListenerHolder;
import tasks.PendingTask;

import text.FontCallback;

import util.ResultConsumer;

import view.ViewSupport;

import android.app.Application;
import android.graphics.Typeface;
import android.os.IBinder;
import android.os.IInterface;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.zav;
import com.google.android.gms.signin.internal.zak;
import com.google.android.material.behavior.SwipeDismissBehavior;

import java.util.Set;
import java.util.WeakHashMap;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import runtime.CoroutineExceptions;
import runtime.DispatchInvoker;
import runtime.TaskQueue;

public final class DispatchTask implements Runnable {
    /**
     * Codes 0 through 13 each have a case; any other value takes the default branch.
     */
    public final int type;
    /**
     * Not final because type 4 overwrites it with each task pulled from the queue, so a
     * re-dispatched task carries on with the pending one.
     */
    public Object receiver;
    public final Object payload;

    public DispatchTask(int type, Object receiver, Object payload) {
        this.type = type;
        this.receiver = receiver;
        this.payload = payload;

    }

    /**
     * Always yields type 9, with the behavior as payload and the view as receiver; the boolean is
     * not stored.
     */
    public DispatchTask(SwipeDismissBehavior swipeDismissBehavior, View receiver, boolean mainLooper) {
        this.type = 9;
        this.payload = swipeDismissBehavior;
        this.receiver = receiver;
    }

    public DispatchTask(Object payload, int type, Object receiver, boolean mainLooper) {
        this.type = type;
        this.payload = payload;
        this.receiver = receiver;
    }




    @Override
    public void run() {
        // Whatever a branch throws is caught below and rethrown as is, so run needs no throws
        // clause.
        try {
            switch (this.type) {
                case 0:
                    // Type 0 resumes the invoker on the looper dispatcher with Unit as the value.
                    final LooperDispatcher payloadTask = (LooperDispatcher) payload;
                    final DispatchInvoker receiverDispatcher = (DispatchInvoker) receiver;
                    receiverDispatcher.resumeOn(payloadTask, Unit.INSTANCE);
                    return;
                case 1:
                    RecreationCallbacks recreationCallbacks = (RecreationCallbacks) receiver;
                    recreationCallbacks.token = payload;
                    return;
                case 2:
                    Application application = (Application) receiver;
                    application.unregisterActivityLifecycleCallbacks((RecreationCallbacks) payload);
                    return;
                case 3:
                    try {
                        // Type 3 stops the activity reflectively, using the variant that takes a
                        // reason string when it was found and the plain stop method otherwise.
                        Object payloadState = payload;
                        Object receiverActivity = receiver;
                        if (ActivityRecreation.stopWithReason != null) {
                            ActivityRecreation.stopWithReason.invoke(receiverActivity, payloadState, false, "AppCompat recreation");
                        } else {
                            ActivityRecreation.stop.invoke(receiverActivity, payloadState, false);
                        }
                    } catch (RuntimeException e) {
                        // Only an exact RuntimeException, not a subclass, whose message starts
                        // with Unable to stop escapes; an IllegalStateException with that message,
                        // a null message or any other throwable is swallowed.
                        if (e.getClass() == RuntimeException.class && e.getMessage() != null && e.getMessage().startsWith("Unable to stop")) {
                            throw e;
                        }
                    } catch (Throwable error) {}
                    return;
                case 4:
                    // Type 4 drains a queue on this thread; a crash in one task goes to the
                    // coroutine exception handler and the loop moves on.
                    Runnable runnableTask = (Runnable) receiver;
                    BoundedExecutor payloadQueue = (BoundedExecutor) payload;
                    int executed = 0;
                    while (true) {
                        try {
                            runnableTask.run();
                        } catch (Throwable crash) {
                            CoroutineExceptions.handle(crash, EmptyCoroutineContext.INSTANCE);
                        }
                        runnableTask = payloadQueue.nextTask();
                        if (runnableTask == null) {
                            return;
                        }
                        receiver = runnableTask;
                        executed++;
                        // Example: after 16 tasks have run and the 17th sits in receiver, executed
                        // is 16 and the queue may ask to re-dispatch, handing this object back and
                        // freeing the thread; if not, the check repeats after every further task.
                        if (executed < 16) {
                            continue;
                        }
                        TaskQueue taskQueue = payloadQueue.taskQueue;
                        if (taskQueue.needsDispatch()) {
                            taskQueue.dispatch(payloadQueue, this);
                            return;
                        }
                    }
                case 5:
                    // Type 5 holds the lock so the delegate cannot change between the null check
                    // and the removal.
                    CompletionListenerHolder payloadOwner = (CompletionListenerHolder) payload;
                    PendingTask pendingTask = (PendingTask) receiver;
                    synchronized (payloadOwner.lock) {
                        FabDelegate fabDelegate = payloadOwner.delegate;
                        if (fabDelegate != null) {
                            fabDelegate.removeListener(pendingTask);
                        }
                    }
                    return;
                case 6:
                    // Type 6 resumes with a failed Result carrying the exception; intercepting
                    // first routes the resumption through the continuation's dispatcher.
                    Throwable failureCause = (Exception) payload;
                    Continuation continuationReceiver = (Continuation) receiver;
                    Continuation intercepted = IntrinsicsKt.intercepted(continuationReceiver);
                    Result.Companion companion = Result.Companion;
                    intercepted.resumeWith(Result.constructor_impl(ResultKt.createFailure(failureCause)));
                    return;
                case 7:
                    // Type 7 delivers the typeface only if the ref still holds a callback.
                    FontCallback fontCallback = (FontCallback) ((CallbackRef) receiver).value;
                    if (fontCallback != null) {
                        fontCallback.onFontRetrieved((Typeface) payload);
                    }
                    return;
                case 8:
                    ResultConsumer consumer = (ResultConsumer) receiver;
                    consumer.accept(payload);
                    return;
                case 9:
                    // Type 9 reposts this same task for the next animation frame while settling
                    // continues; the chain stops when it ends or the helper is null.
                    SwipeDismissBehavior swipeDismissBehavior = (SwipeDismissBehavior) payload;
                    DragHelper viewDragHelper = swipeDismissBehavior.c;
                    if (viewDragHelper != null && viewDragHelper.continueSettling()) {
                        View viewReceiver = (View) receiver;
                        WeakHashMap weakHashMap = ViewSupport.viewMap;
                        viewReceiver.postOnAnimation(this);
                    }
                    return;
                case 10:
                    // Type 10 runs the receiver here; with strictNetwork set, network access on
                    // this thread kills the process and the policy stays on the thread afterwards.
                    // A throwable is reported, not rethrown.
                    ReportingExecutor reportingExecutor = (ReportingExecutor) payload;
                    if (reportingExecutor.strictNetwork) {
                        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build());
                    }
                    try {
                        ((Runnable) receiver).run();
                    } catch (Throwable crash) {
                        reportingExecutor.errorReporter.report(crash);
                    }
                    return;
                case 11:
                    ViewTreeObserver.OnDrawListener drawListener = (ViewTreeObserver.OnDrawListener) receiver;
                    // Type 11 records the first draw globally, marks the tracker done, unregisters
                    // the listener from its view and clears pending entries.
                    StartupState startupState = StartupState.getInstance();
                    startupState.firstDraw.set(true);
                    DrawTracker payloadDraw = (DrawTracker) payload;
                    payloadDraw.state.done = true;
                    payloadDraw.view.getViewTreeObserver().removeOnDrawListener(drawListener);
                    payloadDraw.state.pending.clear();
                    return;
                case 12:
                    ConnectionResult connectionResult = (ConnectionResult) receiver;
                    ClientConnection connection = (ClientConnection) payload;
                    // Type 12 does nothing without a registered client. With d equal to 0, a
                    // client needing sign-in fetches its service only once an accessor is set;
                    // others use default scopes and, on a SecurityException, disconnect and report
                    // ConnectionResult(10). Any other d is reported as a failure.
                    RegisteredClient registeredClient = (RegisteredClient) connection.manager.clientsByKey.get(connection.apiKey);
                    if (registeredClient != null) {
                        if (connectionResult.d == 0) {
                            connection.connected = true;
                            ApiClient clientApi = connection.client;
                            if (clientApi.requiresSignIn()) {
                                if (connection.connected) {
                                    AccountAccessor accessor = connection.accountAccessor;
                                    if (accessor != null) {
                                        clientApi.getRemoteService(accessor, connection.scopes);
                                    }
                                }
                            } else {
                                try {
                                    clientApi.getRemoteService(null, clientApi.defaultScopes());
                                } catch (SecurityException securityError) {
                                    clientApi.disconnect("Failed to get service from broker.");
                                    registeredClient.onConnectionFailed(new ConnectionResult(10), null);
                                }
                            }
                        } else {
                            registeredClient.onConnectionFailed(connectionResult, null);
                        }
                    }
                    return;
                case 13:
                    // Type 13 proceeds only when the receiver's d.d and then the inner status d
                    // are both 0; otherwise the connection fails with the failing result.
                    boolean connected = ((zak) receiver).d.d == 0;
                    SignInHandler signInHandler = (SignInHandler) payload;
                    if (connected) {
                        zav signInResult = ((zak) receiver).f;
                        Checks.notNull(signInResult);
                        ConnectionResult signInStatus = signInResult.f;
                        if (signInStatus.d == 0) {
                            IBinder resolvedAccountService = signInResult.d;
                            ClientConnection signInConnection = signInHandler.connection;
                            AccountAccessor accountAccessor = null;
                            if (resolvedAccountService != null) {
                                int stubCode = AccountAccessorStub.stubCode;
                                // queryLocalInterface returns the object itself when the binder
                                // lives in this process; otherwise calls go through a proxy over
                                // the binder.
                                IInterface localService = resolvedAccountService.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                                accountAccessor = localService instanceof AccountAccessor ? (AccountAccessor) localService : new AccountAccessorProxy(resolvedAccountService, "com.google.android.gms.common.internal.IAccountAccessor", 1);
                            }
                            Set expectedScopes = signInHandler.scopes;
                            // Accessor and scopes are stored for a later connect, and the service
                            // is fetched now only if already connected; missing either fails with
                            // ConnectionResult(4).
                            if (accountAccessor != null && expectedScopes != null) {
                                signInConnection.accountAccessor = accountAccessor;
                                signInConnection.scopes = expectedScopes;
                                if (signInConnection.connected) {
                                    signInConnection.client.getRemoteService(accountAccessor, expectedScopes);
                                }
                            } else {
                                new Exception();
                                signInConnection.fail(new ConnectionResult(4));
                            }
                        } else {
                            String statusCode = String.valueOf(signInStatus);
                            new Exception();
                            "Sign-in succeeded with resolve account failure: ".concat(statusCode);
                            signInHandler.connection.fail(signInStatus);
                        }
                    } else {
                        signInHandler.connection.fail(((zak) receiver).d);
                    }
                    // Reached on every path of this case.
                    signInHandler.session.disconnect();
                    return;
                default:
                    final TaskQueue payloadTaskQueue = (TaskQueue) payload;
                    final DispatchInvoker receiverInvoker = (DispatchInvoker) receiver;
                    receiverInvoker.resumeOn(payloadTaskQueue, Unit.INSTANCE);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions from the calls above without wrapping them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown unchanged; the
        // return type only lets the caller write throw.
        throw (T) thrown;
    }
}
