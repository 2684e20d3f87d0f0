/*
 * Fills AgencyGoodsActivity's orderType from the launching intent. The int extra is read with the
 * field's current value, or 0 when that is null, as the fallback, so a missing extra leaves the
 * field unchanged or sets it to 0.
 */
package e.module.user.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `AgencyGoodsActivity$$ARouter$$Autowired` :
    ISyringe {
	private var serializationService: SerializationService? = null;
	override fun inject(target: Any?) {
		serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
		// The cast throws if the target is any other type.
		target as AgencyGoodsActivity
		 target.orderType = target.intent.getIntExtra("orderType",target.orderType?:0)
	}
}
