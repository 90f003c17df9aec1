/*
 * Tests Reflection: getClassRef loads a class by name through a ClassLoader, getMethod looks a
 * method up by name and parameter types, and invoke calls it. A failed lookup throws
 * ReflectException wrapping the original exception. The exception is not thrown when the handler
 * set with setErrorHandler returns true; the lookup then yields a ref whose getMethod() is null.
 * With com.mintegral.msdk deactivated in SafeDK, a new ReflectException has SafeDK's message and
 * no cause.
 */
package com.mintegral.msdk.mtgjscommon.reflect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.safedk.android.SafeDK;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Reflection finds and invokes; errors are thrown unless the error handler takes them. */
@RunWith(RobolectricTestRunner.class)
public class ReflectionTest {
    /**
     * The test class's own loader, which can see the java.lang types used below.
     */
    private final ClassLoader loader = getClass().getClassLoader();

    @After
    public void reset() throws Exception {
        // The error handler and the SafeDK settings are both static, so each test resets them for
        // the next.
        Reflection.setErrorHandler(null);
        SafeDK.getInstance().loadSettings(new JSONObject());
    }

    @Test
    public void findsAndInvokesMethods() throws Throwable {
        Reflection.ClassRef<Object> ref = Reflection.getClassRef(loader, "java.lang.Integer");
        // parseInt is static, so the receiver is null; the int result comes back boxed and equals
        // 17.
        assertEquals(17, ref.getMethod("parseInt", String.class).invoke(null, "17"));
        assertEquals("abc", Reflection.getClassRef(loader, "java.lang.String").getMethod("toString").invoke("abc"));
    }

    @Test
    public void throwsUnlessTheHandlerTakesTheError() throws Throwable {
        try {
            // With no handler set, an unknown class name throws, with ClassNotFoundException as
            // the cause.
            Reflection.getClassRef(loader, "no.such.Type");
            fail();
        } catch (Reflection.Errors.ReflectException expected) {
            assertEquals(ClassNotFoundException.class, expected.getCause().getClass());
        }
        final List<String> handled = new ArrayList<>();
        // List.add returns true, so this handler marks every error handled and lookups go on with
        // null in place of the missing member.
        Reflection.setErrorHandler(error -> handled.add(error.getMessage()));
        assertNull(Reflection.getClassRef(loader, "java.lang.String").getMethod("noSuchMethod").getMethod());
        // Only two errors are recorded: the missing method and the missing class. Calling
        // getMethod on the ref for the missing class adds no third error.
        assertNull(Reflection.getClassRef(loader, "no.such.Type").getMethod("any").getMethod());
        assertEquals(2, handled.size());

        // A handler returning false leaves the error unhandled, so it is thrown again.
        Reflection.setErrorHandler(error -> false);
        try {
            Reflection.getClassRef(loader, "java.lang.String").getMethod("noSuchMethod");
            fail();
        } catch (Reflection.Errors.ReflectException expected) {
            assertEquals(NoSuchMethodException.class, expected.getCause().getClass());
        }
    }

    @Test
    public void errorsOfADeactivatedMintegralCarryOnlySafeDKsMessage() throws Exception {
        SafeDK.getInstance().loadSettings(new JSONObject("{\"deactivatedSdks\":[\"com.mintegral.msdk\"]}"));
        // Built directly after the settings load, so the deactivation applies to it.
        Reflection.Errors.ReflectException error = new Reflection.Errors.ReflectException(new IllegalStateException("x"));
        assertEquals("SafeDK: SDK com.mintegral.msdk has been disabled", error.getMessage());
        assertNull(error.getCause());
    }
}
