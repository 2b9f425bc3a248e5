/*
 * Static helpers for autofill settings and for building a method handle against PortalApi.
 */
package app.util.compat;

import android.view.View;
import android.view.autofill.AutofillManager;

import app.network.PortalApi;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Method;

public abstract class AutofillHelper {
    public static void markImportantForAutofill(View view) {
        view.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES);
    }

    public static AutofillManager.AutofillCallback asAutofillCallback(Object object) {
        // A plain cast; any object that is not an AutofillCallback throws ClassCastException.
        return (AutofillManager.AutofillCallback) object;
    }

    public static MethodHandle createSpecialHandle(MethodHandles.Lookup lookup, Method method) throws IllegalAccessException {
        // unreflectSpecial binds the method with PortalApi as the special caller, so the handle
        // runs that exact implementation with no virtual dispatch. The lookup needs private access
        // to PortalApi, or this throws IllegalAccessException.
        return lookup.unreflectSpecial(method, PortalApi.class);
    }
}
