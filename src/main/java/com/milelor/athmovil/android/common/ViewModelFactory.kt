package com.milelor.athmovil.android.common

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * The `viewModelFactory` function creates a ViewModel
 * by invoking the provided initializer.
 *
 * @param VM The type of the view model.
 * @param initializer The lambda function used to create a new instance of the view model.
 * @return The created ViewModelProvider.Factory instance.
 **/
internal fun <VM : ViewModel> viewModelFactory(initializer: () -> VM): ViewModelProvider.Factory {
    return object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is ignored, so every request gets a fresh instance from initializer,
            // whatever class was asked for.
            return (initializer() as? T)!!
        }
    }
}
