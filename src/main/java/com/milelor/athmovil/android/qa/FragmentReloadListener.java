package com.milelor.athmovil.android.qa;

/**
 * Callback for a fragment to reload its UI components.
 *
 */
public interface FragmentReloadListener {

    void onFragmentReload();

}
