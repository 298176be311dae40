/*
 * A LinkedList that re-sorts itself by natural ordering after every add(Object) and logs the sort
 * time in milliseconds; elements must be mutually Comparable.
 */
package com.dorvemex.wizardhexduel;

import android.util.Log;

import java.util.Collections;
import java.util.LinkedList;

public class SortOnAddList extends LinkedList {
	
	@Override
	public boolean add(Object object) {
		boolean retVal = super.add(object);

		long startTime = System.currentTimeMillis();
		Collections.sort(this);
		long endTime = System.currentTimeMillis();

		Log.d("NPSList SortTime: ", (endTime - startTime) + " ms");

		return retVal;
	}

}
