/*
 * Host fix: Robolectric's own TabHost shadow keeps tabs on the TabHost and never fills its TabWidget, so
 * HomePageActivity's getTabWidget().getChildAt(i) finds nothing. These empty shadows let the real TabHost run.
 * Registered in src/test/resources/robolectric.properties.
 */
package stubhost;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

public final class RealTabHost {

	private RealTabHost() {
	}

	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}
}
