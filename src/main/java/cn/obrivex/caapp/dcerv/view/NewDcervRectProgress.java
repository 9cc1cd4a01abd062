/*
 * Adds no behavior to RectProgress: both constructors pass straight through, and the nested
 * listener only extends RectProgress's listener without new methods.
 */
package cn.obrivex.caapp.dcerv.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 新DCERV设置页（PM2.5、压力、风量）的档位条，与 RectProgress 相同：
 * 档位变化后回调监听，第二个参数为对齐后的百分比（3 档为 33、66、100）。
 */
public class NewDcervRectProgress extends RectProgress {

    public interface OnProgressChangedListener extends RectProgress.OnProgressChangedListener {
    }

    public NewDcervRectProgress(Context context) {
        super(context);
    }

    public NewDcervRectProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
