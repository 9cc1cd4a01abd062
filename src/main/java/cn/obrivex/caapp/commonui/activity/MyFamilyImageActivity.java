package cn.obrivex.caapp.commonui.activity;

/**
 * Crops a picture for a family, like the user's photo but keeping a wide part (2:1), as the
 * family card shows it.
 */
public class MyFamilyImageActivity extends MyHeadImageActivity {

    @Override
    protected float cropRatio() {
        return 2f;
    }

    @Override
    protected String cropFileName() {
        return "family_crop.jpg";
    }
}
