/*
 * Shows the screen that confirms a finished password flow and sends the user either on to login or
 * back to the password setting screen. preFragmentId, set by the caller before the view is built,
 * picks the text: 16 switches title and message to the registration variants, any other value
 * keeps the reset title. The next button replaces the container with a fresh LoginFragment; the
 * back area goes through goBack, which rebuilds PwdSettingFragment and passes preFragmentId on to
 * it.
 */
package cn.obrivex.caapp.fragment;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.R;

public class PwdOkFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private FragmentManager fragmentManager;
    private Button nextBtn;
    
    /**
     * Defaults to 17; must be set before onActivityCreated to change the shown text.
     */
    public int preFragmentId = 17;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.pwdok_fragment, container, false);
        }
        fragmentManager = getFragmentManager();
        setPresetnFrg(this);
        baseClickInit();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TextView topTitle = (TextView) view.findViewById(R.id.cmn_title);
        topTitle.setText(R.string.title_resettop);

        TextView content = (TextView) view.findViewById(R.id.pwdok_content);
        nextBtn = (Button) view.findViewById(R.id.pwdok__nextBtn);   
        nextBtn.setOnClickListener(this);
        
        RelativeLayout pre = (RelativeLayout) view.findViewById(R.id.pre);
        pre.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                // A true flag for PRE_KEY means a back tap is already being handled, so a second
                // tap is ignored.
                if (btnClickMap.get(PRE_KEY)) {
                    return ;
                }
                btnClickMap.put(PRE_KEY, true);
                goBack();
            }
        });
        
        if (preFragmentId == 16) {
            topTitle.setText(R.string.title_registertop);
            content.setText(R.string.register_OK);
        }
    }

    @Override
    public void onClick(View v) { // login
        LoginFragment loginFrg = new LoginFragment();
        // The transaction is not added to the back stack.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container, loginFrg);
        transaction.commit();
    }

    @Override
    public void goBack() {
        PwdSettingFragment preFrg = new PwdSettingFragment();
        preFrg.preFragmentId = preFragmentId;
        fragmentManager.beginTransaction()
                .replace(R.id.container, preFrg).commit();
    }
}
