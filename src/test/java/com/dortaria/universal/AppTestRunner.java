/*
 * Extends Robolectric's runner so that, before each test, it reaches into the sandbox by
 * reflection. There it turns on content-provider installation and rewinds three androidx
 * singletons to their first-launch state.
 */
package com.dortaria.universal;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Starts each test as a fresh process: the manifest's content providers (androidx.startup) are
 * installed before Application.onCreate, and the androidx statics that outlive a test are reset.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        // The setter is invoked reflectively because the environment is only known as Object here.
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);

        ClassLoader loader = sandbox.getRobolectricClassLoader();
        // Clearing AppInitializer's instance and LifecycleDispatcher's flag lets each one run its
        // one-time setup again for this test's application.
        field(loader.loadClass("androidx.startup.AppInitializer"), "sInstance").set(null, null);
        ((AtomicBoolean) field(loader.loadClass("androidx.lifecycle.LifecycleDispatcher"), "sInitialized").get(null)).set(false);
        Class<?> owner = loader.loadClass("androidx.lifecycle.ProcessLifecycleOwner");
        Object instance = field(owner, "sInstance").get(null);
        // Zero counters with both sent flags true match a process that has no started activity.
        // The first activity start is then reported as coming to the foreground.
        field(owner, "mStartedCounter").set(instance, 0);
        field(owner, "mResumedCounter").set(instance, 0);
        field(owner, "mPauseSent").set(instance, true);
        field(owner, "mStopSent").set(instance, true);
        // A new registry starts in INITIALIZED, dropping the lifecycle state and observers left by
        // the previous test.
        field(owner, "mRegistry").set(instance, loader.loadClass("androidx.lifecycle.LifecycleRegistry")
                .getConstructor(loader.loadClass("androidx.lifecycle.LifecycleOwner")).newInstance(instance));
        // Called last, so Robolectric builds the application only after these resets.
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    /**
     * Opens a declared field, private ones included. Inherited fields are not found by
     * getDeclaredField.
     */
    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
