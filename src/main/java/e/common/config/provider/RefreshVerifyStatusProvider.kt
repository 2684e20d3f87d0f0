package e.common.config.provider

import com.alibaba.android.arouter.facade.template.IProvider

/** Re-reads the expert's verification status from the server. */
interface RefreshVerifyStatusProvider : IProvider {
    fun onRefresh(invoke: (status: Int?, message: String?) -> Unit)
}
