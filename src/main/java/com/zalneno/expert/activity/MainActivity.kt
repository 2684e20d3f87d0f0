/*
 * Hosts the two-tab home screen. On creation it starts the token check, which either stores the
 * returned token or logs the user out.
 */
package com.zalneno.expert.activity

import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.zalneno.expert.R
import com.zalneno.expert.TokenService
import com.zalneno.expert.bean.TabBean
import com.zalneno.push.PushHelper
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.frame.core.code.freme.BaseActivity
import com.frame.core.code.storage.PreferenceUtils
import e.common.config.push.PushInfo

/**
 * This path is the one LauncherActivity navigates to.
 */
@Route(path = "/e_module_app/MainActivity")
class MainActivity : BaseActivity() {

    override fun createContentView(): Int {
        return R.layout.activity_main
    }

    override fun initView(savedInstanceState: Bundle?) {

        checkForUpdates()
        LogUtils.e("initView ")
        // Fragments are looked up by ARouter path and cast to Fragment. Their order must match the
        // tab entries below, because entry n and fragment n form tab n.
        val mFragments = ArrayList<Fragment>()
        val homeFragment = ARouter.getInstance()
            .build("/e_module_business/QAListFragment").navigation() as Fragment
        val mineFragment = ARouter.getInstance()
            .build("/e_module_user/MineFragment").navigation() as Fragment
        mFragments.add(homeFragment)
        mFragments.add(mineFragment)


        val mTabEntities = java.util.ArrayList<CustomTabEntity>()
        mTabEntities.add(
            TabBean(
                "首页",
                R.mipmap.icon_main_green,
                R.mipmap.icon_main_gray
            )
        )
        mTabEntities.add(
            TabBean(
                "我的",
                R.mipmap.icon_mine_green,
                R.mipmap.icon_mine_gray
            )
        )

        val mTabLayout = findViewById<CommonTabLayout>(R.id.tab_layout)
        // Selecting a tab shows the fragment at the same index inside frame_layout.
        mTabLayout.setTabData(mTabEntities, this, R.id.frame_layout, mFragments)

    }

    /**
     * An empty token from TokenService is treated as a logout: push is unregistered, all stored
     * preferences are cleared (not only the token), and the login page opens. Otherwise the token
     * is saved under "token", the key TokenService.currentToken reads.
     */
    private fun checkForUpdates() {
        TokenService.start {
            if (TextUtils.isEmpty(it)) {
                // 注销push
                PushHelper.unregisterPush(this, PushInfo())
                // 清空本地token
                PreferenceUtils.getInstance().clear()
                // 跳转到登陆页
                ARouter.getInstance().build("/e_module_login/LoginActivity").navigation()
            } else {
                // 保存最新的token
                PreferenceUtils.getInstance().saveParam("token", it)
            }
        }
    }
}
