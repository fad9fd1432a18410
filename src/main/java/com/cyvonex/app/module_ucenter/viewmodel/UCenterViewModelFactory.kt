/*
 * Gives ViewModelProvider a UCenterViewModel bound to the given Application, whatever class is
 * requested, through an unchecked cast.
 */
package com.cyvonex.app.module_ucenter.viewmodel

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class UCenterViewModelFactory (var application: Application) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T = UCenterViewModel(application) as T
}
