package com.milelor.athmovil.android.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.view.fragments.ConfirmationFragment;
import com.milelor.athmovil.android.webServices.RequestExecutor;

import java.util.ArrayList;

/**
 * This class manage fragment movements between screens
 */
public class FragmentNavigator {

    /**
     * Stays the same for this navigator's lifetime. Every transaction goes through it.
     */
    private final FragmentManager manager;
    private final int fragmentContainerId;
    /**
     * Null until the first fragment is shown. While null, showFragment places the fragment without
     * animation and records no history entry.
     */
    private Fragment currentFragment;
    /**
     * Each pair is {enter, exit}. Only indexes 0 and 1 are read, so any array passed in needs at
     * least two entries.
     */
    private int[] forwardAnimationId = new int[]{R.anim.in_from_right, R.anim.out_to_left};
    private int[] backwardAnimationId = new int[]{R.anim.in_from_left, R.anim.out_to_right};

    /**
     * Stays empty when the navigator is built from a single start fragment. Then
     * showNextFragment(Bundle) does nothing and getCurrentFragmentPosition returns -1.
     */
    private ArrayList<Fragment> allFragments = new ArrayList<>();
    /**
     * History of shown fragments, newest last. Forward moves push the outgoing fragment; backward
     * moves pop it without pushing.
     */
    private final ArrayList<Fragment> previousFragment = new ArrayList<>();


    /** Show first fragment in the list
     *
     * @param manager Fragment manager
     * @param allFragments array list of fragments
     * @param fragmentContainerId container id resource
     * @param bundle Bundle to pass to the next fragment
     */
    public FragmentNavigator(FragmentManager manager, ArrayList<Fragment> allFragments, final int
            fragmentContainerId, Bundle bundle) {
        this.manager = manager;
        this.allFragments = allFragments;
        this.fragmentContainerId = fragmentContainerId;
        // Shows the first list entry. An empty list throws IndexOutOfBoundsException from get(0).
        showNextFragment(bundle);
    }

    /**
     * Show next fragment in the list (asuming the current fragment is the current of the list
     */
    public void showNextFragment(Bundle bundle) {
        if (currentFragment != null) {
            //get the index of the next fragment
            int index = allFragments.indexOf(currentFragment) + 1;
            // At the last entry nothing changes: no transaction and no history entry.
            if (index >= allFragments.size()) {
                //at the end of the list, no more to show
                return;
            }
            showFragment(allFragments.get(index), bundle,false);
        } else {
            //start with the first of the list
            showFragment(allFragments.get(0), bundle,false);
        }
    }


    /**
     * Show a particular next fragment
     * @param nextFragment the fragment to show next
     */
    public void showNextFragment(Fragment nextFragment,Bundle bundle) {

        showFragment(nextFragment,bundle,false);
    }

    /**
     * @param manager Fragment manager
     * @param allFragments array list of fragments
     * @param fragmentContainerId container id resource
     * @param bundle Bundle to pass to the next fragment
     * @param forwardAnimationId Array of forward transition resource (in and out)
     * @param backwardAnimationId Array of backward transition resource (in and out)
     */
    public FragmentNavigator(FragmentManager manager, ArrayList<Fragment> allFragments, final int
            fragmentContainerId, Bundle bundle, int[] forwardAnimationId, int[]
                                     backwardAnimationId) {
        this.manager = manager;
        this.allFragments = allFragments;
        this.fragmentContainerId = fragmentContainerId;
        this.forwardAnimationId = forwardAnimationId;
        this.backwardAnimationId = backwardAnimationId;
        // Same start as the other list constructor, but with the given animation pairs stored
        // first, so they are in place before the first transaction.
        showNextFragment(bundle);
    }

    /**
     * Start in a fragment that is different from the first of the list without having the array
     * list of all fragments
     * @param manager Fragment manager
     * @param startFragment the fragment to show first
     * @param fragmentContainerId container id resource
     * @param bundle Bundle to pass to the fragment
     */
    public FragmentNavigator(FragmentManager manager, Fragment startFragment, int
            fragmentContainerId, Bundle bundle) {
        this.manager = manager;
        this.fragmentContainerId = fragmentContainerId;
        showNextFragment(startFragment,bundle);
    }

    /**
     *
     * @param manager Fragment manager
     * @param startFragment fragments
     * @param fragmentContainerId container id resource
     * @param bundle Bundle to pass to the next fragment
     * @param forwardAnimationId Array of forward transition resource (in and out)
     * @param backwardAnimationId Array of backward transition resource (in and out)
     */
    public FragmentNavigator(FragmentManager manager, Fragment startFragment, int
            fragmentContainerId, Bundle bundle, int[] forwardAnimationId, int[]
                                     backwardAnimationId) {
        this.manager = manager;
        this.fragmentContainerId = fragmentContainerId;
        this.forwardAnimationId = forwardAnimationId;
        this.backwardAnimationId = backwardAnimationId;
        showNextFragment(startFragment,bundle);
    }


    /**
     * This is the method that performs the real showing of the fragment
     * @param fragment the fragment to show
     * @param bundle optional bundle to send to the fragment
     */
    private void showFragment(Fragment fragment,Bundle bundle,boolean isBackward) {
        // Showing the fragment already on screen does nothing. Its bundle is not applied and no
        // history entry is added.
        if (currentFragment == fragment) {
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction();

        // A null bundle keeps whatever arguments the fragment already has.
        if (bundle != null) {
            fragment.setArguments(bundle);
        }

        // If there is a current fragment being shown, adds transition animations, else no need
        if (currentFragment != null) {
            // The direction only picks the animation pair. History handling is decided further
            // down.
            if (!isBackward) {
                transaction.setCustomAnimations(forwardAnimationId[0], forwardAnimationId[1]);
            } else {
                transaction.setCustomAnimations(backwardAnimationId[0], backwardAnimationId[1]);
            }

            transaction.replace(fragmentContainerId, fragment);
        } else {
            //there is no fragment, just show the first one
            transaction.add(fragmentContainerId, fragment);
        }

        transaction.commit();

        // Only forward moves record the outgoing fragment. Going back does not re-push it, so the
        // history shrinks by one per back step.
        if (!isBackward) {
            if (currentFragment != null) {
                previousFragment.add(currentFragment);
            }
        }

        // Set last, because the history push above needs the outgoing fragment.
        currentFragment = fragment;
    }

    /**
     * Return the current fragment being shown
     * @return the current shown fragment
     */
    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * Gets the current fragment position
     * @return Returns the current fragment position
     */
    public int getCurrentFragmentPosition() {
        // Returns -1 when the current fragment is not in the list, e.g. after the
        // single-start-fragment constructors.
        return allFragments.indexOf(currentFragment);
    }

    /**
     * Cancels the current web call and shows the previous fragment
     * @return true if the previous fragment was shown, false if there is none or the current
     * fragment is a confirmation fragment
     */
    public boolean showPreviousFragment(Bundle bundle) {
        // Cancelled before the checks, so the pending call is dropped even when this returns
        // false.
        RequestExecutor.getInstance().cancelCurrentCall();
        if (previousFragment.isEmpty()) {
            //nothing to go back to
            return false;
        }

        // Going back is blocked here, and the history is left untouched.
        if (currentFragment instanceof ConfirmationFragment) {
            return false;
        }

        // Pops the newest entry so the next back step goes one further.
        Fragment lastFragment = previousFragment.get(previousFragment.size() - 1);
        previousFragment.remove(previousFragment.size() - 1);
        showFragment(lastFragment,bundle,true);
        return true;
    }

}
