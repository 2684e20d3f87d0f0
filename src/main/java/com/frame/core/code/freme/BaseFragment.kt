package com.frame.core.code.freme

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import butterknife.ButterKnife
import butterknife.Unbinder
import com.alibaba.android.arouter.launcher.ARouter
import com.frame.core.code.annotation.RouterTransfer

/**
 * initView runs once the view exists. initData runs right after it when lazy loading is off,
 * otherwise the first time the fragment is resumed and visible to the user.
 */
abstract class BaseFragment : Fragment() {

    private var unbinder: Unbinder? = null
    private var savedState: Bundle? = null
    private var dataLoaded = false

    abstract fun createContentView(): Int

    open fun initStatusBar(fragment: Fragment) {}

    open fun initView(savedInstanceState: Bundle?) {}

    open fun initData(savedInstanceState: Bundle? = null) {}

    open fun openLazyLoading(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (javaClass.getAnnotation(RouterTransfer::class.java)?.onTransfer == true) {
            ARouter.getInstance().inject(this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(createContentView(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        unbinder = ButterKnife.bind(this, view)
        initStatusBar(this)
        initView(savedInstanceState)
        savedState = savedInstanceState
        if (!openLazyLoading()) {
            dataLoaded = true
            initData(savedInstanceState)
        }
    }

    override fun onResume() {
        super.onResume()
        loadLazily()
    }

    @Suppress("DEPRECATION")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && isResumed) loadLazily()
    }

    @Suppress("DEPRECATION")
    private fun loadLazily() {
        if (!dataLoaded && userVisibleHint && view != null) {
            dataLoaded = true
            initData(savedState)
        }
    }

    override fun onDestroyView() {
        unbinder?.unbind()
        unbinder = null
        dataLoaded = false
        super.onDestroyView()
    }
}
