/*
 * Drives an on-screen PIN keypad built on Android's KeyboardView. The constructor loads the
 * layout, shuffles the digit keys and installs a key listener. Character keys add to a buffer,
 * capped at the largest allowed length. Key 13 checks the length against the allowed set. It then
 * hands the PIN to the listener as plain bytes, or, once setPinEncryptParams has given a key
 * index, as a PIN block from Ped. Every key press also reports a code through onKeyCodeCallback,
 * with character keys masked as 42.
 */
package com.evretec.smartposapi.ped;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.evretec.exception.PINPADException;
import com.evretec.exception.SDKException;
import com.evretec.utils.StringUtil;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * PIN键盘管理类
 */
public class PinKeyboardUtil {


    private final String TAG = "PinKeyboardUtil";
    private KeyboardView mKeyboardView;
    private Keyboard keyboard_number;
    /**
     * Collects the typed characters; delete trims it, and keys 24 and 254 replace it with an empty
     * buffer.
     */
    private StringBuffer password = new StringBuffer();
    private byte[] PAN = null;
    private PinKeyBoardListener keyBoardListener;
    /**
     * -1 means confirm returns plain bytes; any other value sends the PIN through Ped encryption
     * with this key index.
     */
    private int mKeyIdx = -1;
    private int pinAlgMode = -1;
    /**
     * Allowed PIN lengths on confirm; the largest also caps how many characters can be typed, and
     * 0 lets an empty confirm through with a null result.
     */
    private int[] pinLen = {0, 4, 6, 8, 10, 12};

    /**
     * 自定义PIN键盘类
     * @param context 上下文
     * @param keyBoardView 自定义的PINpadView
     * @param configId 自定义的键盘布局
     * @param softKeyBoardListener 监听器
     */

    public PinKeyboardUtil(Context context, KeyboardView keyBoardView, int configId, PinKeyBoardListener softKeyBoardListener) {
        this.mKeyboardView = keyBoardView;
        this.keyBoardListener = softKeyBoardListener;
        keyboard_number = new Keyboard(context, configId);
        // Codes are shuffled on the Keyboard before the view is given it, so the first drawn
        // layout is already shuffled.
        randomNumKey();
        mKeyboardView.setKeyboard(keyboard_number);
        mKeyboardView.setEnabled(true);
        mKeyboardView.setPreviewEnabled(false);
        mKeyboardView.setOnKeyboardActionListener(listener);
    }

    /**
     * These values are read only when key 13 is pressed, so they must be set before the user
     * confirms; pan and pinAlgMode go to Ped.encryptPIN unchanged.
     */
    public void setPinEncryptParams(byte[] pan, int keyIdx, int pinAlgMode) {
        this.PAN = pan;
        this.mKeyIdx = keyIdx;
        this.pinAlgMode = pinAlgMode;

    }

    /**
     * The array is kept by reference and sorted in place on every key press, so the caller's array
     * gets reordered; it must be non-empty, since onKey reads its last element.
     */
    public void setInputLen(int[] inputLen) {
        this.pinLen = inputLen;
    }

    private KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {

        @Override
        public void swipeUp() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void onRelease(int primaryCode) {
            // Key -3 is the hide key: onKey only reports its code, and the view is hidden when the
            // key is released.
            if (primaryCode == -3) {
                hideKeyboard();
            }
        }

        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onKey(int primaryCode, int[] ints) {
            // Sorting makes the last element the maximum: {6, 0, 4} becomes {0, 4, 6}, so maxLen
            // is 6.
            Arrays.sort(pinLen);
            int maxLen = pinLen[pinLen.length - 1];
            boolean isCallBackKeyCode = true;
            switch (primaryCode) {
                case 8://删除
                    if (password.length() > 0)
                        password.deleteCharAt(password.length() - 1);
                    break;
                case 24: //ESC
                    password = new StringBuffer();
                    break;
                case 254:
                    password = new StringBuffer();
                    break;
                case 13:
                    // Confirm proceeds only when the buffer length equals one of the allowed
                    // lengths; with {0, 4, 6} a 5-character entry stops here with no
                    // onInputResult, though onKeyCodeCallback still reports 13.
                    boolean isOk = false;
                    int len = password.length();
                    for (int i = 0; i < pinLen.length; i++) {
                        if (len == pinLen[i]) {
                            isOk = true;
                        }
                    }
                    Log.d(TAG, "isOk =" + isOk);
                    if (!isOk) {
                        break;
                    }

                    if (mKeyIdx == -1) { //不加密
                        if (keyBoardListener != null) {
                            // An empty buffer reaches here only when 0 is an allowed length, and
                            // it is reported as OK with null data.
                            if (!TextUtils.isEmpty(password.toString())) {
                                keyBoardListener.onInputResult(
                                        new PINPADException(PINPADException.PINPAD_CODE_OK),
                                        password.toString().getBytes());
                            } else {
                                keyBoardListener.onInputResult(
                                        new PINPADException(PINPADException.PINPAD_CODE_OK),
                                        null);
                            }

                        }
                    } else {//加密的
                            try {
                            if (TextUtils.isEmpty(password.toString())) {
                                if (keyBoardListener != null) {
                                    keyBoardListener.onInputResult(new PINPADException(PINPADException.PINPAD_CODE_OK),
                                            null);
                                }
                            } else {
                                String pinblock = null;
                                // Ped gets the plaintext PIN with the PAN and algorithm mode; the
                                // returned hex PIN block is decoded to bytes, and a null block
                                // becomes PINPAD_CODE_ERR_OTHER.
                                pinblock = Ped.getInstance().encryptPIN(mKeyIdx, 0, pinAlgMode, PAN, password.toString());
                                if (keyBoardListener != null) {
                                    if (pinblock != null) {
                                        keyBoardListener.onInputResult(new PINPADException(PINPADException.PINPAD_CODE_OK),
                                                StringUtil.hexStr2Bytes(pinblock));
                                    } else {
                                        keyBoardListener.onInputResult(
                                                new PINPADException(PINPADException.PINPAD_CODE_ERR_OTHER), null);
                                    }
                                }
                            }

                        } catch (SDKException e) {
                            e.printStackTrace();
                            if (keyBoardListener != null) {
                                keyBoardListener.onInputResult(new PINPADException(PINPADException.PINPAD_CODE_ERR_OTHER),
                                        null);
                            }
                        } catch (PINPADException e) {
                            e.printStackTrace();
                            if (keyBoardListener != null) {
                                keyBoardListener.onInputResult(e, null);
                            }
                        }
                    }
                    break;
                // Cancel (-3) leaves the buffer as it is; onRelease hides the keyboard.
                case -3:
                    break;
                default:
                    // Any other code counts as a character key: it is appended as a char (48
                    // becomes '0') and masked as 42 in the code callback, so the typed value is
                    // not reported.
                    isCallBackKeyCode = false;
                    // Once maxLen is reached, extra presses are dropped, but the masked callback
                    // still fires.
                    if (password.length() < maxLen) {
                        password.append(Character.toString((char) primaryCode));
                    }
                    break;
            }
            if (keyBoardListener != null) {
                // Runs for every key, including a rejected confirm; function keys report their own
                // code.
                keyBoardListener.onKeyCodeCallback(isCallBackKeyCode ? primaryCode : 42);
            }
        }
    };

    //显示数字键盘
    public void showKeyboard() {
        int visibility = mKeyboardView.getVisibility();
        if (visibility == View.INVISIBLE || visibility == View.GONE) {
            mKeyboardView.setVisibility(View.VISIBLE);
        }
    }

    //隐藏数字键盘
    public void hideKeyboard() {
        int visibility = mKeyboardView.getVisibility();
        if (visibility == View.VISIBLE) {
            mKeyboardView.setVisibility(View.INVISIBLE);
        }
    }

    public boolean isShowKeyboard() {
        return mKeyboardView.getVisibility() == View.VISIBLE;
    }

    /**
     * 数字键随机排列（功能键位置不变）
     */
    private void randomNumKey() {
        // Needs a layout of at least 14 keys in which positions 3, 11, 12 and 13 stay fixed; the
        // removals go by index, so after removing 3 each remove(10) takes the next original key
        // (11, then 12, then 13).
        List<Keyboard.Key> keylist = keyboard_number.getKeys();
        List<Keyboard.Key> designKeyList = new ArrayList<Keyboard.Key>();
        designKeyList.addAll(keylist);
        designKeyList.remove(3);
        designKeyList.remove(10);
        designKeyList.remove(10);
        designKeyList.remove(10);
        int size = designKeyList.size();
        SecureRandom random = new SecureRandom();
        // Makes size random swaps; each swap exchanges only codes[0] and icon between two Key
        // objects, so keys keep their positions and bounds while code and icon stay paired; labels
        // are not swapped.
        for (int i = 0; i < size; i++) {
            int ind1 = random.nextInt(size);
            int ind2 = random.nextInt(size);
            int temp1 = designKeyList.get(ind1).codes[0];
            Drawable temp2 = designKeyList.get(ind1).icon;
            designKeyList.get(ind1).codes[0] = designKeyList.get(ind2).codes[0];
            designKeyList.get(ind1).icon = designKeyList.get(ind2).icon;
            designKeyList.get(ind2).codes[0] = temp1;
            designKeyList.get(ind2).icon = temp2;
        }

        // Puts the kept keys back at their original indices, skipping 3: list entry 3 maps to key
        // 4, and entry 9 to key 10.
        keylist.set(0, designKeyList.get(0));
        keylist.set(1, designKeyList.get(1));
        keylist.set(2, designKeyList.get(2));
        keylist.set(4, designKeyList.get(3));
        keylist.set(5, designKeyList.get(4));
        keylist.set(6, designKeyList.get(5));
        keylist.set(7, designKeyList.get(6));
        keylist.set(8, designKeyList.get(7));
        keylist.set(9, designKeyList.get(8));
        keylist.set(10, designKeyList.get(9));

    }

    /**
     * Substring test on the lowercase alphabet: "c" and "cd" return true, "ca" returns false.
     */
    private boolean isWord(String str) {
        String wordStr = "abcdefghijklmnopqrstuvwxyz";
        if (wordStr.indexOf(str.toLowerCase()) > -1) {
            return true;
        }
        return false;
    }


}
