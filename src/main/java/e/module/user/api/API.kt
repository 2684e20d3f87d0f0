/*
 * Collects server endpoint paths as compile-time constants; each is a relative path starting with
 * /api, and const val lets them be used as annotation arguments.
 */
package e.module.user.api

object API {

    const val REQUEST_GOODS_DETAIL = "/api/getSkuInfo"

    const val REQUEST_USER_BALANCE_DETAIL = "/api/getExpertOrderBill"
    //申请入驻(信息暂存)
    const val REQUEST_STAGING_EXPERT_INFO = "/api/saveExpert"

    const val GET_BANK_INFO = "/api/getApiBankCodeList"

    const val POST_REFRESH_VERIFY_STATUS = "/api/getExpertStatus"

    /**
     * Differs from the staging path above only by its Info suffix, so the two are easy to confuse.
     */
    const val POST_EXPERT_INFO = "/api/saveExpertInfo"

    const val GET_EXPERT_INFO = "/api/getExpertInfo"

    //获取商品列表
    const val GET_EXPERT_AGENCY_GOODS_LIST = "/api/getExpertSkuList"

    //一级分类
    const val GET_EXPERT_CATEGORY_ONE = "/api/getExpertCategoryOne"

    //二级分类
    const val GET_EXPERT_CATEGORY_TWO = "/api/getExpertCategoryTwo"

    //必答问题
    const val GET_ASK_ME_QA_LIST = "/api/getExpertReplyList"

    //申请提现
    const val POST_GET_WITHDRAW = "/api/apiExpertWithdraw"

    //申请提现列表
    const val POST_GET_WITHDRAW_LIST = "/api/expertGetWithdraw"
}
