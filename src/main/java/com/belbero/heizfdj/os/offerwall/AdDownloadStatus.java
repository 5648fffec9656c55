/*
 * Integer codes for an ad's download state. getAdDownloadStatus returns these, and toString turns
 * each into a label.
 */
package com.belbero.heizfdj.os.offerwall;

public class AdDownloadStatus {
    public static final int DOWNLOADING = 2;

    public static final int ALERADY_DOWNLOAD = 1;
    public static final int NOT_DOWNLOAD = 0;
}
