/*
 * Stand-in for the Android host's tab activities, written for this project: Robolectric's own
 * shadows fake TabActivity, TabHost and TabHost.TabSpec and its LocalActivityManager starts no
 * child activity. Registering these shadows (src/test/resources/robolectric.properties) lets
 * the real TabActivity, TabHost and TabSpec code run and starts each tab's real activity
 * through Robolectric, as a child of the tab activity.
 */
package com.welvavia.host;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashMap;
import java.util.Map;

public class TabHostShadows {

    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends ShadowActivity {
    }

    @Implements(TabActivity.class)
    public static class RealTabActivity extends RealActivityGroup {
    }

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /**
     * Starts each tab's activity once; switching tabs pauses the shown one and resumes the
     * chosen one, as the single-mode manager of a TabActivity does.
     */
    @Implements(LocalActivityManager.class)
    public static class ChildActivityManager {
        @RealObject
        private LocalActivityManager realObject;
        private final Map<String, ActivityController<? extends Activity>> started = new LinkedHashMap<>();
        private String currentId;
        private boolean stopped;

        @Implementation
        protected Window startActivity(String id, Intent intent) {
            ActivityController<? extends Activity> current = started.get(currentId);
            if (current != null && !id.equals(currentId)) {
                current.pause();
            }
            ActivityController<? extends Activity> controller = started.get(id);
            if (controller == null) {
                Activity parent = ReflectionHelpers.getField(realObject, "mParent");
                controller = Robolectric.buildActivity(activityClass(intent), intent);
                Shadows.shadowOf(controller.get()).setParent(parent);
                controller.create().start().postCreate(null).resume().postResume();
                started.put(id, controller);
            } else if (!id.equals(currentId)) {
                controller.resume().postResume();
            }
            currentId = id;
            return controller.get().getWindow();
        }

        /** The tab activity stops: so does the shown tab. */
        @Implementation
        protected void dispatchStop() {
            ActivityController<? extends Activity> current = started.get(currentId);
            if (current != null && !stopped) {
                // Only the shown tab is stopped, and tabs left earlier stay paused until
                // dispatchDestroy; Android's manager stops every child activity here.
                current.pause().stop();
                stopped = true;
            }
        }

        /** The tab activity comes back: the shown tab restarts. */
        @Implementation
        protected void dispatchResume() {
            ActivityController<? extends Activity> current = started.get(currentId);
            if (current != null && stopped) {
                current.restart().resume().postResume();
                stopped = false;
            }
        }

        /** The tab activity is destroyed: so is every tab, after the pause and stop it still needs. */
        @Implementation
        protected void dispatchDestroy(boolean finishing) {
            for (Map.Entry<String, ActivityController<? extends Activity>> entry : started.entrySet()) {
                ActivityController<? extends Activity> controller = entry.getValue();
                if (!entry.getKey().equals(currentId)) {
                    controller.stop();
                } else if (!stopped) {
                    controller.pause().stop();
                }
                controller.destroy();
            }
            started.clear();
            currentId = null;
        }

        @Implementation
        protected Activity getCurrentActivity() {
            return getActivity(currentId);
        }

        @Implementation
        protected Activity getActivity(String id) {
            ActivityController<? extends Activity> controller = started.get(id);
            return controller == null ? null : controller.get();
        }

        @SuppressWarnings("unchecked")
        private static Class<? extends Activity> activityClass(Intent intent) {
            try {
                return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }
}
