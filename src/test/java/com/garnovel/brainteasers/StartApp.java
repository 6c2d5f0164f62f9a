package com.garnovel.brainteasers;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's example: starts the manifest's launcher activity under Robolectric, lets the first
 * start build the teaser database, and prints what the home screen shows. Not part of the test
 * suite; run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void run() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcherClass = (Class<? extends Activity>) Class.forName(info.activityInfo.name);

		AppTestSupport.startBackground();
		Activity home = Robolectric.buildActivity(launcherClass, launcher).setup().get();
		AppTestSupport.flushBackground();

		System.out.println("== " + home.getTitle() + " (" + launcherClass.getSimpleName() + ")");
		ListView categories = (ListView) home.findViewById(R.id.lstTeaserTypes);
		for (int i = 0; i < categories.getAdapter().getCount(); i++) {
			System.out.println("  " + categories.getAdapter().getItem(i));
		}
	}
}
