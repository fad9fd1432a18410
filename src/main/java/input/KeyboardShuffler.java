/*
 * Randomises where the digit keys sit on an Android keyboard by swapping their codes and labels in
 * place, leaving every non-digit key untouched.
 */
package input;

import android.inputmethodservice.Keyboard;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class KeyboardShuffler {


    /**
     * 随机数字键盘布局
     * <p/>
     * 键盘乱序
     */
    public  static  void shuffleDigitKeys(Keyboard  mDigitsKeyboard ) {

        // Collects keys whose first code is an ASCII digit '0' to '9'; these are the keyboard's
        // own Key objects, so later swaps change the keyboard directly.
        List<Keyboard.Key> digitsKeys = new ArrayList<Keyboard.Key>();
        List<Keyboard.Key> allKeys = mDigitsKeyboard.getKeys();
        int keySize = allKeys.size();
        for (int i = 0; i < keySize; ++i) {
            int value = allKeys.get(i).codes[0];
            if (value >= 0x30 && value <= 0x39)
                digitsKeys.add(allKeys.get(i));
        }
        int totalKeys = digitsKeys.size();
        Random ran = new SecureRandom();
        // Swaps each digit key's code and label with a randomly chosen digit key, possibly itself;
        // with ten digit keys, index is drawn from 0 to 9.
        for (int i = 0; i < totalKeys; ++i) {
            int index = ran.nextInt(totalKeys);
            int tempVal = digitsKeys.get(i).codes[0];
            CharSequence tmpLabel = digitsKeys.get(i).label;
            digitsKeys.get(i).codes[0] = digitsKeys.get(index).codes[0];
            digitsKeys.get(i).label = digitsKeys.get(index).label;
            digitsKeys.get(index).codes[0] = tempVal;
            digitsKeys.get(index).label = tmpLabel;
        }
        int index = 0;
        for (int i = 0; i < keySize; ++i) {
            int value = allKeys.get(i).codes[0];
            if (value >= 0x30 && value <= 0x39) {
                allKeys.get(i).codes[0] = digitsKeys.get(index).codes[0];
                allKeys.get(i).label = digitsKeys.get(index).label;
                index++;
            }
            // Stops once every collected digit key has been visited, and ends at once when there
            // are none.
            if (index == digitsKeys.size())
                break;
        }

    }

}
