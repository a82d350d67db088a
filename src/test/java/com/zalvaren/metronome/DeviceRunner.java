/*
 * Before each test, nulls the static instance fields of AppInitializer, LocalBroadcastManager and
 * AdPolicy through reflection. It then puts ProcessLifecycleOwner's fields back to a fresh state
 * and switches provider installation on before Robolectric's own setup runs.
 */
package com.zalvaren.metronome;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Starts the app as a device does: the manifest's providers (androidx.startup, which starts
 * ProcessLifecycleOwner) are installed before Application.onCreate, a switch that Robolectric
 * leaves off. The per-process singletons, which outlive a test inside one sandbox, start anew.
 */
public class DeviceRunner extends RobolectricTestRunner {

    public DeviceRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        // Classes must come from the sandbox loader; the same names loaded by the runner's loader
        // are different classes whose statics the test never sees.
        ClassLoader loader = sandbox.getRobolectricClassLoader();
        set(loader.loadClass("androidx.startup.AppInitializer"), null, "sInstance", null);
        set(loader.loadClass("androidx.localbroadcastmanager.content.LocalBroadcastManager"), null, "mInstance", null);
        set(loader.loadClass(AdPolicy.class.getName()), null, "instance", null);
        Class<?> processOwner = loader.loadClass("androidx.lifecycle.ProcessLifecycleOwner");
        // get returns the static owner, so its fields are reset in place: a new registry, zeroed
        // counters, and pause and stop marked as sent.
        Object owner = processOwner.getMethod("get").invoke(null);
        // A fresh LifecycleRegistry drops the lifecycle states reached in an earlier test.
        Class<?> registry = loader.loadClass("androidx.lifecycle.LifecycleRegistry");
        set(processOwner, owner, "registry",
                registry.getConstructor(loader.loadClass("androidx.lifecycle.LifecycleOwner")).newInstance(owner));
        set(processOwner, owner, "startedCounter", 0);
        set(processOwner, owner, "resumedCounter", 0);
        set(processOwner, owner, "pauseSent", true);
        set(processOwner, owner, "stopSent", true);
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        // Runs last, so Robolectric builds the application only after the singletons are cleared
        // and provider installation is on.
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    private static void set(Class<?> type, Object target, String name, Object value) throws ReflectiveOperationException {
        // getDeclaredField finds only fields declared on that exact class and throws
        // NoSuchFieldException if the name is absent.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
