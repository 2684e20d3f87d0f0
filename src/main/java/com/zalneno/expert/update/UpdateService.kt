/*
 * Supplies the fixed settings the update library reads when it checks for and downloads a new app
 * version.
 */
package com.zalneno.expert.update

import android.app.Activity
import com.common.update.UpdateConfig
import com.common.update.UpdateInterface
import com.zalneno.expert.R

object UpdateService : UpdateConfig {

    override fun checkURL() = "https://api.farmportal.example/api/updateEApp"

    override fun currentVersion() = "1.1.4"

    /**
     * Embeds the version, so the name ends in 1.1.4.apk.
     */
    override fun apkName() = "示例专家端${currentVersion()}.apk"

    override fun appIcon() = R.mipmap.ic_e_launcher

    override fun checkUpdate() = true

    override fun start(activity: Activity, ui: UpdateInterface) {
        super.start(activity, ui)
    }

}
