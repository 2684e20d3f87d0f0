/*
 * Wraps a response code and message around a list of SkuBean entries.
 */
package e.module.business.bean

data class RecommendGoodsBean(
    val code: String,
    val expertSku: ArrayList<SkuBean>,
    val message: String
)
