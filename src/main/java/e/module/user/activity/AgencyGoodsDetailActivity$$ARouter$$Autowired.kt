/*
 * Sets AgencyGoodsDetailActivity's id from the launching intent's string extra "id". The
 * serialization service is looked up first, and the target is cast, which throws for other types.
 */
package e.module.user.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `AgencyGoodsDetailActivity$$ARouter$$Autowired` :
    ISyringe {
	private var serializationService: SerializationService? = null;
	override fun inject(target: Any?) {
		serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
		target as AgencyGoodsDetailActivity
		 target.id = target.intent.getStringExtra("id")
	}
}
