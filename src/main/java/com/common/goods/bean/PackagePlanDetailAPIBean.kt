/*
 * Holds a package plan response: a code, a message and a nullable package list.
 */
package com.common.goods.bean

import java.util.ArrayList

data class PackagePlanDetailAPIBean(
    val code: String?,
    val message: String?,
    val shpSkuPackage: ArrayList<PackagePlanDetailBean>?
)
