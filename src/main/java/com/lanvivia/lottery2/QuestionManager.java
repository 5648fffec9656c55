/*
 * Submits a user question to the question service. getInstance returns one shared manager.
 * submitQuestion builds a query string from appMap plus a "to" token, which is the MD5 of aid, ud
 * and ti followed by a constant suffix. It then starts a SubmitTask that shows progress and
 * reports the outcome through the callback field.
 */
package com.lanvivia.lottery2;

import android.content.Context;

import java.util.Map;

import com.lanvivia.lottery.callback.SubmitCallback;

public final class QuestionManager {
    /**
     * Read by SubmitTask when the reply arrives, so it must be set before then to receive the
     * result.
     */
    public SubmitCallback callback = null;

    private QuestionManager() {
    }

    // Lets InstanceHolder reach the private constructor.
    QuestionManager(byte unused) {
        this();
    }

    public static QuestionManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public final void submitQuestion(final Context context, Map appMap,
                                     String question, String contact, int questionType) {
        String ti = (String) appMap.get("ti");
        // A missing aid becomes the text "null", and so do missing ud or ti in the hash.
        String aid = String.valueOf((String) appMap.get("aid"));
        String ud = (String) appMap.get("ud");
        String md5 = Md5Util.md5(new StringBuilder(aid).append(ud).append(ti)
                .append("YOUR_QUESTION_SECRET").toString());
        String param = "qc=" + question + "&qt=" + questionType
                + "&ci=" + contact + "&sv=" + (String) appMap.get("sv")
                + "&ov=" + (String) appMap.get("ov")
                + "&aid=" + (String) appMap.get("aid")
                + "&sy=" + (String) appMap.get("sy")
                + "&st=" + (String) appMap.get("st")
                + "&ud=" + (String) appMap.get("ud")
                + "&ti=" + (String) appMap.get("ti")
                + "&to=" + md5;

        new SubmitTask(this, context, System.getProperty("lottery.question.url", "http://rtb.adplatform.example/agent/question.do"),
                param).execute(new Void[0]);
    }

}
