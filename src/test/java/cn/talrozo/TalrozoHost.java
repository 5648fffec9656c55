package cn.talrozo;

import android.content.Context;

/** What a test needs of the Talrozo SDK's package: a fresh SDK per test, the uid, an ad reported done. */
public final class TalrozoHost {
    private TalrozoHost() {
    }

    public static void resetSdk() {
        if (Talrozo.getInstance() != null)
            Talrozo.getInstance().release();
        Talrozo.hasInit = false;
        Talrozo.offerScoreListener = null;
    }

    /** Waits (up to 10 s) for the uid that init gets from the server. */
    public static String awaitUid(Context context) throws InterruptedException {
        for (int i = 0; i < 200 && "".equals(TalrozoUtil.getUid(context)); i++)
            Thread.sleep(50);
        return TalrozoUtil.getUid(context);
    }

    public static void adComplete(Context context, String aid, String token) {
        Talrozo.adComplete(context, aid, token, "1");
    }
}
