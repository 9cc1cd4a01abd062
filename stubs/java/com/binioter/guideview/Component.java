/*
 * Stand-in for the guide overlay library (com.binioter.guideview), which no registry serves:
 * a part of the guide, a view placed next to the highlighted target.
 */
package com.binioter.guideview;

import android.view.LayoutInflater;
import android.view.View;

public interface Component {
    /** Where the view goes, relative to the target. */
    int ANCHOR_LEFT = 1;
    int ANCHOR_TOP = 2;
    int ANCHOR_RIGHT = 3;
    int ANCHOR_BOTTOM = 4;
    int ANCHOR_OVER = 5;
    /** How the view lines up with the target along that side. */
    int FIT_START = 32;
    int FIT_CENTER = 16;
    int FIT_END = 48;

    View getView(LayoutInflater inflater);

    int getAnchor();

    int getFitPosition();

    int getXOffset();

    int getYOffset();
}
