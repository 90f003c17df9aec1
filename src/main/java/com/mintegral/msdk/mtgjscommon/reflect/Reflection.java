/*
 * Looks up classes and declared methods by reflection and invokes them, sending every lookup
 * failure through one shared error policy. getClassRef loads a class into a ClassRef, whose
 * getMethod builds a MethodRef; that MethodRef finds the declared method, makes it accessible and
 * invokes it later. Failures become ReflectException and go to handleError, which throws unless
 * the static handler set by setErrorHandler accepts them. When a failure is accepted, the chain
 * goes on with null: a ClassRef holding no class gives a MethodRef with no method, and getMethod
 * then returns null.
 */
package com.mintegral.msdk.mtgjscommon.reflect;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class Reflection {
    /**
     * Shared by every lookup in the process; when it is null, every failure is thrown.
     */
    private static ErrorHandler handler;

    public static final class ClassRef<C> {
        protected Class<C> clazz;

        /**
         * Passes 0 as required modifiers, so the modifier check in the MethodRef constructor is
         * always skipped here.
         */
        public final MethodRef getMethod(String name, Class<?>... parameterTypes) throws Errors.ReflectException {
            return new MethodRef(this.clazz, name, parameterTypes, 0);
        }

        public ClassRef(Class<C> cls) {
            this.clazz = cls;
        }
    }

    public static final class MethodRef {
        protected final Method method;

        /**
         * An IllegalAccessException is printed and turned into a null result, so null can mean a
         * blocked call as well as a null return; an exception from the called method itself still
         * propagates as InvocationTargetException.
         */
        public final Object invoke(Object receiver, Object... args) throws IllegalArgumentException, InvocationTargetException {
            try {
                return this.method.invoke(receiver, args);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * requiredModifiers is a bit mask that must all be present: with 8 (static), a method with
         * modifiers 9 (public static) passes because 9 & 8 == 8. A value of 0 or less disables the
         * check.
         */
        MethodRef(Class<?> cls, String name, Class<?>[] parameterTypes, int requiredModifiers) throws Errors.ReflectException {
            Method method = null;
            // A null class, from an accepted load failure, skips the lookup and leaves method
            // null.
            if (cls != null) {
                try {
                    method = cls.getDeclaredMethod(name, parameterTypes);
                    if (!(requiredModifiers <= 0 || (method.getModifiers() & requiredModifiers) == requiredModifiers)) {
                        // If the handler accepts this error, the method is still made accessible
                        // and kept despite the mismatch.
                        Reflection.handleError(new Errors.ReflectException(method + " does not match modifiers: " + requiredModifiers));
                    }
                    method.setAccessible(true);
                } catch (NoSuchMethodException e) {
                    Errors.ReflectException error = new Errors.ReflectException(e);
                    error.setErrorClass(cls);
                    error.setMethodName(name);
                    // When the handler accepts a missing method, construction finishes with method
                    // left null.
                    Reflection.handleError(error);
                } catch (Throwable th) {
                    this.method = method;
                    throw th;
                }
            }
            this.method = method;
        }

        public final Method getMethod() {
            return this.method;
        }
    }

    public interface ErrorHandler {
        /**
         * Returns true to suppress the error; false makes handleError rethrow it.
         */
        boolean handle(Errors.ReflectException reflectException);
    }

    public abstract static class Errors {

        public static final class ReflectException extends Throwable {
            private Class<?> errorClass;
            private String methodName;

            // Logs the constructor call and returns the shared measuring instance.
            private static StartTimeStats logInit(String logMessage) {
                Logger.d(logMessage);
                return StartTimeStats.getInstance();
            }

            // Logs the constructor call and starts measuring if the SDK is enabled.
            private static boolean startMeasuredInit(String logMessage, String measureKey) {
                Logger.d(logMessage);
                return DexBridge.startMeasureIfSDKEnabled(measureKey);
            }

            /**
             * The stats argument is unused; it only selects this overload, so that the log call in
             * the public constructor runs before super.
             */
            private ReflectException(String message, StartTimeStats stats) {
                super(startMeasuredInit("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/mtgjscommon/a/a$b$a;-><init>(Ljava/lang/String;)V",
                        "com.mintegral.msdk|Lcom/mintegral/msdk/mtgjscommon/a/a$b$a;-><init>(Ljava/lang/String;)V")
                        ? message : "SafeDK: SDK com.mintegral.msdk has been disabled");
            }

            private ReflectException(Exception exc, StartTimeStats stats) {
                // Measuring starts here, and its result decides below whether the cause is kept.
                this(exc, startMeasuredInit("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/mtgjscommon/a/a$b$a;-><init>(Ljava/lang/Exception;)V",
                        "com.mintegral.msdk|Lcom/mintegral/msdk/mtgjscommon/a/a$b$a;-><init>(Ljava/lang/Exception;)V"));
            }

            // The cause is only kept while the SDK is enabled.
            private ReflectException(Exception exc, boolean sdkEnabled) {
                super(sdkEnabled ? (exc == null ? null : exc.toString()) : "SafeDK: SDK com.mintegral.msdk has been disabled",
                        sdkEnabled ? exc : null);
            }

            public String superToString() {
                // With a cause this prints the class name, then the cause, not the message;
                // without one it falls back to Throwable's own format.
                return getCause() != null ? getClass().getName() + ": " + getCause() : super.toString();
            }

            public void assignErrorClass(Class<?> cls) {
                this.errorClass = cls;
            }

            public void assignMethodName(String methodName) {
                this.methodName = methodName;
            }

            public ReflectException(Exception exc) {
                this(exc, logInit("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/mtgjscommon/a/a$b$a;-><init>(Ljava/lang/Exception;)V"));
                // Stops the measure even when the SDK was disabled and no measure was started.
                StartTimeStats.getInstance().stopMeasure("Lcom/mintegral/msdk/mtgjscommon/a/a$b$a;-><init>(Ljava/lang/Exception;)V");
            }

            public ReflectException(String message) {
                this(message, logInit("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/mtgjscommon/a/a$b$a;-><init>(Ljava/lang/String;)V"));
                StartTimeStats.getInstance().stopMeasure("Lcom/mintegral/msdk/mtgjscommon/a/a$b$a;-><init>(Ljava/lang/String;)V");
            }

            public final void setErrorClass(Class<?> cls) {
                Logger.d("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/mtgjscommon/a/a$b$a;->a(Ljava/lang/Class;)V");
                // When the SDK is disabled, the error class is not stored and stays null.
                if (DexBridge.isSDKEnabled("com.mintegral.msdk")) {
                    StartTimeStats.getInstance().startMeasure("com.mintegral.msdk", "Lcom/mintegral/msdk/mtgjscommon/a/a$b$a;->a(Ljava/lang/Class;)V");
                    assignErrorClass(cls);
                    StartTimeStats.getInstance().stopMeasure("Lcom/mintegral/msdk/mtgjscommon/a/a$b$a;->a(Ljava/lang/Class;)V");
                }
            }

            public final void setMethodName(String methodName) {
                Logger.d("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/mtgjscommon/a/a$b$a;->a(Ljava/lang/String;)V");
                // As with setErrorClass, the name is only stored while the SDK is enabled.
                if (DexBridge.isSDKEnabled("com.mintegral.msdk")) {
                    StartTimeStats.getInstance().startMeasure("com.mintegral.msdk", "Lcom/mintegral/msdk/mtgjscommon/a/a$b$a;->a(Ljava/lang/String;)V");
                    assignMethodName(methodName);
                    StartTimeStats.getInstance().stopMeasure("Lcom/mintegral/msdk/mtgjscommon/a/a$b$a;->a(Ljava/lang/String;)V");
                }
            }

            @Override
            public final String toString() {
                Logger.d("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/mtgjscommon/a/a$b$a;->toString()Ljava/lang/String;");
                // Unlike the setters, measuring here is not gated on the SDK being enabled.
                StartTimeStats.getInstance().startMeasure("com.mintegral.msdk", "Lcom/mintegral/msdk/mtgjscommon/a/a$b$a;->toString()Ljava/lang/String;");
                String superToString = superToString();
                StartTimeStats.getInstance().stopMeasure("Lcom/mintegral/msdk/mtgjscommon/a/a$b$a;->toString()Ljava/lang/String;");
                return superToString;
            }
        }
    }

    public static <T> ClassRef<T> getClassRef(ClassLoader classLoader, String className) throws Errors.ReflectException {
        try {
            // The cast is unchecked; a wrong type argument shows up only later where the class is
            // used.
            return new ClassRef<>((Class<T>) classLoader.loadClass(className));
        } catch (Exception e) {
            handleError(new Errors.ReflectException(e));
            // Reached only when the handler accepts the error; later lookups on this ref then
            // yield null methods.
            return new ClassRef<>(null);
        }
    }

    public static void setErrorHandler(ErrorHandler errorHandler) {
        handler = errorHandler;
    }

    private static void handleError(Errors.ReflectException error) throws Errors.ReflectException {
        // Throws when no handler is set or when the handler declines; otherwise the caller goes on
        // after the failure.
        if (handler == null || !handler.handle(error)) {
            throw error;
        }
    }
}
