/*
 * Describes one sku: its name, prices, text and image URL.
 */
package e.module.business.bean

data class SkuBean(
    val id: String,
    val skuPrice: String,
    val skuSharerDescribe: String,
    val skuName: String,
    val storePrice: String,
    val skuExplain: String,
    val imgUrl: String,
    val unitPrice: String
){
  /**
   * Outside the constructor, so equality and copy ignore it; starts false.
   */
  var select:Boolean=false
}
