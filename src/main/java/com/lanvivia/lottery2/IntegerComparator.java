/*
 * Orders Integer values ascending; any other element type throws ClassCastException.
 */
package com.lanvivia.lottery2;

import java.util.Comparator;

final class IntegerComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        return ((Integer) o1).compareTo((Integer) o2);
    }
}
