/*
 * Wraps a list of CategoryBean entries with a code and a message.
 */
package e.module.user.bean

data class ExpertCategoryBean(
    val bbiExpertCategory: ArrayList<CategoryBean>,
    val code: String,
    val message: String
)
