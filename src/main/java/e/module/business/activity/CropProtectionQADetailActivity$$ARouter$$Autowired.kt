/*
 * Runs when ARouter injects a CropProtectionQADetailActivity, and copies the launching intent's
 * "id", "applyID" and "status" extras into the activity's fields of the same names.
 */
package e.module.business.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CropProtectionQADetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(o: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target = o as CropProtectionQADetailActivity
        target.id = target.intent.getStringExtra("id")
        target.applyID = target.intent.getStringExtra("applyID")
        // A missing "status" extra leaves the field's current value, but a missing "id" or
        // "applyID" makes that field null.
        target.status = target.intent.getIntExtra("status", target.status)
    }
}
