/*
 * Random integer helpers. Both take the upper bound first, and both bounds are inclusive.
 */
package fenlelin.RLib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class RMath {
	/**
	 * 範囲指定した乱数を取得
	 */
	public static int GetRandamInt(int nMax,int nMin){
		// For nMax 6 and nMin 1, random*6 floors to 0..5, and adding 1 gives 1..6.
		return (int)Math.floor(Math.random() * (nMax - nMin + 1)) + nMin;
	}	
	
	/**
	 * 範囲指定した(被らない)乱数を全取得
	 */
	public static Iterator<Integer> GetDistinctRandamIntelater(int nMax,int nMin){
		List<Integer> aryInt = new ArrayList<Integer>();
		// If nMin exceeds nMax, the list stays empty and the iterator yields nothing.
		for(int nIndex=nMin;nIndex<=nMax;nIndex++){
			aryInt.add(nIndex);
		}
		if(aryInt != null)
			Collections.shuffle(aryInt);
		return aryInt.iterator();
	}
}
