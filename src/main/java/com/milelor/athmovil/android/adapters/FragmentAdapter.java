/*
 * Steps one container view through a series of fragments with FragmentManager transactions and
 * keeps its own history of the fragments left behind. The next fragment comes either from its
 * position in an ordered list or from the caller directly. All moves go through showFragment. The
 * first fragment is added without animation, and later ones replace it with the forward or
 * backward animation pair. Only forward moves push the outgoing fragment onto the history.
 * showPreviousFragment pops that history, and every constructor shows its first fragment at once,
 * so the manager must already be able to commit.
 */
package com.milelor.athmovil.android.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.view.fragments.ConfirmationFragment;
import com.milelor.athmovil.android.webServices.ApiManager;

import java.io.Serializable;
import java.util.ArrayList;

public class FragmentAdapter implements Serializable {

    private final FragmentManager manager;
    private final int fragmentContainerId;
    private ArrayList<Fragment> allFragments = new ArrayList<>();
    private Fragment currentFragment;
    private final ArrayList<Fragment> previousFragment = new ArrayList<>();
    /**
     * Each pair is passed to setCustomAnimations as (enter, exit), so an array supplied to a
     * constructor needs at least two entries.
     */
    private int[] forwardAnimationId = new int[]{R.anim.right_to_left, R.anim.left_to_right};
    private int[] backwardAnimationId = new int[]{R.anim.right_to_left2, R.anim.left_to_right2};

    public FragmentAdapter(FragmentManager manager, ArrayList<Fragment> allFragments, int fragmentContainerId, Bundle bundle) {
        this.manager = manager;
        this.allFragments = allFragments;
        this.fragmentContainerId = fragmentContainerId;
        showNextFragment(bundle);
    }

    public FragmentAdapter(FragmentManager manager, ArrayList<Fragment> allFragments, int fragmentContainerId, Bundle bundle, int[] forwardAnimationId, int[] backwardAnimationId) {
        this.manager = manager;
        this.allFragments = allFragments;
        this.fragmentContainerId = fragmentContainerId;
        this.forwardAnimationId = forwardAnimationId;
        this.backwardAnimationId = backwardAnimationId;
        showNextFragment(bundle);
    }

    public FragmentAdapter(FragmentManager manager, Fragment fragment, int fragmentContainerId, Bundle bundle) {
        this.manager = manager;
        this.fragmentContainerId = fragmentContainerId;
        showNextFragment(fragment, bundle);
    }

    public FragmentAdapter(FragmentManager manager, Fragment fragment, int fragmentContainerId, Bundle bundle, int[] forwardAnimationId, int[] backwardAnimationId) {
        this.manager = manager;
        this.fragmentContainerId = fragmentContainerId;
        this.forwardAnimationId = forwardAnimationId;
        this.backwardAnimationId = backwardAnimationId;
        showNextFragment(fragment, bundle);
    }

    private void showFragment(Fragment fragment, Bundle bundle, boolean backward) {
        // Showing the fragment that is already current is a no-op: no transaction runs, the
        // history is not changed and the arguments are not replaced.
        if (currentFragment == fragment) {
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        // A null bundle leaves whatever arguments the fragment already holds.
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        if (currentFragment != null) {
            if (!backward) {
                transaction.setCustomAnimations(forwardAnimationId[0], forwardAnimationId[1]);
            } else {
                transaction.setCustomAnimations(backwardAnimationId[0], backwardAnimationId[1]);
            }
            transaction.replace(fragmentContainerId, fragment);
        } else {
            // With nothing current there is nothing to replace, so the first fragment is simply
            // added to the container.
            transaction.add(fragmentContainerId, fragment);
        }
        transaction.commit();
        // Backward moves are not recorded, so the history only shrinks while going back and grows
        // again on the next forward move.
        if (!backward) {
            if (currentFragment != null) {
                previousFragment.add(currentFragment);
            }
        }
        currentFragment = fragment;
    }

    public void showNextFragment(Bundle bundle) {
        if (currentFragment != null) {
            // With three list fragments and the one at index 1 current, position 2 is shown; with
            // index 2 current, 3 >= 3 and nothing happens. A current fragment that is not in the
            // list gives -1 + 1 = 0, so the first list fragment is shown, or nothing if the list
            // is empty.
            int fragmentPosition = allFragments.indexOf(currentFragment) + 1;
            if (fragmentPosition >= allFragments.size()) {
                return;
            }
            showFragment(allFragments.get(fragmentPosition), bundle, false);
        } else {
            // With no current fragment the list must be non-empty, or get(0) throws
            // IndexOutOfBoundsException.
            showFragment(allFragments.get(0), bundle, false);
        }
    }

    public void showNextFragment(Fragment fragment, Bundle bundle) {
        showFragment(fragment, bundle, false);
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    public int getCurrentFragmentPosition() {
        // Returns -1 when the current fragment is not in the list, as with the single-fragment
        // constructors, which leave the list empty.
        return allFragments.indexOf(currentFragment);
    }

    /**
     * Returns false when there is no history or the current fragment is an ConfirmationFragment; callers treat
     * false as leaving the flow.
     */
    public boolean showPreviousFragment(Bundle bundle) {
        // The running API call is cancelled before any check, so even a refused back step cancels
        // it.
        ApiManager.getInstance().cancelCurrentCall();
        if (previousFragment.isEmpty()) {
            return false;
        }
        if (currentFragment instanceof ConfirmationFragment) { //going back from this fragment is not allowed
            return false;
        } else {
            // The history is used as a stack: the last fragment pushed is removed and shown with
            // the backward animation.
            Fragment lastFragment = previousFragment.get(previousFragment.size() - 1);
            previousFragment.remove(previousFragment.size() - 1);
            showFragment(lastFragment, bundle, true);
        }

        return true;
    }
}
