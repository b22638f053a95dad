package com.rennelio.master.newmodel.services.history;

import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.utilities.Strings;

/**
 * Utility object that holds methods to compare Nardoc objects.
 * 
 */
public class NardocComparisonUtils
{
	/** Used to indicate the direction of the differences compared to the last nardoc */
	private enum DiffDirection
	{
		NONE, INSERT, DELETE, DIFFERENT
	}

	/** Utility Object, do not instantiate */
	private NardocComparisonUtils()
	{
	}

	/**
	 * @param n1
	 * @param n2
	 * @return The different instances between the provided nardocs, {@link DiffDirection#NONE} or {@link DiffDirection#DIFFERENT}
	 */
	private static DiffDirection getDiffDirection(Nardoc n1, Nardoc n2)
	{
		int nonMatches = 0;
		DiffDirection dir = DiffDirection.NONE;

		// see if just white space changed - then they can effectively be merged somewhat without
		// losing history
		String s1 = Strings.stripWhitespace(n1.toString());
		String s2 = Strings.stripWhitespace(n2.toString());
		// Text is compared with whitespace stripped, so whitespace-only edits look identical. A
		// length gap above one character is never mergeable.
		if (Math.abs(s1.length() - s2.length()) > 1)
		{
			// only merge if one letter changed
			return DiffDirection.DIFFERENT;
		}

		// make sure nothing else has changed
		if (!n1.getMarkedImages().equals(n2.getMarkedImages()))
		{
			return DiffDirection.DIFFERENT;
		}
		if (!n1.getBody().getMacroValueSupplier().equals(n2.getBody().getMacroValueSupplier()))
		{
			return DiffDirection.DIFFERENT;
		}
		if (!n1.getBody().getImageSupplier().equals(n2.getBody().getImageSupplier()))
		{
			return DiffDirection.DIFFERENT;
		}

		String b1 = s1;
		String b2 = s2;
		int minLength = Math.min(b1.length(), b2.length());
		// On a mismatch the index into the longer text skips one extra character, so a single
		// inserted letter realigns: "abc" to "abxc" gives INSERT. Equal lengths count as DELETE,
		// and more than five mismatches gives DIFFERENT.
		for (int i = 0, j = 0; i < minLength && j < minLength; i++, j++)
		{
			char c1 = b1.charAt(i);
			char c2 = b2.charAt(j);
			if (c1 != c2)
			{
				nonMatches++;
				if (nonMatches > 5)
				{
					dir = DiffDirection.DIFFERENT;
					break;
				}

				// all nardoc changes have to be in one direction
				if (b1.length() < b2.length())
				{
					j++;
					dir = DiffDirection.INSERT;
				}
				else
				{
					i++;
					dir = DiffDirection.DELETE;
				}
			}
		}

		return dir;
	}

	/**
	 * Returns true if the last two hisoty elements can be merged together because they are not
	 * substantially different.
	 */
	public static boolean canMergeLastTwo(Nardoc n1, Nardoc n2, Nardoc n3)
	{
		DiffDirection d1 = getDiffDirection(n1, n2);
		{
			DiffDirection d2 = getDiffDirection(n2, n3);
			// Both steps must have the same direction, and two NONE steps also merge.
			if (d1 == d2 && d1 != DiffDirection.DIFFERENT)
			{
				return true;
			}
		}
		return false;
	}
}
