/*
 * Generates random lottery picks. generateTicket("ssq") joins six distinct sorted numbers from 1
 * to 33 and one from 1 to 16 with "~", e.g. "3,8,15,21,27,33~12"; any other code returns null.
 */
package com.lanvivia.lottery2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public final class NumberPicker {
    private static Random random = new Random();

    /**
     * Draws from 0 to max, rejecting 0 and repeats until count distinct numbers are held, then
     * sorts them ascending. count must not exceed max, or the loop never ends.
     */
    private static String generateNumbers(Integer count, Integer max) {
        StringBuffer sb = new StringBuffer();
        List list = new ArrayList();
        while (list.size() < count.intValue()) {
            int num = random.nextInt(max.intValue() + 1);
            if (num != 0 && !list.contains(Integer.valueOf(num)))
                list.add(Integer.valueOf(num));
        }
        Collections.sort(list, new IntegerComparator());
        int listSize = list.size();
        for (int i = 0; i < listSize; i++) {
            sb.append(i == list.size() - 1 ? list.get(i)
                    : list.get(i) + ",");
        }

        return sb.toString();
    }

    public static String generateTicket(String betCode) {
        try {
            if (betCode.equals("ssq")) {
                String numbers1 = generateNumbers(Integer.valueOf(6), Integer.valueOf(33));
                String numbers2 = generateNumbers(Integer.valueOf(1), Integer.valueOf(16));
                return numbers1 + "~" + numbers2;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
