/*
 * Shows a code as a row of boxes, one character per box, all fed from one numeric EditText
 * inflated from the layout. A TextWatcher on that field redraws the boxes after each change and
 * reports to the InputCompleteListener. It calls deleteContent when the text got shorter and
 * inputComplete when the length equals the box count. setEtNumber rebuilds the boxes and caps the
 * field's length at their number.
 */
package cn.obrivex.caapp.commonui.view.codeview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obrivex.caapp.R;

/**
 * The boxes of an SMS code: one box a digit, filled from a single input field (id code_edit)
 * that takes at most as many digits as there are boxes. When every box is filled it tells its
 * InputCompleteListener; deleting a digit tells deleteContent.
 */
public class VerificationCodeView extends LinearLayout {

    public interface InputCompleteListener {
        void inputComplete();

        void deleteContent();
    }

    private final EditText editText;
    private final LinearLayout boxLayout;
    private TextView[] boxes = new TextView[0];
    private InputCompleteListener inputCompleteListener;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.common_verification_code_view, this, true);
        editText = (EditText) findViewById(R.id.code_edit);
        boxLayout = (LinearLayout) findViewById(R.id.code_box_layout);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.addTextChangedListener(new TextWatcher() {
            // Length before the edit, read back in afterTextChanged to tell a deletion from an
            // insertion.
            private int before;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                before = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int b, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showBoxes();
                if (inputCompleteListener == null) {
                    return;
                }
                // Any shrink counts as a deletion, even if the field was never full.
                // clearInputContent on non-empty text takes this path too, while clearing an empty
                // field reports nothing.
                if (s.length() < before) {
                    inputCompleteListener.deleteContent();
                } else if (boxes.length > 0 && s.length() == boxes.length) {
                    inputCompleteListener.inputComplete();
                }
            }
        });
        // Six boxes until a caller sets another count.
        setEtNumber(6);
    }

    /**
     * Sets how many digits the code has.
     */
    public void setEtNumber(int number) {
        // Old boxes are removed before new ones are made, so repeated calls never stack rows. Each
        // new box takes an equal share of the width through weight 1.
        boxLayout.removeAllViews();
        boxes = new TextView[number];
        for (int i = 0; i < number; i++) {
            TextView box = new TextView(getContext());
            LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            box.setLayoutParams(lp);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(24);
            box.setBackgroundResource(R.drawable.common_code_box_bg);
            boxes[i] = box;
            boxLayout.addView(box);
        }
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(number)});
        showBoxes();
    }

    private void showBoxes() {
        String code = editText.getText().toString();
        for (int i = 0; i < boxes.length; i++) {
            // Boxes past the end of the text are blanked, so deleted digits disappear from view.
            boxes[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
        }
    }

    public String getInputContent() {
        return editText.getText().toString();
    }

    public void clearInputContent() {
        editText.setText("");
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }
}
