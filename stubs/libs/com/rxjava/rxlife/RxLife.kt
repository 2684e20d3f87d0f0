// Stand-in for rxlife-rxjava3's com.rxjava.rxlife.RxLife: binds an Observable to a LifecycleOwner,
// as `observable.to(RxLife.to(owner))`.
package com.rxjava.rxlife

import androidx.lifecycle.LifecycleOwner
import io.reactivex.rxjava3.core.ObservableConverter

object RxLife {
    @JvmStatic
    fun <T> to(owner: LifecycleOwner): ObservableConverter<T, ObservableLife<T>> =
        ObservableConverter { upstream -> ObservableLife(upstream, owner) }
}
