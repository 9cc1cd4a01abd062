/*
 * Maps integer icon ids to drawable resources and back, in a normal and a selected variant. A
 * static block fills two parallel lists of 14 drawables in the same order, and an id is a list
 * position plus one. getIconByID goes from id to resource and getIdByRes goes the other way, and
 * both rely on that shared order.
 */
package cn.obrivex.caapp.airoptimizationiot.utils;

import cn.obrivex.caapp.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class IconComparedUtil {

    /**
     * These lists are public and mutable, and an edit to one must be mirrored at the same index in
     * the other, or the two lookups pair the wrong icons.
     */
    public static List<Integer> resNormalList = new LinkedList<>();
    public static List<Integer> resSelectedList = new LinkedList<>();

    /**
     * 把所有图标保存在集合里
     */
    static {

        resSelectedList.add(R.drawable.icon_home_selected);
        resSelectedList.add(R.drawable.icon_door_selected);
        resSelectedList.add(R.drawable.icon_sleep_selected);
        resSelectedList.add(R.drawable.icon_bed_selected);
        resSelectedList.add(R.drawable.icon_leaf_selected);

        resSelectedList.add(R.drawable.icon_light_selected);
        resSelectedList.add(R.drawable.icon_flower_selected);
        resSelectedList.add(R.drawable.icon_fan_selected);
        resSelectedList.add(R.drawable.icon_child_bed_selected);

        resSelectedList.add(R.drawable.icon_pet_selected);
        resSelectedList.add(R.drawable.icon_baby_selected);
        resSelectedList.add(R.drawable.icon_sofa_selected);
        resSelectedList.add(R.drawable.icon_clock_selected);
        resSelectedList.add(R.drawable.icon_lamp_selected);


        resNormalList.add(R.drawable.icon_home_normal);
        resNormalList.add(R.drawable.icon_door_normal);
        resNormalList.add(R.drawable.icon_sleep_normal);
        resNormalList.add(R.drawable.icon_bed_normal);
        resNormalList.add(R.drawable.icon_leaf_normal);

        resNormalList.add(R.drawable.icon_light_normal);
        resNormalList.add(R.drawable.icon_flower_normal);
        resNormalList.add(R.drawable.icon_fan_normal);
        resNormalList.add(R.drawable.icon_child_bed_normal);

        resNormalList.add(R.drawable.icon_pet_normal);
        resNormalList.add(R.drawable.icon_baby_normal);
        resNormalList.add(R.drawable.icon_sofa_normal);
        resNormalList.add(R.drawable.icon_clock_normal);
        resNormalList.add(R.drawable.icon_lamp_normal);

    }

    /**
     * Status 0 picks the normal list and any other value picks the selected one. Ids of zero or
     * below give the normal home icon. Ids 1 to 14 read position id minus 1, so id 3 gives the
     * sleep icon, and larger ids throw IndexOutOfBoundsException.
     */
    public static int getIconByID(int id, int status) {
        if (id <= 0) {
            return R.drawable.icon_home_normal;
        } else {
            return status == 0 ? resNormalList.get(id - 1) : resSelectedList.get(id - 1);
        }
    }

    /**
     * Returns the first 1-based position of res in a copy of the chosen list, so icon_bed_normal
     * with status 0 gives 4. A resource that is absent, or only in the other status's list, gives
     * 1.
     */
    public static int getIdByRes(int res, int status) {
        List<Integer> resList;
        if (status == 0) {
            resList = new ArrayList<>(IconComparedUtil.resNormalList);
        } else {
            resList = new ArrayList<>(IconComparedUtil.resSelectedList);
        }
        if (resList.contains(res)) {
            int id = 1;
            for (int resId : resList) {
                if (resId == res) {
                    return id;
                } else {
                    id++;
                }

            }
        }
        return 1;
    }
}
