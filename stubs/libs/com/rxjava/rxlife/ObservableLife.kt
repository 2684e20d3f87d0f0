// Stand-in for rxlife-rxjava3's com.rxjava.rxlife.ObservableLife: subscribes like an Observable and
// disposes the subscription when the owner's lifecycle reaches ON_DESTROY.
package com.rxjava.rxlife

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.internal.disposables.DisposableHelper
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.LambdaObserver
import java.util.concurrent.atomic.AtomicReference

class ObservableLife<T> internal constructor(
    private val upstream: Observable<T>,
    private val owner: LifecycleOwner
) {
    fun subscribe(onNext: Consumer<in T>): Disposable =
        subscribe(onNext, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION)

    fun subscribe(onNext: Consumer<in T>, onError: Consumer<in Throwable>): Disposable =
        subscribe(onNext, onError, Functions.EMPTY_ACTION)

    fun subscribe(onNext: Consumer<in T>, onError: Consumer<in Throwable>, onComplete: Action): Disposable {
        val observer = LambdaObserver<T>(onNext, onError, onComplete, Functions.emptyConsumer())
        subscribe(observer)
        return observer
    }

    fun subscribe(observer: Observer<in T>) {
        upstream.subscribe(LifeObserver(observer, owner.lifecycle))
    }

    private class LifeObserver<T>(
        private val downstream: Observer<in T>,
        private val lifecycle: Lifecycle
    ) : AtomicReference<Disposable>(), Observer<T>, Disposable, LifecycleEventObserver {

        override fun onSubscribe(d: Disposable) {
            if (!DisposableHelper.setOnce(this, d)) return
            // Off the main thread this posts the lifecycle registration and goes straight on, so
            // upstream items can arrive before the observer is added; rxlife instead blocks the
            // subscribing thread until the main thread has added its observer.
            onMain {
                if (lifecycle.currentState == Lifecycle.State.DESTROYED) dispose()
                else if (!isDisposed) lifecycle.addObserver(this)
            }
            downstream.onSubscribe(this)
        }

        override fun onNext(t: T) {
            if (!isDisposed) downstream.onNext(t)
        }

        override fun onError(e: Throwable) {
            if (isDisposed) return
            finish()
            downstream.onError(e)
        }

        override fun onComplete() {
            if (isDisposed) return
            finish()
            downstream.onComplete()
        }

        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_DESTROY) dispose()
        }

        override fun dispose() {
            DisposableHelper.dispose(this)
            onMain { lifecycle.removeObserver(this) }
        }

        override fun isDisposed() = get() === DisposableHelper.DISPOSED

        private fun finish() {
            lazySet(DisposableHelper.DISPOSED)
            onMain { lifecycle.removeObserver(this) }
        }

        private fun onMain(block: () -> Unit) {
            if (Looper.myLooper() == Looper.getMainLooper()) block() else Handler(Looper.getMainLooper()).post(block)
        }
    }
}
