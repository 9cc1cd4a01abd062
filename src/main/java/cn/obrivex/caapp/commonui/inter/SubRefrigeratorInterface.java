/*
 * Callback contract for showing or hiding a tab layout and for switching the selected subcategory
 * by its id.
 */
package cn.obrivex.caapp.commonui.inter;

public interface SubRefrigeratorInterface {
    /**
     * 控制住界面fragment的viewpager中tablayout的显示和隐藏
     */
    void refrigeratorVisible(int visible);
	
	/**
     * 点击latter切换子品类
     */
    void clickTypeId(String id);

}
