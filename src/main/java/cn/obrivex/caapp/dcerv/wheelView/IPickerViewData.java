/*
 * Supplies the display text for an item shown in a picker.
 */
package cn.obrivex.caapp.dcerv.wheelView;

/**
 * @desc 选择器
 */

public interface IPickerViewData {
    String getPickerViewText();
}
