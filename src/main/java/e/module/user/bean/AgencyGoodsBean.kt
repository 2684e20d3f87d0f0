/*
 * Pairs a response code and message with the returned expert SKU list.
 */
package e.module.user.bean

import java.util.ArrayList

data class AgencyGoodsBean(
    val code: String,
    val expertSku: ArrayList<ExpertSku>,
    val message: String
)
