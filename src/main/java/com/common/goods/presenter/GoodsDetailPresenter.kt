/*
 * Fetches goods detail through the model and rewrites planDetail into a readable text block on the
 * io thread before handing the bean to the view. The planting-plan list takes precedence over the
 * package list. When both are null or empty, planDetail keeps whatever the server sent. Success
 * and failure both reach the view on the main thread, and the subscription is tied to the view's
 * lifecycle through RxLife.
 */
package com.common.goods.presenter

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.common.goods.contract.GoodsDetailContract
import com.common.goods.model.GoodsDetailModel
import com.frame.config.extension.errorMessage
import com.frame.core.code.freme.BasePresenter
import com.rxjava.rxlife.RxLife
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class GoodsDetailPresenter : BasePresenter<GoodsDetailModel, GoodsDetailContract.View>() {

    //第一层 业务触发MVP请求
    fun requestGoodsDetail(domain: String, id: String, token: String?, skuPreSaleId: String?,nowPosition: String?,
                           isTowns: String?) {
        LogUtils.e("ssssssss")
        mModel.requestGoodsDetail(domain,id,token,skuPreSaleId,nowPosition,isTowns)
            .map {
                // Each plan adds its growth cycle, then four indented headings each followed by
                // its items, then its growth date. A heading is written even when its list is
                // null. Example: one plan with cycle A, one operation x, no other items and date D
                // gives
                // \n\nA\n\t\t生产作业\n\t\t\t\tx\n\t\t防治标靶\n\t\t推荐药品/药剂（成分含量）\n\t\t作业目标\n\n\nD\n.
                if (it.shpSpuPlantingPlan!=null && !it.shpSpuPlantingPlan.isNullOrEmpty()){
                    it.planDetail=""
                    for (i in it.shpSpuPlantingPlan.indices){
                        val shpSpuPlantingPlanBean = it.shpSpuPlantingPlan[i]
                        it.planDetail+="\n\n"+shpSpuPlantingPlanBean.growthCycle+"\n"
                        it.planDetail+="\t\t"+"生产作业"+"\n"
                        val shpSpuProductionOperationList = shpSpuPlantingPlanBean.shpSpuProductionOperationList
                        shpSpuProductionOperationList?.forEach {shpSpuProductionOperation->
                            it.planDetail+="\t\t\t\t"+shpSpuProductionOperation.productionOperation+"\n"
                        }
                        it.planDetail+="\t\t"+"防治标靶"+"\n"
                        val shpSpuPreventingTargetsList = shpSpuPlantingPlanBean.shpSpuPreventingTargetsList
                        shpSpuPreventingTargetsList?.forEach {shpSpuPreventingTargets ->
                            it.planDetail+="\t\t\t\t"+shpSpuPreventingTargets.preventingTargets+"\n"
                        }
                        it.planDetail+="\t\t"+"推荐药品/药剂（成分含量）"+"\n"
                        val shpSpuRecommendedProductsList = shpSpuPlantingPlanBean.shpSpuRecommendedProductsList
                        shpSpuRecommendedProductsList?.forEach {shpSpuRecommendedProducts ->
                            it.planDetail+="\t\t\t\t"+shpSpuRecommendedProducts.recommendedProducts+"\n"
                        }
                        it.planDetail+="\t\t"+"作业目标"+"\n"
                        val shpSpuOperativeGoalsList = shpSpuPlantingPlanBean.shpSpuOperativeGoalsList
                        shpSpuOperativeGoalsList?.forEach {shpSpuOperativeGoals ->
                            it.planDetail+="\t\t\t\t"+shpSpuOperativeGoals.operativeGoals+"\n"
                        }
                        it.planDetail+="\n"+shpSpuPlantingPlanBean.growthDate+"\n"
                    }
                }else if (it.shpSkuPackage!=null && !it.shpSkuPackage.isNullOrEmpty()){
                    // As in the plan branch, planDetail is reset before appending, so the server's
                    // value is dropped. Each bound SKU name then goes on its own line after a
                    // blank-line prefix.
                    it.planDetail=""
                    it.planDetail+="\n\n"
                    for (shpSkuPackageBean in it.shpSkuPackage) {
                        it.planDetail+=""+shpSkuPackageBean.bindingSkuName+"\n"
                    }

                }
                it
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .to(RxLife.to(mView))
            .subscribe({
                LogUtils.e("11111  ${GsonUtils.toJson(it)}")
                mView.requestGoodsDetailFinish(it)
            },{
                LogUtils.e("22222")
                // The throwable is turned into a message string with errorMessage before it
                // reaches the view.
                mView.requestGoodsDetailError(it.errorMessage()) })
    }
}
