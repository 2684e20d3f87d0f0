/*
 * Receives the dialog's choice: how many SKUs were selected and their ids as a JSON string.
 */
package e.module.business.dialog

interface RecommendSkuInterface {
    fun onRecommendSkuSelect(skuNum: Int, skuValue: String)
}
