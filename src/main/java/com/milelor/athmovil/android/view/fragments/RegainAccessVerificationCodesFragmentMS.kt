package com.milelor.athmovil.android.view.fragments

/**
 * Declares no members and no supertype, so it is not a Fragment.
 */
class RegainAccessVerificationCodesFragmentMS{}
