/*
 * Keeps a process-wide list of fragment classes as a navigation history and switches the fragment
 * shown in MainActivity's container. startChange hides each listed fragment, then shows or creates
 * the target, then updates the list. getPreviousFragment pops the second-to-last entry and sets
 * Flag, which makes the next startChange also drop the last entry. Fragments are looked up by a
 * tag equal to their class name, so adding and lookup must use the same name.
 */
package com.selsarel.dmapp.utils.fragmentchange;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.selsarel.dmapp.R;
import com.selsarel.dmapp.activity.sys.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class FragmentStack
{
    private static final String HOME = "com.selsarel.project.fragment.MainViewFragment";
    private static String fragmentFlag;
    private static final FragmentStack fragmentManagerStack = new FragmentStack();

    /**
     * History in navigation order: index 0 is the earliest remaining entry and the end is the most
     * recent.
     */
    public static List<Class<?>> fragmentsList = new ArrayList<Class<?>>();
    /**
     * getPreviousFragment sets this to 1, and while it is 1 startChange removes the last entry
     * before adding the target.
     */
    public static int Flag = 0;
    private static int flag = 0;

    private FragmentStack() {}
    public static FragmentStack getInstance()
    {
        return fragmentManagerStack;
    }

    // add fragment to stack
    public static void addFragment(Class<?> fragment) {
        fragmentsList.add(fragment);
    }

    // if back pressed,get lefted fragment
    public static Class<?> getPreviousFragment() {
        Flag = 1;
        int count = fragmentsList.size();
        // With [A, B, C] the index is 1, so B is returned and removed, leaving [A, C];
        // startChange(B) then drops C and appends B, giving [A, B]. With one entry, that entry is
        // returned without removal; with an empty list, get(0) throws.
        int size = count - 2;
        Class<?> fragment = null;
        if (size >= 0) {
            fragment = fragmentsList.get(size);
            fragmentsList.remove(size);
        } else {
            fragment = fragmentsList.get(0);
        }
        return fragment;
    }

    /**
     * fragment change
     *
     * @param context
     * @param toFragmentClass
     * @param isRemoveAll
     */
    public static void changeFrament(Context context, Class<?> toFragmentClass,
                                     boolean isRemoveAll)
    {
        startChange(context, toFragmentClass, null, isRemoveAll);
    }

    /**
     * fragment change
     *
     * @param context
     * @param toFragmentClass
     * @param bundle
     * @param isRemoveAll
     */
    public static void changeFrament(Context context, Class<?> toFragmentClass,
                                     Bundle bundle, boolean isRemoveAll)
    {
        startChange(context, toFragmentClass, bundle, isRemoveAll);
    }

    /**
     * start change
     *
     * @param context
     * @param toFragmentClass
     * @param bundle
     * @param isRemoveAll
     */
    private static void startChange(Context context, Class<?> toFragmentClass,
                                    Bundle bundle, boolean isRemoveAll)
    {
        String toFragmentClassName = toFragmentClass.getName();
        try
        {
            // The context must be a MainActivity; any other type throws ClassCastException, which
            // the catch below logs, so nothing changes.
            FragmentManager fragmentManager = ((MainActivity) context).getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.cu_push_right_in,
                    R.anim.cu_push_left_out);
            Fragment toFragment = fragmentManager
                    .findFragmentByTag(toFragmentClassName);
            if (toFragment != null && bundle != null)
            {
                toFragment.setArguments(bundle);
            }
            if (fragmentsList != null)
            {
                if (fragmentsList.size() > 0)
                {
                    // Hide every listed fragment, the target included; the show below reverses
                    // this for the target within the same transaction.
                    for (Class hone : fragmentsList)
                    {
                        Fragment honeFragment = fragmentManager
                                .findFragmentByTag(hone.getName());
                        fragmentTransaction.hide(honeFragment);
                    }
                }
            }
            if (toFragment == null)
            {
                // The fragment is created by reflection, so each target class needs a public
                // no-argument constructor.
                toFragment = (Fragment) Class.forName(toFragmentClassName)
                        .newInstance();
                if (bundle != null)
                {
                    toFragment.setArguments(bundle);
                }
                 if(!toFragment.isAdded()){
                     fragmentTransaction.add(R.id.container, toFragment,toFragmentClassName);
                     fragmentFlag = toFragmentClassName;
                     fragmentTransaction.commit();
                 }else{
                     fragmentTransaction.show(toFragment);
                     fragmentTransaction.commit();
                 }

            }else{
                fragmentTransaction.show(toFragment);
                fragmentTransaction.commit();
            }
            Log.e(" show  old     ", toFragment.getClass().getName());
            if (Flag == 1){
                fragmentsList.remove(fragmentsList.get(fragmentsList.size() - 1));
            }
            // The contains check keeps a class from being listed twice through this path.
            if (!fragmentsList.contains(toFragmentClass))
            {
                addFragment(toFragmentClass);
            }
        } catch (Exception e)
        {
            // Failures are only logged, and the list is left untouched because the bookkeeping
            // above runs after commit.
            Log.e("", e.toString());
        }
    };

    /**
     * get top stack fragment
     *
     * @return name
     */
    public static String getTopStackFragment()
    {
        // Returns toString of the earliest entry, which for a Class is "class " plus its name; an
        // empty history gives "".
        if (fragmentsList != null && fragmentsList.size() > 0)
        {
            return fragmentsList.get(0).toString();
        }
        return "";
    }
}
