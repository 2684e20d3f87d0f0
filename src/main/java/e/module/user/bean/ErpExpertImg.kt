/*
 * Ties one image URL to an expert id and creation time.
 */
package e.module.user.bean

class ErpExpertImg {
    val createTime: String?=null
    val expertId: String?=null
    val imageUrl: String?=null
}
