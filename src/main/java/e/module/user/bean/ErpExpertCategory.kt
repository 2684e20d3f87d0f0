/*
 * Links an expert id to a category id, with two levels of category names and creation and
 * modification metadata.
 */
package e.module.user.bean

class ErpExpertCategory {
    val createTime: String?=null
    val creatorId: Any?=null
    val expertCategoryId: String?=null
    val expertCategoryNameOne: String?=null
    val expertCategoryNameTwo: String?=null
    val expertId: String?=null
    val id: String?=null
    /**
     * An Int here, while ErpExpert declares its isDel as a String.
     */
    val isDel: Int?=null
    val modifierId: Any?=null
    val modifyTime: String?=null
    val parentId: Any?=null
}
