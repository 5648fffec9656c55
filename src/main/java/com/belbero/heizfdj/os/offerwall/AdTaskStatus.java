/*
 * Integer codes for whether an ad's task is complete, which toString matches against
 * getAdTaskStatus.
 */
package com.belbero.heizfdj.os.offerwall;

public class AdTaskStatus {
    public static final int ALREADY_COMPLETE = 3;
    public static final int NOT_COMPLETE = 1;
}
