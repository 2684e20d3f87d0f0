package com.frame.core.code.freme

import android.os.Bundle

/**
 * Creates P from the type argument and attaches this fragment as its view before the view exists.
 */
abstract class BaseMVPFragment<P : BasePresenter<*, *>> : BaseFragment() {

    lateinit var presenter: P
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        presenter = newTypeArgument(javaClass, BaseMVPFragment::class.java, 0)
        presenter.attachView(this)
        super.onCreate(savedInstanceState)
    }
}
