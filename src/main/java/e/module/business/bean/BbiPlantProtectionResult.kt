/*
 * Immutable plant-protection result that pairs a crop image URL with AI identification text,
 * symptoms and treatment.
 */
package e.module.business.bean

data class BbiPlantProtectionResult(
    val cropsName: String,
    val imgUrl: String,
    val aiIdentifyContent: String,
    val cropSymptoms: String,
    val cropRegular: String,
    val cropTreatment: String
)
