package com.frame.core.code.freme

import android.os.Bundle

/**
 * Creates P from the type argument and attaches this activity as its view before initView runs.
 */
abstract class BaseMVPActivity<P : BasePresenter<*, *>> : BaseActivity() {

    private lateinit var mPresenter: P

    val presenter: P
        @JvmName("presenter") get() = mPresenter

    fun getPresenter(): P = mPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        mPresenter = newTypeArgument(javaClass, BaseMVPActivity::class.java, 0)
        mPresenter.attachView(this)
        super.onCreate(savedInstanceState)
    }
}
