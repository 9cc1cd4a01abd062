package cn.obrivex.caapp.dcerv.wheelView;

/**
 * Listener interface for wheel item change
 */
public interface OnItemSelectedListener {

    /**
     * Wheel item change listener
     *
     * @param index  the item index
     */
     void onItemSelected(int index);
}
