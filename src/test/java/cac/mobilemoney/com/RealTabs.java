package cac.mobilemoney.com;

import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own shadows of TabHost, its TabSpec and TabActivity keep tabs in a list of their
 * own and start no tab activities. These shadows implement nothing, so the real framework code
 * runs (robolectric.properties names them).
 */
public final class RealTabs {
    private RealTabs() {
    }

    /**
     * Each shadow extends the shadow of its class's parent. With no methods of their own, every
     * call runs the framework's code.
     */
    @Implements(TabHost.class)
    public static class Host extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }

    /**
     * TabActivity extends ActivityGroup, so this one extends its shadow.
     */
    @Implements(TabActivity.class)
    public static class Activity extends ShadowActivityGroup {
    }
}
