/*
 * Requests one agency goods detail. initView sends the injected id to the presenter, or an empty
 * string when the id is missing. Both result callbacks are empty, so neither outcome changes the
 * screen.
 */
package e.module.user.activity

import android.os.Bundle

import com.frame.core.code.annotation.RouterTransfer
import com.frame.core.code.freme.BaseMVPActivity

import e.module.user.R
import e.module.user.contract.AgencyGoodsDetailContract
import e.module.user.presenter.AgencyGoodsDetailPresenter

@RouterTransfer(onTransfer = true)
class AgencyGoodsDetailActivity : BaseMVPActivity<AgencyGoodsDetailPresenter>(),
    AgencyGoodsDetailContract.View {
    @JvmField
    var id: String? = null

    override fun createContentView(): Int {
        // This reuses the agency goods list layout.
        return R.layout.activity_agency_goods
    }

    override fun initView(savedInstanceState: Bundle?) {
        presenter.requestAgencyGoodsDetail(id ?: "")
    }

    override fun onRequestAgencyGoodsDetailFinish() {

    }

    override fun onRequestAgencyGoodsDetailError(error: String) {

    }

}
