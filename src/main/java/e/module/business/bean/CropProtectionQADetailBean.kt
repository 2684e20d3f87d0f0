/*
 * Response holder: code, message and two result lists.
 */
package e.module.business.bean

data class CropProtectionQADetailBean(
    val code: String,
    val message: String,
    val expertPlantProtectionApplyInfo: List<ExpertPlantProtectionApplyInfo>,
    val bbiPlantProtectionResult: List<BbiPlantProtectionResult>
)
