/*
 * Base class that orders API records ascending by sortOrder read as an integer.
 */
package com.caltelor.engine.api.object;

public class SortOrder implements Comparable<SortOrder> {

	public String sortOrder;
	
	@Override
	public int compareTo(SortOrder another) {
		// Parses numerically, so "9" sorts before "10"; null or non-numeric text throws
		// NumberFormatException.
		int self = Integer.valueOf(sortOrder);
		int other = Integer.valueOf(another.sortOrder);
		return self < other ? -1 : self == other ? 0 : 1;
	}

}
