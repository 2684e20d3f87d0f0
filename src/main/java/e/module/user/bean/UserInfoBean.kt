/*
 * Holds a user-info response: result code and message, an expert record, and its category and
 * image lists.
 */
package e.module.user.bean

class UserInfoBean {

    /**
     * Every property starts null and has a private setter, so code outside this class can read but
     * not assign it.
     */
    var code: String? = null
        private set
    var erpExpert: ErpExpert? = null
        private set
    var message: String? = null
        private set
    var erpExpertCategoryList: List<ErpExpertCategory>? = null
        private set
    var erpExpertImgList: List<ErpExpertImg>? = null
        private set

}
