/*
 * Builds a string of n random decimal digits, each from 0 to 9 and drawn separately; n of zero or
 * less gives an empty string, and leading zeros are kept.
 */
package app.util;

import java.util.Random;

/**
 * 描述:产生随机数
 */
public class RandomDigits {

    public static String randomDigits(int n) {
        String x = "";
        for (int i = 0; i < n; i++) {
            Random rand = new Random();
            int j = rand.nextInt(10);// 产生0-9的随机整数
            x = x + String.valueOf(j);
        }
        return x;
    }
}
