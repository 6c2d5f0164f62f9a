/*
 * Loads the teasers bundled with the app through TeaserLoader and checks what comes back. For
 * English it expects three teasers in a fixed order: Numbers, then Einstein, then Transport. It
 * checks each teaser's solution details, plus the hint and question on the first one. A second
 * test checks lookup by favourite IDs, filtering by type, and that Slovak yields no teasers.
 */
package com.garnovel.brainteasers.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.garnovel.brainteasers.interactivesolution.solution.EinsteinFillinSolution;
import com.garnovel.brainteasers.interactivesolution.solution.NumberSolution;
import com.garnovel.brainteasers.interactivesolution.solution.TransportSolution;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TeaserLoaderTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void shippedXmlGivesTeasersWithTheirSolutionsByID() {
		List<Teaser> teasers = new TeaserLoader(app).getAllTeasers(LanguageCode.en);

		assertEquals(3, teasers.size());
		Teaser legs = teasers.get(0);
		assertEquals("Legs in the yard", legs.getHeader());
		assertEquals(TeaserType.Numbers, legs.getType());
		// A delta of 0 means the number must be exactly 14.
		assertEquals(14.0, ((NumberSolution) legs.getSolution()).getNumber(), 0);
		assertEquals("A hen has two legs, a rabbit four.", legs.getHintSolution().getHintText());
		assertEquals("A yard holds 3 hens and 2 rabbits. How many legs are there?", legs.getQuestion().getText());

		Teaser neighbours = teasers.get(1);
		EinsteinFillinSolution einstein = (EinsteinFillinSolution) neighbours.getSolution();
		assertEquals(Arrays.asList("Red house", "Green house", "Blue house"), einstein.getRowHeaders());
		assertEquals("Pet", einstein.getColumns().get(0).getHeader());
		// The values are returned as an array, so they are wrapped in a list to compare them with
		// equals.
		assertEquals(Arrays.asList("cat", "dog", "fish"), Arrays.asList(einstein.getColumns().get(0).getStringValues()));
		assertFalse(einstein.hasSpoilerAlert());

		TransportSolution transport = (TransportSolution) teasers.get(2).getSolution();
		assertEquals(102, transport.getID());
		assertTrue(transport.hasSpoilerAlert());
	}

	@Test
	public void favoritesAndTypeFilterPickByID() {
		TeaserLoader loader = new TeaserLoader(app);

		// Of IDs 102 and 7, only 102 exists in the English data. The result has one entry, and the
		// unknown ID is dropped.
		List<Teaser> favorites = loader.getFavoriteTeasers(LanguageCode.en, Arrays.asList(102, 7));
		assertEquals(1, favorites.size());
		assertEquals(102, favorites.get(0).getID());

		assertEquals("Three neighbours", loader.getTeasers(TeaserType.Einstein, LanguageCode.en).get(0).getHeader());
		// Slovak returns an empty list rather than failing.
		assertEquals(0, loader.getAllTeasers(LanguageCode.sk).size());
	}
}
