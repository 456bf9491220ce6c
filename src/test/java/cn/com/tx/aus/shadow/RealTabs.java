package cn.com.tx.aus.shadow;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test-side shadows (robolectric.properties) for a real tab host: Robolectric's own TabHost,
 * TabSpec and ActivityGroup shadows only store the tabs, so these let the framework code run.
 */
public class RealTabs {

	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	/** The current tab and an embedded activity's parent, as LocalActivityManager set them. */
	@Implements(ActivityGroup.class)
	public static class Group extends ShadowActivityGroup {
		@Implementation
		protected Activity getCurrentActivity() {
			return ((ActivityGroup) realActivity).getLocalActivityManager().getCurrentActivity();
		}

		@Implementation
		protected Activity getParent() {
			Activity parent = super.getParent();
			return parent != null ? parent : ReflectionHelpers.getField(realActivity, "mParent");
		}
	}

	/** At SDK 35 ActivityThread asks this with a null system context when a tab is launched. */
	@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
	public static class Sandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}
}
