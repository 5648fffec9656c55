package cn.talrozo;

/** Implemented by the host: Talrozo reports points (type ALL_SCORE, AWARD_SCORE, CONSUME_SCORE, DOWN_SCORE) and errors here. */
public interface TalrozoScoreOnListener {
	void talrozoErrorListener(String msg);

	void talrozoScoreListener(int type, int totalScore, int change, String unit, String appId, String appName);
}
