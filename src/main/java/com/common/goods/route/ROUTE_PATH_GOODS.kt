/*
 * Route path constants for the goods module, all built on one group prefix.
 */
package com.common.goods.route

object ROUTE_PATH_GOODS {

    /**
     * 商品
     */
    private const val DEFAULT_ROUTE_GROUP = "/common_module_goods"

    const val GOODS_DETAIL_ACTIVITY = "$DEFAULT_ROUTE_GROUP/GoodsDetailActivity"

}
