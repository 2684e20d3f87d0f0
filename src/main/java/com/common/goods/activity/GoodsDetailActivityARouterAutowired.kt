/*
 * Copies route parameters from the launching Intent into the matching public fields of
 * GoodsDetailActivity, one string extra per field, each under the field's own name. inject has to
 * run before the activity reads those fields. A missing extra overwrites the field's empty-string
 * default with null.
 */
package com.common.goods.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `GoodsDetailActivity$$ARouter$$Autowired`() : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // The cast throws ClassCastException if target is not a GoodsDetailActivity.
    val substitute = target as GoodsDetailActivity
    substitute.domain = substitute.intent.getStringExtra("domain")
    substitute.isTowns = substitute.intent.getStringExtra("isTowns")
    substitute.id = substitute.intent.getStringExtra("id")
    substitute.token = substitute.intent.getStringExtra("token")
    substitute.memberID = substitute.intent.getStringExtra("memberID")
    substitute.skuPreSaleId = substitute.intent.getStringExtra("skuPreSaleId")
    substitute.nowPosition = substitute.intent.getStringExtra("nowPosition")
    substitute.loginPageRoute = substitute.intent.getStringExtra("loginPageRoute")
  }
}
