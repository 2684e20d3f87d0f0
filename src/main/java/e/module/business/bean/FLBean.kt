/*
 * Immutable pair of a name and a Double score, compared by value.
 */
package e.module.business.bean

data class FLBean(
    val name: String,
    val score: Double,

)
