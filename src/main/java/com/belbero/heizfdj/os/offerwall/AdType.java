/*
 * Action-type codes that toString compares with an ad's actionType to choose its type label.
 */
package com.belbero.heizfdj.os.offerwall;

public class AdType {
    public static final int EXPERIENCE = 3;
    public static final int REGISTER = 5;
}
