/*
 * Checks PointsInfo.formatPoints: values up to 99999 print as plain numbers, and from 100000 up
 * they show in 万 with one decimal cut, not rounded (129999 gives 12.9万).
 */
package com.dorvarex.escore.sdk.widget;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PointsInfoTest {

    private static String format(int points) {
        PointsInfo info = new PointsInfo();
        info.points = points;
        return info.formatPoints();
    }

    @Test
    public void formatPointsShowsNumberBelowTenWanAndCutsOneDecimalFromThere() {
        assertEquals("99999", format(99999));
        assertEquals("10.0万", format(100000));
        assertEquals("12.9万", format(129999));
    }
}
