package com.bravirio.app.support;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.os.Bundle;

public final class LifecycleDispatcherFragment extends Fragment {
    public LifecycleDispatcherFragment(int kind) {
    }

    public static final class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
        public static Object Companion;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
