/*
 * Supplies EditText input filters through one shared instance: an emoji blocker followed by a
 * length cap. The emoji filter rejects any insertion containing a character in the listed ranges
 * and shows a toast, and also drops a single typed space.
 */
package cn.obrivex.caapp.commonui.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputFilterUtil {
    private static volatile InputFilterUtil mInputFilterUtil;
    private  Context context;

    public static InputFilterUtil getInstance() {
        // Double-checked locking; the field is volatile so other threads see the instance only
        // after it is fully built.
        if (mInputFilterUtil == null) {
            synchronized (InputFilterUtil.class) {
                if (mInputFilterUtil == null) {
                    mInputFilterUtil = new InputFilterUtil();
                }
            }
        }
        return mInputFilterUtil;
    }

    public InputFilter[] getInputFilter(Context context,int length) {
        // Android runs the filters in array order, so emoji and space rejection happen before the
        // length cap.
        return new InputFilter[]{
                getEmojiFilter(context),
                getLengthFilter(length),
        };
    }


    /**
     * 控制表情输入
     */
    private InputFilter getEmojiFilter(Context context) {
        return new InputFilter() {
            // Covers surrogate pairs for most emoji plus the U+2600 to U+27FF symbol block.
            Pattern emoji = Pattern.compile
                    ("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]",
                            Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                Matcher emojiMatcher = emoji.matcher(source);

                // One match anywhere rejects the whole insertion, so pasting "hi😀" inserts
                // nothing.
                if (emojiMatcher.find()) {
                    Toast.makeText(context, "不支持输入表情", Toast.LENGTH_SHORT).show();
                    return "";
                }
                // Only an insertion that is exactly one space is dropped; pasted text with inner
                // spaces still passes.
                if(source.equals(" ")){
                    return  "";
                }
                // Returning null keeps the insertion unchanged.
                return null;
            }
        };
    }

    /**
     * 控制输入框长度
     */
    private InputFilter getLengthFilter(int length) {
        // Caps the total field length, truncating inserts that would exceed it.
        return new InputFilter.LengthFilter(length);
    }




}
