/*
 * Declares two int-to-int size conversions, one per screen axis.
 */
package com.torletia.mry.util;

public interface SizeIpl {

    int getPercentHeightSize(int size);

    int getPercentWidthSize(int size);

}
