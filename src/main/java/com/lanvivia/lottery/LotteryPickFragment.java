/*
 * Drives a lottery pick screen: the user fills red slots and one blue ball in a BallPickerView by
 * tapping, by the random button or by shaking, then confirms. The picks live in redBalls and
 * blueBalls, which the view updates through onSelectionChanged and the fragment pushes back with
 * setSelection; the saved-state bundle carries them across recreation. Confirm checks the sale
 * window and that nothing is missing, then opens a BindFragment carrying a BetReceipt. If the
 * stored end time has passed, confirm reloads the configuration and onConnectSucceeded repeats the
 * checks.
 */
package com.lanvivia.lottery;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvivia.lottery.callback.BallSelectionCallback;
import com.lanvivia.lottery.callback.LotteryResultCallback;
import com.lanvivia.lottery.model.BetReceipt;
import com.lanvivia.lottery.ui.BallPickerView;
import com.lanvivia.lottery2.AppUtils;
import com.lanvivia.lottery2.DataLoadTask;
import com.lanvivia.lottery2.LotteryApi;
import com.lanvivia.lottery2.NumberPicker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public final class LotteryPickFragment extends SensorFragment implements SensorEventListener, View.OnClickListener,
        BallSelectionCallback, LotteryResultCallback {

    private TextView openIssueText;
    private TextView numbersText;
    private TextView closeIssueText;
    private TextView dateText;

    /**
     * Built in onCreateView; bindViews and onConfigurationChanged look up buttons and texts inside
     * it, so it must exist before either runs.
     */
    BallPickerView contentView = null;

    private Button clearButton = null;
    private Button confirmButton = null;
    private RelativeLayout randomLayout = null;

    /**
     * Time in milliseconds of the last accepted shake; a shake within 1500 ms of it is ignored.
     */
    private long lastShakeTime = 0;
    /**
     * Each slot holds a ball number as a string, and null or blank means not yet picked. The array
     * is shared by reference through onSelectionChanged.
     */
    private String[] redBalls = null;// selected red balls
    /**
     * Null or blank means no blue ball is picked; onClear sets it to null and countUnselected
     * counts it as one missing ball.
     */
    private String blueBalls = "";// selected blue balls

    /**
     * Opened in onCreateView on the "dev" preferences; the confirm path reads currentBatchCode and
     * endBetTime from it, falling back to the AppUtils values.
     */
    private SharedPreferences prefs = null;
    /**
     * Set to the hosting activity in onCreateView and null before that; every toast, preference
     * and sensor call goes through it.
     */
    Context context = null;

    /**
     * bind click event and update selection status
     */
    final void bindViews() {
        // Registers this fragment for selection callbacks, so taps in the view reach redBalls and
        // blueBalls through onSelectionChanged.
        contentView.setListener(this);

        clearButton = (Button) contentView.findViewById(20006);
        confirmButton = (Button) contentView.findViewById(20007);
        randomLayout = (RelativeLayout) contentView.findViewById(20008);

        openIssueText = (TextView) contentView.findViewById(20021);
        numbersText = (TextView) contentView.findViewById(20022);
        closeIssueText = (TextView) contentView.findViewById(20023);
        dateText = (TextView) contentView.findViewById(20024);

        randomLayout.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // Pushes the current picks back into the view, which restores them after rotation or a
        // restored state.
        contentView.setSelection(redBalls, blueBalls);
    }

    /**
     * @return bet code
     */
    private String buildBetCode() {
        // Sorts redBalls ascending by numeric value, in place, with a full double loop that swaps
        // whenever slot i is less than slot j. For example 3,1,2 becomes 1,3,2 at i=1 and 1,2,3 at
        // i=2. Every slot must parse as an integer; the caller only gets here when countUnselected
        // is 0.
        for (int i = 0; i < redBalls.length; i++) {
            for (int j = 0; j < redBalls.length; j++) {
                if (Integer.valueOf(redBalls[i]) < Integer.valueOf(redBalls[j])) {
                    String temp = redBalls[i];
                    redBalls[i] = redBalls[j];
                    redBalls[j] = temp;
                }
            }
        }

        String betCode = "";

        for (int i = 0; i < redBalls.length; i++) {
            betCode += "," + redBalls[i];
        }
        // Each ball is prefixed with a comma, so the first comma is dropped; for example reds
        // 01,03,05,12,20,33 and blue 07 give "01,03,05,12,20,33:07".
        betCode = betCode.replaceFirst(",", "");
        betCode += ":" + blueBalls;
        return betCode;
    }

    /**
     * @return number of unselected balls
     */
    private int countUnselected() {
        // Counts blank red slots plus one for a blank blue ball; with six red slots, nothing
        // picked gives 7, and two missing reds with a blue picked gives 2.
        int unSelectedCount = 0;
        for (int i = 0; i < redBalls.length; i++) {
            if (redBalls[i] == null || redBalls[i].trim().equals("")) {
                unSelectedCount++;
            }
        }

        if (blueBalls == null || blueBalls.trim().equals("")) {
            unSelectedCount++;
        }

        return unSelectedCount;
    }

    @Override
    public final void onClear() {
        // Slots are cleared in place, keeping the array and its length, so anyone holding the same
        // array sees the nulls too.
        if (redBalls != null)
            for (int i = 0; i < redBalls.length; i++) {
                redBalls[i] = null;
            }

        blueBalls = null;
    }

    @Override
    public final void onConnectFailed(String json, String code, String message) {
        ((FragmentActivity) context).runOnUiThread(new ToastRunnable(this, message));
    }

    @Override
    public final void onConnectSucceeded(String json, String code, String message, List orders) {
        // Only code 101 is acted on and any other numeric code does nothing; a non-numeric or null
        // code makes Integer.valueOf throw NumberFormatException.
        switch (Integer.valueOf(code)) {
            case 101:
                contentView.parseAndSaveBetInfo(context, json);
                try {
                    // endBetTime holds epoch milliseconds and is shown to the minute as the draw
                    // date.
                    Date openDate = new Date(Long.valueOf(AppUtils.endBetTime).longValue());
                    String openDateFormate = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(openDate);

                    String numberString = AppUtils.betCode;
                    String formattedNumbers = null;
                    if (numberString != null && !numberString.trim().equals("")) {
                        // Reads betCode as six two-character pairs at indexes 0 to 11, skips the
                        // character at index 12 and takes the rest as the last group, all joined
                        // with commas after two leading spaces. A code shorter than 13 characters
                        // throws, and the catch below swallows it.
                        formattedNumbers = "  " + numberString.substring(0, 2) + "," + numberString.substring(2, 4) + ","
                                + numberString.substring(4, 6) + "," + numberString.substring(6, 8) + ","
                                + numberString.substring(8, 10) + "," + numberString.substring(10, 12) + ","
                                + numberString.substring(13, numberString.length());
                    }

                    if (AppUtils.lastBatchCode != null && !AppUtils.lastBatchCode.trim().equals("")) {
                        openIssueText.setText("第" + AppUtils.lastBatchCode + "期开奖");
                    }

                    if (AppUtils.currentBatchCode != null && !AppUtils.currentBatchCode.trim().equals("")) {
                        closeIssueText.setText("第" + AppUtils.currentBatchCode + "期截止");
                    }
                    if (formattedNumbers != null) {
                        numbersText.setText(AppUtils.highlight(formattedNumbers, Color.BLUE));
                    }
                    if (dateText != null) {
                        dateText.setText("  " + openDateFormate);
                    }
                } catch (Exception e) {
                }

                // An exception in the block above only leaves the header texts unchanged; the sale
                // check below still runs.
                String begin = AppUtils.startBetTime;
                String end = AppUtils.endBetTime;

                // The window opens one minute after startBetTime and closes at endBetTime
                // inclusive; for example a start of 1,000,000 ms allows buying from 1,060,000 ms.
                boolean buyTime = System.currentTimeMillis() >= Long.valueOf(begin) + 60000
                        && System.currentTimeMillis() <= Long.valueOf(end);
                if (!buyTime) {
                    Toast.makeText(context, "每周二、周四、周日19:30至20:10为彩票停售时间，请稍后!", Toast.LENGTH_SHORT).show();
                    return;
                }

                // A result of 0 builds the receipt, 7 means nothing was picked, and any other
                // count means the selection is incomplete.
                switch (countUnselected()) {
                    case 0:
                        BetReceipt betReceipt = new BetReceipt();
                        betReceipt.setBetCount(1);
                        // buildBetCode sorts redBalls in place, so after this the shared array,
                        // and through it the view's selection, is in ascending order.
                        betReceipt.setBetCode(buildBetCode());// bet code
                        betReceipt.setLotteryName("双色球");// lottery name
                        betReceipt.setBatchCode("第" + AppUtils.currentBatchCode + "期");
                        betReceipt.setBetEndTime(AppUtils.endBetTime);
                        BindFragment fragment = new BindFragment();
                        Bundle args = new Bundle();
                        args.putSerializable("recptBean", betReceipt);
                        fragment.setArguments(args);
                        addFragment(context, fragment, "ConfirmSelection", FragmentTransaction.TRANSIT_FRAGMENT_OPEN,
                                true);
                        // The flag set here is saved under "isVisible" by onSaveInstanceState and
                        // restored in onCreate.
                        setActive(false);
                        break;
                    case 7:
                        // no selection at all
                        Toast.makeText(context, "请选择投注号码", Toast.LENGTH_SHORT).show();
                        break;

                    default:
                        // unselected ball is exists
                        Toast.makeText(context, "您的号码还没选全", Toast.LENGTH_SHORT).show();
                        break;
                }
        }

    }

    @Override
    public final void onSelectionChanged(String[] redBalls, String blueBalls) {
        // Stores the given references rather than copies, so later in-place changes such as the
        // sort in buildBetCode or onClear reach the caller's array.
        this.redBalls = redBalls;
        this.blueBalls = blueBalls;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public final void onClick(View v) {
        // The ids match the buttons wired in bindViews: 20006 clears, 20007 confirms and 20008
        // picks at random.
        switch (v.getId()) {
            case 20006:
                contentView.clearSelection();
                break;
            case 20007:
                SharedPreferences p = context.getSharedPreferences("dev", Context.MODE_PRIVATE);
                // Long.valueOf throws if the stored or fallback time is not numeric; if now is at
                // or past endBetTime, the config is reloaded instead of betting.
                boolean betClosed = System.currentTimeMillis() >= Long.valueOf(p.getString("endBetTime", AppUtils.endBetTime))
                        .longValue();
                // Once the period is over no bet is placed. The config is reloaded, and its result
                // comes back through onConnectSucceeded.
                if (betClosed) {
                    // the bet period is over, reload the lottery configuration
                    Map params = LotteryApi.buildCommonParams(context);
                    params.put("userPhone", AppUtils.getBoundPhone(context));
                    DataLoadTask task = new DataLoadTask(context, LotteryApi.buildSignature(params),
                            LotteryApi.toJson(params), LotteryApi.baseUrl + "/caipiaoconfig.do", true, false, this);
                    task.execute();
                } else {
                    long currentTime = System.currentTimeMillis();
                    // This window is read from prefs and has no one-minute offset, unlike
                    // onConnectSucceeded: it spans startBetTime to endBetTime inclusive.
                    boolean buyTime = currentTime >= Long.valueOf(p.getString("startBetTime", AppUtils.startBetTime))
                            .longValue()
                            && currentTime <= Long.valueOf(p.getString("endBetTime", AppUtils.endBetTime)).longValue();
                    if (!buyTime) {
                        Toast.makeText(context, "每周二、周四、周日19:30至20:10为彩票停售时间，请稍后!", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    switch (countUnselected()) {
                        case 0:
                            BetReceipt betReceipt = new BetReceipt();
                            betReceipt.setBetCount(1);
                            betReceipt.setBetCode(buildBetCode());// bet code
                            betReceipt.setLotteryName("双色球");// lottery name
                            // Here the batch code and end time come from prefs, falling back to
                            // AppUtils; onConnectSucceeded uses the AppUtils values directly.
                            betReceipt.setBatchCode("第" + prefs.getString("currentBatchCode", AppUtils.currentBatchCode) + "期");
                            betReceipt.setBetEndTime(prefs.getString("endBetTime", AppUtils.endBetTime));

                            BindFragment fragment = new BindFragment();
                            Bundle args = new Bundle();
                            args.putSerializable("recptBean", betReceipt);
                            fragment.setArguments(args);
                            addFragment(context, fragment, "ConfirmSelection", FragmentTransaction.TRANSIT_FRAGMENT_OPEN,
                                    true);
                            setActive(false);
                            break;
                        case 7:
                            // no selection at all
                            Toast.makeText(context, "请选择投注号码", Toast.LENGTH_SHORT).show();
                            break;

                        default:
                            // unselected ball is exists
                            Toast.makeText(context, "您的号码还没选全", Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
                break;
            case 20008:
                // The ticket is split on commas, and a part containing "~" holds a red ball then
                // the blue ball; for example "01,05,09,14,22,30~08" fills six reds 01 to 30 and
                // blue 08.
                String ticket = NumberPicker.generateTicket("ssq");
                // Allocated with six slots when no selection has arrived from the view yet.
                if (redBalls == null)
                    redBalls = new String[6];
                for (int i = 0; i < ticket.split(",").length; i++) {
                    if (ticket.split(",")[i].contains("~")) {
                        redBalls[i] = ticket.split(",")[i].split("~")[0];
                        blueBalls = ticket.split(",")[i].split("~")[1];
                    } else {
                        redBalls[i] = ticket.split(",")[i];
                    }
                }
                contentView.setSelection(redBalls, blueBalls);
                break;
        }

    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Context ctx = context;
        // Rebuilds the three panels inside container 20025 for the new metrics, which replaces the
        // buttons and texts that bindViews found before.
        LinearLayout root = (LinearLayout) getView().findViewById(20025);
        contentView.applyScreenMetrics(ctx);
        root.removeAllViews();
        root.addView(contentView.createLastDrawInfo(ctx));
        root.addView(contentView.createShakePanel(ctx));
        root.addView(contentView.createBottomBar(ctx));
        // Must follow the addView calls, since bindViews looks up the new children and rewires
        // their listeners.
        bindViews();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the same keys that onSaveInstanceState writes, so a recreated fragment keeps its
        // picks and flag.
        if (savedInstanceState != null) {
            setActive(savedInstanceState.getBoolean("isVisible"));
            redBalls = savedInstanceState.getStringArray("redBalls");
            blueBalls = savedInstanceState.getString("blueBalls");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Must come first, because prefs, the dialog and the sensor calls below all use context.
        context = getActivity();
        setSensorListener(this);
        setActive(true);
        prefs = context.getSharedPreferences("dev", Context.MODE_PRIVATE);
        final ProgressDialog progress = new ProgressDialog(context);
        progress.setMessage("正在加载...");
        progress.setCanceledOnTouchOutside(false);
        progress.show();
        contentView = new BallPickerView(context);
        // contentView is returned at once while a separate thread is started with this fragment
        // and the loading dialog.
        new Thread(new LayoutUpdater(this, progress)).start();
        return contentView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Unregisters the accelerometer listener here as well as in onPause.
        AppUtils.getSensorManager(context).unregisterListener(this);
    }

    @Override
    public final void onPause() {
        AppUtils.getSensorManager(context).unregisterListener(this);
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        try {
            // Paired with the unregister in onPause, so shake picks only arrive while the fragment
            // is resumed; a failure is printed and the screen works without shake.
            AppUtils.getSensorManager(context).registerListener(this,
                    AppUtils.getSensorManager(context).getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the picks under "redBalls" and "blueBalls"; onCreate reads them back.
        outState.putBoolean("isVisible", isActive());
        outState.putStringArray("redBalls", redBalls);
        outState.putString("blueBalls", blueBalls);
    }

    @Override
    public final void onSensorChanged(SensorEvent sensorEvent) {
        int sensorType = sensorEvent.sensor.getType();
        float[] values = sensorEvent.values;
        try {
            if (sensorType == Sensor.TYPE_ACCELEROMETER) {
                // Allocated lazily so a shake can fill the slots before the view has reported any
                // selection.
                if (redBalls == null)
                    redBalls = new String[6];
                // a shake picks a random ticket
                if ((Math.abs(values[0]) > 11 || Math.abs(values[1]) > 11)
                        && System.currentTimeMillis() - lastShakeTime > 1500) {
                    // To get here, the shake test above needs an x or y reading above 11 m/s² and
                    // over 1500 ms since the last accepted shake; an accepted shake at 0 ms drops
                    // one at 1200 ms but takes one at 1600 ms.
                    lastShakeTime = System.currentTimeMillis();

                    // Vibrates for 500 ms only when the VIBRATE permission is held.
                    if (AppUtils.hasPermission(context, Manifest.permission.VIBRATE))
                        AppUtils.getVibrator(context).vibrate(500);
                    String ticket = NumberPicker.generateTicket("ssq");

                    // Parses the ticket as in the random-button case; any exception in this
                    // handler is swallowed, leaving the selection as it was.
                    for (int i = 0; i < ticket.split(",").length; i++) {
                        if (ticket.split(",")[i].contains("~")) {
                            redBalls[i] = ticket.split(",")[i].split("~")[0];
                            blueBalls = ticket.split(",")[i].split("~")[1];
                        } else {
                            redBalls[i] = ticket.split(",")[i];
                        }
                    }
                    contentView.setSelection(redBalls, blueBalls);
                }
            }
        } catch (Exception e) {
        }

    }


}
