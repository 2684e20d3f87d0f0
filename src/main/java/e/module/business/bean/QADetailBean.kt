/*
 * Groups a response's farmland record, previous crops, soil test results and fertilizer advice
 * with its code and message.
 */
package e.module.business.bean

data class QADetailBean(
    val bbiFarmlandInformation: BbiFarmlandInformation,
    val bbiFarmlandPreviousCropsNformation: List<BbiFarmlandPreviousCropsNformation>,
    val bbiSoilTestingResult: List<BbiSoilTestingResult>,
    val code: String,
    val expertFertilizerApplyInfo: List<ExpertFertilizerApplyInfo>,
    val message: String
)
