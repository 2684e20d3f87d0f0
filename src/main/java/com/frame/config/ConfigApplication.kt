package com.frame.config

import android.app.Application
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.Utils
import com.frame.core.code.application.APPManager
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * Sets up the framework for each Application instance: application holder, utilcode, refresh header and footer, ARouter.
 */
open class ConfigApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        onAppCreate(this)
    }

    open fun onApplication(): Boolean = true

    open fun enableDEBUG(): Boolean = false

    open fun onAppCreate(application: Application) {
        APPManager.application = application
        Utils.init(application)
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ -> ClassicsHeader(context) }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ -> ClassicsFooter(context) }
        registerRouteTables()
        if (enableDEBUG()) {
            ARouter.openLog()
            ARouter.openDebug()
        }
        ARouter.init(application)
    }

    /**
     * Registers the generated route tables, as the arouter-register build plugin would; this must
     * come before ARouter.init, whose own setup already looks up arouter-api's routes.
     */
    private fun registerRouteTables() {
        val register = LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java)
        register.isAccessible = true
        ROUTE_TABLES.forEach { register.invoke(null, "com.alibaba.android.arouter.routes.ARouter\$\$$it") }
    }

    private companion object {
        val ROUTE_TABLES = listOf(
            "Root\$\$arouterapi", "Providers\$\$arouterapi", "Root\$\$app", "Interceptors\$\$app", "Providers\$\$app"
        )
    }
}
