/*
 * Lets ViewModelProvider build a PreferredViewModel, which has no no-argument constructor, by
 * passing in the Application.
 */
package com.cyvonex.app.preferred.viewModel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class PreferredViewModelFactory(var application: Application):ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return PreferredViewModel(application) as T
    }
}
