/*
 * Adds fragments to a container through one shared, lazily created builder and lets a back press
 * pop them. Callers set the FragmentManager and optional arguments, call start to begin a
 * transaction that adds a new instance of the class and records it on the back stack under its
 * simple name, then call build to commit. The manager, arguments and transaction stay in the
 * singleton between uses, so earlier arguments go to the next fragment unless setArgs is called
 * again.
 */
package cn.obrivex.caapp.commonui.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;

public class FragmentBuilder {

    private static final String TAG =  "FragmentBuilder";

    private static  FragmentBuilder instance;

    private FragmentManager fragmentManager;
    private Fragment fragment;
    private FragmentTransaction transaction;
    private Bundle args;
    private String simpleName;

    private FragmentBuilder(){}

    public static FragmentBuilder getInstance(){
        if(instance == null) {
            // The second null check inside the lock keeps two threads that both saw null from each
            // creating an instance.
            synchronized (FragmentBuilder.class) {
                if (instance == null) {
                    instance = new FragmentBuilder();
                }
            }
        }
        return instance;
    }
    public FragmentBuilder setFragmentManager(FragmentManager manager) {
        fragmentManager = manager;
        return this;
    }

    public FragmentBuilder setArgs(Bundle agr){
        this.args = agr ;
        return this;
    }

    /**
     * clazz needs an accessible no-argument constructor; if newInstance throws, the exception is
     * only printed and nothing is added to the begun transaction.
     */
    public FragmentBuilder start(int target, Class<? extends Fragment> clazz) {
        transaction = fragmentManager.beginTransaction();
        simpleName = clazz.getSimpleName();
        try {
            fragment = clazz.newInstance();
            fragment.setArguments(args);
            transaction.addToBackStack(simpleName);
            transaction.add(target, fragment);
            Log.d("Leo", "add === " + simpleName);
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return this;
    }

    public void build() {
        if (transaction != null) {
            transaction.commit();
        }
    }

    /**
     * With 0 entries nothing is popped and false is returned; with 1 entry it is popped and false
     * is still returned; with 3 entries one is popped and true is returned.
     */
    public boolean InterceptBackEvent() {
        if (fragmentManager != null) {
            int stackNum = fragmentManager.getBackStackEntryCount();
            Log.d(TAG, "InterceptBackEvent: stackNum = " + stackNum);
            if (0 == stackNum){
                return false;
            }
            fragmentManager.popBackStack();
            if (1 == stackNum){
                return false;
            }
        } else {
            return false;
        }
        return true;
    }
}
