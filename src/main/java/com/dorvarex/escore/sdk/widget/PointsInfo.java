package com.dorvarex.escore.sdk.widget;

import java.io.Serializable;

public class PointsInfo implements Serializable {

    public int points;
    public String pointsUnit;// default is '积分'
    public String code;
    public String title;
    public String subtitle;
    public String description;
    public String imageUrl;// remote image url
    public String link;

    public PointsInfo() {
        points = 0;
        pointsUnit = "积分";
    }

    /**
     * Formats the points, using the "万" (ten thousand) unit with one decimal from 100000 on.
     */
    public String formatPoints() {
        String formattedPoints = "";
        // Below 100000 the raw number is shown. From there the value is cut, not rounded, to one
        // decimal: 123456 gives 12.3456, shown as "12.3万", and 129999 gives "12.9万".
        if (points >= 100000) {
            String temp = String.valueOf((float) points / 10000);
            if (temp != null && temp.indexOf(".") != -1) {
                formattedPoints = temp.substring(0, temp.indexOf(".") + 2) + "万";
            } else {
                formattedPoints = temp + "万";
            }
        } else {
            formattedPoints = String.valueOf(points);
        }
        return formattedPoints;
    }
}
