/*
 * One category record plus mutable state held outside the constructor.
 */
package e.module.user.bean

import java.util.ArrayList

data class CategoryBean(
    val categoryNo: String,
    val createTime: String,
    val creatorId: String,
    val expertCategoryName: String,
    val id: String,
    val isDel: Int,
    val modifierId: String,
    val modifyTime: String,
    val parentId: String,
    val reorder: Int
) {
    /**
     * Body properties like this are left out of equals, hashCode, toString and copy.
     */
    var select = false
    /**
     * Starts empty for each instance.
     */
    var categoryList = ArrayList<CategoryBean>()
}
