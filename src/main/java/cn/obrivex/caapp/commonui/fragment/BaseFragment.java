/*
 * Base fragment that, after a successful activity result, reads the "codedContent" string extra
 * and passes it to the QrParser singleton with the activity and fragment manager.
 */
package cn.obrivex.caapp.commonui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

import cn.obrivex.caapp.commonui.util.QrParser;

public class BaseFragment extends Fragment
{
    public BaseFragment()
    {}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK returns early, so the intent is only read on success.
        if(resultCode != Activity.RESULT_OK) { return; }
        String result = data.getStringExtra("codedContent");
        QrParser.getInstance().proceedResult(result, getActivity(), getFragmentManager());
    }

}
