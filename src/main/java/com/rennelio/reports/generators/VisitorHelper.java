/*
 * Static helpers for the column widths of iText tables: splitting 100 evenly, replacing a zero
 * width by averaging the smallest and largest widths, and copying widths cut to the table's column
 * count.
 */
package com.rennelio.reports.generators;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Table;

import java.util.logging.Logger;

public class VisitorHelper {
	private static final Logger logger = Logger.getLogger(VisitorHelper.class
			.getName());

	private VisitorHelper() {
	}
	
	
	public static float[] getArray(int length) {
		final float[] result = new float[length];
		// 100 / length is integer division done before the conversion to float, so 3 columns give
		// 33.0 each (99 in total); a length of 0 throws ArithmeticException.
		final float f = 100 / length;
		for (int j = 0; j < length; j++) {
			result[j] = f;
		}
		return result;
	}

	/**
	 * recalculate to avoid zeros
	 * 
	 * @param proportionalWidths
	 */
	public static void fixWidths(final float[] proportionalWidths) {
		if (needFix(proportionalWidths)) {
			recalculate(proportionalWidths);
		}
	}

	/**
	 * find minimum and maximum and replace both with their average
	 * @param proportionalWidths
	 */
	public static void recalculate(final float[] proportionalWidths) {
		final int max = getMaxIndex(proportionalWidths);
		final int min = getMinIndex(proportionalWidths);
		// One pass changes only two entries: [0, 50, 50] has its first maximum at index 1 and its
		// minimum at index 0, which gives [25, 25, 50]. [0, 0, 100] becomes [50, 0, 50], so one
		// call to fixWidths can leave a zero.
		final float newWidth = (proportionalWidths[max] + proportionalWidths[min]) / 2;
		proportionalWidths[max] = newWidth;
		proportionalWidths[min] = newWidth;
	}

	public static int getMinIndex(final float[] proportionalWidths) {
		float min = Float.MAX_VALUE;
		int index = 0;
		for (int i = 0; i < proportionalWidths.length; i++) {
			final float proportionalWidth = proportionalWidths[i];
			if (proportionalWidth < min) {
				min = proportionalWidth;
				index = i;
			}
		}
		return index;
	}

	public static int getMaxIndex(final float[] proportionalWidths) {
		// Float.MIN_VALUE is the smallest positive float, so if every width is zero or below,
		// index 0 is returned.
		float max = Float.MIN_VALUE;
		int index = 0;
		for (int i = 0; i < proportionalWidths.length; i++) {
			final float proportionalWidth = proportionalWidths[i];
			if (proportionalWidth > max) {
				max = proportionalWidth;
				index = i;
			}
		}
		return index;
	}

	public static boolean needFix(final float[] proportionalWidths) {
		for (final float proportionalWidth : proportionalWidths) {
			if (0 == proportionalWidth) {
				return true;
			}
		}
		return false;
	}

	public static void setWidths(final Table currentTable,
			final float[] proportionalWidths) {
		try {
			final float[] withtsToSet = getWidthsToSet(currentTable,
					proportionalWidths);

			// If setWidths throws BadElementException, it is logged and the table keeps its
			// earlier widths.
			currentTable.setWidths(withtsToSet);
		} catch (final BadElementException e) {
			logger.warning(e.toString());
			e.printStackTrace();
		}
	}

	public static float[] getWidthsToSet(final Table currentTable,
			final float[] proportionalWidths) {
		final int columnCount = currentTable.columns();
		final float[] withtsToSet = new float[columnCount];
		// Entries beyond the table's column count are dropped; an array shorter than the column
		// count makes arraycopy throw IndexOutOfBoundsException.
		System.arraycopy(proportionalWidths, 0, withtsToSet, 0, columnCount);
		return withtsToSet;
	}
	

}
