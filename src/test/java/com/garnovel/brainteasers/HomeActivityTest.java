package com.garnovel.brainteasers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;

import com.garnovel.brainteasers.data.TeaserType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Test
	public void firstStartBuildsDatabaseBehindProgressDialogAndListsEveryType() {
		HomeActivity home = AppTestSupport.startApp();

		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		assertTrue(AppTestSupport.isProgressDialog(dialogs.get(0)));
		assertFalse(dialogs.get(0).isShowing());

		ListView list = (ListView) home.findViewById(R.id.lstTeaserTypes);
		assertEquals(TeaserType.values().length, list.getAdapter().getCount());
		assertEquals("Reasoning", list.getAdapter().getItem(0).toString());
		assertEquals("Random", list.getAdapter().getItem(TeaserType.Random.ordinal()).toString());
	}
}
