/*
 * Holds one coupon record as an immutable data class, with dates, status flags and identifiers
 * kept as plain strings and monetary figures as Double values.
 */
package com.common.goods.bean

/**
 * Every parameter is non-null with no default, so all 26 values must be supplied; creatorId and
 * modifierId accept any non-null type.
 */
data class ShpCoupon(
    val companyId: String,
    val couponDirectional: String,
    val couponDiscount: Double,
    val couponEndDate: String,
    val couponEndValidity: String,
    val couponFullAmount: Double,
    val couponIssue: Int,
    val couponMaxDiscount: Double,
    val couponName: String,
    val couponNo: String,
    val couponPreferentialType: String,
    val couponReduceAmount: Double,
    val couponRule: String,
    val couponStartDate: String,
    val couponStartValidity: String,
    val couponState: String,
    val couponType: String,
    val createTime: String,
    val creatorId: Any,
    val id: String,
    val isDel: String,
    val modifierId: Any,
    val modifyTime: String,
    val skuId: String,
    val ultimateStatus: String,
    val useState: String
)
