package com.frame.core.code.freme

import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import butterknife.ButterKnife
import butterknife.Unbinder
import com.alibaba.android.arouter.launcher.ARouter
import com.frame.core.code.annotation.RouterTransfer
import com.gyf.immersionbar.ImmersionBar

/**
 * onCreate order: content view, route extras (for @RouterTransfer(onTransfer = true)), ButterKnife,
 * status bar, initView, initData.
 */
abstract class BaseActivity : AppCompatActivity() {

    private var unbinder: Unbinder? = null

    abstract fun createContentView(): Int

    open fun initView(savedInstanceState: Bundle?) {}

    open fun initData(savedInstanceState: Bundle? = null) {}

    open fun initStatusBar() {
        ImmersionBar.with(this)
            .statusBarColorInt(Color.WHITE)
            .statusBarDarkFont(true, 0.2f)
            .fitsSystemWindows(true)
            .init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(createContentView())
        if (javaClass.getAnnotation(RouterTransfer::class.java)?.onTransfer == true) {
            ARouter.getInstance().inject(this)
        }
        unbinder = ButterKnife.bind(this)
        initStatusBar()
        initView(savedInstanceState)
        initData(savedInstanceState)
    }

    override fun onDestroy() {
        unbinder?.unbind()
        unbinder = null
        super.onDestroy()
    }
}
