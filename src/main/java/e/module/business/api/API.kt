/*
 * Holds the relative endpoint paths, all under "/api/", as compile-time string constants in a
 * singleton with no state or behaviour of its own. Because each is a const val, callers receive
 * the literal text inlined where they use it, so changing a path here needs those callers to be
 * recompiled.
 */
package e.module.business.api

object API {
    const val GET_USER_QA_LIST = "/api/getProblemList"
    const val EXPERT_REPLY_USER_QA = "/api/expertReplyProblem"
    const val EXPERT_DELETE_REPLY = "/api/apiRemoveExpertReply"
    const val EXPERT_DELETE_COMMENT = "/api/apiRemoveReplyComment"
    const val GET_USER_QA_DETAIL = "/api/getProblemInfo"
    const val REPLY_USER_COMMENT = "/api/replyComments"
    const val REPLY_EXPERT_COMMENT = "/api/replyExpert"
    /**
     * These three goods-list paths are separate constants, so each caller picks its endpoint by
     * which constant it references rather than by a parameter.
     */
    const val POST_GET_QA_CAN_RECOMMEND_GOODS_LIST = "/api/getProblemBbiExpertSkuList"
    const val POST_GET_CF_CAN_RECOMMEND_GOODS_LIST = "/api/getBbiExpertSkuList"
    const val POST_GET_AI_CAN_RECOMMEND_GOODS_LIST = "/api/getAiBbiExpertSkuList"
    const val POST_GET_CONFIGURE_FERTILIZER_QA_LIST = "/api/getExpertFertilizerApplyList"
    const val POST_GET_CONFIGURE_FERTILIZER_QA_DETAIL = "/api/getExpertFertilizerApplyInfo"
    const val POST_SAVE_CONFIGURE_FERTILIZER_EXPERT_ADVICE = "/api/saveExpertFertilizerFormula"
    const val POST_GET_CROP_PROTECTION_QA_LIST = "/api/getExpertPlantProtectionApplyList"
    const val POST_GET_CROP_PROTECTION_QA_DETAIL = "/api/getExpertPlantProtectionApplyInfo"
    const val POST_SAVE_CROP_PROTECTION_EXPERT_ADVICE = "/api/saveExpertPlantProtectionResult"
}
