/*
 * Serves pager pages built from an image array and a name array that setData supplies, and setData
 * also tells the pager to refresh. The page count follows the names array, so setData must run
 * before the pager first asks for it. Each page inflates a fresh layout, shows one of the first
 * three images at half opacity, is tagged with its position as text, and is removed from the
 * container again when the pager drops it.
 */
package cn.obrivex.caapp.commonui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obrivex.caapp.R;

public class ViewPagerAdapter extends PagerAdapter {

    private Context context;
    private int[] images;
    private String[] roomName;

    public ViewPagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Both arrays are stored as given, and notifyDataSetChanged makes the pager ask getCount again
     * and rebuild its pages.
     */
    public void setData(int[] images, String[] roomName) {
        this.images = images;
        this.roomName = roomName;
        this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // Only the names array sets the number of pages, whatever the length of images.
        return roomName.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position){

        View v = LayoutInflater.from(context).inflate(R.layout.common_pager_item, container, false);
        ImageView roomImage = v.findViewById(R.id.room_image);
        TextView roomTv = v.findViewById(R.id.room_tv);
        // Images cycle through the first three entries, so with five names, positions 0 to 4 show
        // images 0, 1, 2, 0, 1, and images needs at least as many entries as the smaller of three
        // and the name count.
        roomImage.setImageResource(images[position%3]);
        roomImage.setAlpha(0.5f);
        // The tag holds the position as a string, for example "4", so a view can later be matched
        // back to its page.
        v.setTag(String.valueOf(position));
            // Each page has its own inflated view, so it can be added without first detaching it
            // from another parent.
            container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);

    }
}
