/*
 * Immutable record of one earlier crop grown on a farmland; yield and fertilization amount are
 * doubles, while every time field is a plain string.
 */
package e.module.business.bean

data class BbiFarmlandPreviousCropsNformation(
    val cropId: String,
    val cropName: String,
    val cropYield: Double,
    val disasterCondition: String,
    val entryTime: String,
    val farmlandId: String,
    val fertilizationAmount: Double,
    val harvestTime: String,
    val id: String,
    val seedingStartTime: String
)
