/*
 * Maps a star rating to the string resource id that describes it, by indexing a fixed array of six
 * entries.
 */
package com.amazon.ods.kindleconnect.util;

import com.amazon.ods.kindleconnect.R;

/**
 * Gives a mapping for the rating scale. This class is resposible for mapping the rating scale choices available to the user to the
 * corresponding string resources .
 *
 *
 */
public class RatingStandard {

    /**
     * Mapping for the value of star ratings to the corresponding String value in string.xml.
     */
    private static final int[] ratingStandard = {R.string.rating_unrated, R.string.rating_very_poor, R.string.rating_poor,
            R.string.rating_average, R.string.rating_good, R.string.rating_excellent};

    /**
     * Provides rating standard given an int for corresponding star rating.
     *
     * @param starRating
     *            int for the star rating. Valid range is 0-5 inclusive 0 is "Not rated", 5 is "Excellent".
     * @return rating standard
     */
    public static int getRating(int starRating) {
       // The rating is used directly as the index, so getRating(3) returns
       // R.string.rating_average. A value below 0 or above 5 throws
       // ArrayIndexOutOfBoundsException.
       return ratingStandard[starRating];
    }
}
