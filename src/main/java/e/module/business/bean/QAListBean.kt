/*
 * Holds fertilizer and plant-protection application lists, each null until assigned.
 */
package e.module.business.bean

class QAListBean {
    var expertFertilizerApplyList: ArrayList<QAItemBean>? = null
    var expertPlantProtectionApplyList: ArrayList<QAItemBean>? = null
}
