/*
 * Pairs a response code and message with the ProblemInfo of one question.
 */
package e.module.business.bean

data class UserQADetailBean(
    val code: String,
    val message: String,
    val problemInfo: ProblemInfo
)
