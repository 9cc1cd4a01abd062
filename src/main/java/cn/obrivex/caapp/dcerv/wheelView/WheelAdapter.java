package cn.obrivex.caapp.dcerv.wheelView;

/**
 * Item source for the wheel; indices run from 0 to getItemsCount() - 1.
 */
public interface WheelAdapter<T> {

    /**
     * Gets items count
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Gets a wheel item by index.
     *
     * @param index the item index
     * @return the wheel item
     */
    T getItem(int index);

    /**
     * Gets the index of an item.
     *
     * @param o the item object
     * @return the index of o or -1
     */
    int indexOf(T o);
}
