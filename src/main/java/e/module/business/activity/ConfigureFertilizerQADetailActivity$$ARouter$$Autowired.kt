/*
 * Fills a ConfigureFertilizerQADetailActivity's route fields from its launching intent: the "id"
 * string extra and the "status" int extra.
 */
package e.module.business.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

public class `ConfigureFertilizerQADetailActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override public fun inject(`object`: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // The cast throws ClassCastException for any other target type.
    val substitute = `object` as ConfigureFertilizerQADetailActivity
    substitute.id = substitute.intent.getStringExtra("id")
    // When "status" is absent, the field keeps its current value.
    substitute.status = substitute.intent.getIntExtra("status", substitute.status)
  }
}
