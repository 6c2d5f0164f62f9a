/*
 * Lists the teaser categories; getFilterableValues returns every category except Favorites and
 * Random, in declaration order, as a new list.
 */
package com.garnovel.brainteasers.data;

import java.util.ArrayList;
import java.util.List;

public enum TeaserType {
	Reasoning, Mathematical, Geometry, Paradox, 
	Expresion, Liquid, Einstein, Numbers, 
	Transport, Matches, Weighing, Time,
	Algebra, Rebus, Favorites, Random;
	
	public static List<TeaserType> getFilterableValues(){
		List<TeaserType> toReturn = new ArrayList<TeaserType>();
		
		for(TeaserType value : TeaserType.values()){
			if(value != Favorites && value != Random){
				toReturn.add(value);
			}
		}
		
		return toReturn;
	}
}
