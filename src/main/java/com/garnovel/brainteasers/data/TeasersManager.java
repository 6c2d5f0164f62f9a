/*
 * Routes teaser queries and updates to two database helpers, and the favorites helper is built on
 * the same TeaserDatabaseHelperAdvanced instance. Single-teaser and typed lookups use the language
 * fixed at construction, while getRandomTeasers and getFavoriteTeasers take the language as an
 * argument.
 */
package com.garnovel.brainteasers.data;

import android.content.Context;

import java.util.List;

public class TeasersManager {
	
	private LanguageCode languageCode;
	
	private TeaserDatabaseHelperAdvanced databaseHelperAdvanced;
	private FavoritesDatabaseHelper favoritesDatabaseHelper;
	
	public TeasersManager(Context context, LanguageCode languageCode){
		this.languageCode = languageCode;
		
		databaseHelperAdvanced = new TeaserDatabaseHelperAdvanced(context);
		favoritesDatabaseHelper = new FavoritesDatabaseHelper(databaseHelperAdvanced);
	}
	
	public List<Teaser> getTeasers(TeaserType teaserType) throws TeaserDatabaseException{
		// Delegates with null as startNameWith.
		return getTeasers(teaserType, null);
	}

	public List<Teaser> getTeasers(TeaserType teaserType, String startNameWith) throws TeaserDatabaseException {
		return databaseHelperAdvanced.getTeasers(teaserType, startNameWith, languageCode);
	}
	
	public List<Teaser> getRandomTeasers(LanguageCode language, int maxRandom) throws TeaserDatabaseException{
		return databaseHelperAdvanced.getRandomTeasers(language, maxRandom);
	}
	
	public void addToFavorites(long teaserID) throws TeaserDatabaseException{
		favoritesDatabaseHelper.addToFavorites(teaserID);
	}
	
	public void removeFromFavorites(long teaserID) throws TeaserDatabaseException{
		favoritesDatabaseHelper.removeFromFavorites(teaserID);
	}
	
	public List<Teaser> getFavoriteTeasers(LanguageCode language) throws TeaserDatabaseException {
		return favoritesDatabaseHelper.getFavoriteTeasers(language);
	}
	
	public void updateTeaserToSolved(long teaserID) throws TeaserDatabaseException{
		// Passes the column UNSOLVED with the value "0" to updateTeaser, so a solved teaser is
		// stored as UNSOLVED set to 0.
		databaseHelperAdvanced.updateTeaser(teaserID, new String[] { "UNSOLVED" }, new String[] { "0" });
	}
	
	public Teaser getTeaser(long teaserID) throws TeaserDatabaseException{
		return databaseHelperAdvanced.getTeaser(teaserID, languageCode);
	}
	
	public void forceDatabaseCreation(){
		// The returned database is discarded, so the call is made only for the side effects of
		// opening it.
		databaseHelperAdvanced.getReadableDatabase();
	}
}
