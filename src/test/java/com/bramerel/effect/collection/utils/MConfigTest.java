/*
 * Checks two MConfig and MParser rules under Robolectric: when the vote-app prompt is offered,
 * judged by install time, the stored first_time preference and the voted flag, and that parsing an
 * apps list adds entries only when every entry is complete.
 */
package com.bramerel.effect.collection.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.bramerel.effect.collection.models.JalvoVoAppModel;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MConfigTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void voteIsOfferedOnlyAfterTheDelayAndUntilVoted() {
		// The app was installed one minute short of VOTE_APP_DELAY ago, so there is no prompt yet.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.firstInstallTime = System.currentTimeMillis() - MConfig.VOTE_APP_DELAY + 60000;
		assertFalse(MConfig.checkDisplayVoteAppMode(app));

		// A first_time of exactly the delay ago in the m_config preferences is enough to offer the
		// prompt.
		app.getSharedPreferences("m_config", 0).edit()
				.putLong("first_time", System.currentTimeMillis() - MConfig.VOTE_APP_DELAY).apply();
		assertTrue(MConfig.checkDisplayVoteAppMode(app));

		// Once the app is voted, the prompt stays off even though the delay has passed.
		MConfig.setVotedApp(app);
		assertFalse(MConfig.checkDisplayVoteAppMode(app));
	}

	@Test
	public void theAppsListParsesWholeOrNotAtAll() {
		Vector<JalvoVoAppModel> apps = new Vector<JalvoVoAppModel>();
		// Neither input adds anything: not the empty string, and not a list whose second entry
		// lacks package and icon, even though its first entry is complete.
		MParser.parseListAdsModel(app, "", apps);
		MParser.parseListAdsModel(app, "[{\"name\":\"A\",\"package\":\"a.b\",\"icon\":\"i\"},{\"name\":\"B\"}]", apps);
		assertTrue(apps.isEmpty());

		MParser.parseListAdsModel(app, "[{\"name\":\"A\",\"package\":\"a.b\",\"icon\":\"http://x/i.png\"}]", apps);
		assertEquals(1, apps.size());
		assertEquals("a.b", apps.get(0).getPackageName());
		assertEquals("http://x/i.png", apps.get(0).getIconUrl());
	}
}
