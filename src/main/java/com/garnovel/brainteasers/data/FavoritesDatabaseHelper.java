package com.garnovel.brainteasers.data;

import java.util.List;

/**
 * Marks and lists favorites by writing the FAVORITE column through the advanced helper.
 */
public class FavoritesDatabaseHelper {

	private TeaserDatabaseHelperAdvanced databaseHelperAdvanced;

	public FavoritesDatabaseHelper(TeaserDatabaseHelperAdvanced dbHelperAdvanced) {
		// Failing here means no later call can reach a null helper.
		if (dbHelperAdvanced == null) {
			throw new IllegalArgumentException(
					"Parameter databaseHelperAdvanced cannot be null");
		}
		this.databaseHelperAdvanced = dbHelperAdvanced;
	}

	/**
	 * Adds the specified puzzle to the user's favorites.
	 * 
	 * @param puzzleID
	 */
	public void addToFavorites(long puzzleID)
			throws TeaserDatabaseException {
		// Favorite is stored as the text "1"; removeFromFavorites writes "0".
		databaseHelperAdvanced
				.updateTeaser(
						puzzleID,
						new String[] { "FAVORITE" },
						new String[] { "1" });
	}

	/**
	 * Returns a list of puzzles that have been saved as the user's favorites.
	 * 
	 */
	public List<Teaser> getFavoriteTeasers(LanguageCode languageCode)
			throws TeaserDatabaseException {
		return databaseHelperAdvanced.getTeasers(TeaserType.Favorites, null,
				languageCode);
	}

	/**
	 * Removes the specified puzzle from the user's favorites.
	 * 
	 * @param puzzleID
	 */
	public void removeFromFavorites(long puzzleID)
			throws TeaserDatabaseException {
		databaseHelperAdvanced.updateTeaser(puzzleID,
				new String[] { "FAVORITE" },
				new String[] { "0" });
	}

	/**
	 * Marks the puzzles that have the specified IDs as favorites.
	 * 
	 * @param puzzleIDs
	 *            Puzzle IDs whose corresponding puzzles should be marked as
	 *            favorites.
	 */
	public void setFavoritesByIDs(List<Long> puzzleIDs)
			throws TeaserDatabaseException {
		// A null list does nothing. Each ID is a separate update, so an exception partway leaves
		// earlier IDs already marked. Duplicate IDs just write "1" again.
		if (puzzleIDs != null) {
			for (Long puzzleID : puzzleIDs) {
				addToFavorites(puzzleID);
			}
		}
	}
}
