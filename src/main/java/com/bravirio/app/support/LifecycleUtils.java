/*
 * Connects activities to lifecycle tracking. One method adds an observer to the activity's own
 * registry. The other method attaches a tagged lifecycle fragment once, and on API 29 and above it
 * also registers activity callbacks.
 */
package com.bravirio.app.support;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Build;

public abstract class LifecycleUtils {

    public static void registerLifecycleOwner(Activity activity, LifecycleWatcher observer) {
        // Calling a method on the observer throws a NullPointerException right away if it is null,
        // before the registry is touched.
        observer.getClass();
        // Activities that do not implement LifecycleOwnerActivity, or that return a null registry,
        // are skipped without any error.
        if (activity instanceof LifecycleOwnerActivity) {
            androidx.lifecycle.LifecycleRegistry registry = ((LifecycleOwnerActivity) activity).getLifecycleRegistry();
            if (registry != null) {
                registry.addObserver(observer);
            }
        }
    }
    
    public static void setupLifecycleDispatcher(Activity activity) {
        if (Build.VERSION.SDK_INT >= 29) {
            LifecycleDispatcherFragment.ActivityCallbacks.Companion.getClass();
            activity.registerActivityLifecycleCallbacks(new LifecycleDispatcherFragment.ActivityCallbacks());
        }
        FragmentManager fragmentManager = activity.getFragmentManager();
        // The tag lookup stops repeated calls on the same activity from adding a second fragment.
        if (fragmentManager.findFragmentByTag("androidx.lifecycle.LifecycleDispatcher.report_fragment_tag") == null) {
            fragmentManager.beginTransaction().add(new LifecycleDispatcherFragment(0), "androidx.lifecycle.LifecycleDispatcher.report_fragment_tag").commit();
            // Runs the commit right away, so the fragment can be found by its tag before this
            // method returns.
            fragmentManager.executePendingTransactions();
        }
    }
}
