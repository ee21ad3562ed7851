/*
 * Attaches one throwable to another as suppressed by calling Throwable.addSuppressed through
 * reflection, with the method looked up once by the nested holder's static initializer. When no
 * such method is found, addSuppressed does nothing; when the reflective call fails, the failure is
 * rethrown unchecked.
 */
package app.suppress;

import java.lang.reflect.Method;

import kotlin.jvm.internal.Intrinsics;

public class SuppressHelper {
    public void addSuppressed(Throwable cause, Throwable exception) {
        try {
            Intrinsics.checkNotNullParameter(cause, "cause");
            Intrinsics.checkNotNullParameter(exception, "exception");
            Method method = SuppressMethodHolder.addSuppressedMethod;
            if (method != null) {
                // If the target method throws, reflection wraps that exception in
                // InvocationTargetException, which is rethrown as it is.
                method.invoke(cause, exception);
            }
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    /**
     * The erased cast lets any Throwable, checked or not, leave without a throws clause.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Holds Throwable.addSuppressed(Throwable) looked up by reflection, or null when it is absent
    public static final class SuppressMethodHolder {
        public static final Method addSuppressedMethod;

        static {
            Method[] methods = Throwable.class.getMethods();
            Intrinsics.checkNotNull(methods);
            int length = methods.length;
            Method found = null;
            for (int i = 0; i < length; i++) {
                Method method = methods[i];
                if (Intrinsics.areEqual(method.getName(), "addSuppressed")) {
                    Class[] parameterTypes = method.getParameterTypes();
                    Intrinsics.checkNotNullExpressionValue(parameterTypes, "getParameterTypes(...)");
                    // Only overloads with exactly one parameter qualify; any other overload
                    // compares as null and is skipped.
                    Class parameterType = parameterTypes.length == 1 ? parameterTypes[0] : null;
                    if (Intrinsics.areEqual(parameterType, Throwable.class)) {
                        found = method;
                        // The search stops at the first match.
                        break;
                    }
                }
            }
            // Assigned once; stays null when the loop finds no match.
            addSuppressedMethod = found;
        }
    }
}
