/*
 * Wraps a teaser list and remembers the index last passed to getTeaser, which isFirst and isLast
 * test; with an empty list, isLast is false.
 */
package com.garnovel.brainteasers.data;

import java.util.List;

public class TeasersAdapter {
	
	private List<Teaser> teasers;
	private int currentIndex = 0;
	
	public TeasersAdapter(List<Teaser> teasers){
		this.teasers = teasers;
	}
	
	public boolean isLast(){
		return (teasers.size() - 1) == currentIndex;
	}
	
	public boolean isFirst(){
		return currentIndex == 0;
	}
	
	public Teaser getTeaser(int location){
		currentIndex = location;
		return teasers.get(location);
	}
	
	public int getCount(){
		return teasers.size();
	}
	
	public boolean isEmpty(){
		return teasers.size() == 0;
	}
}
