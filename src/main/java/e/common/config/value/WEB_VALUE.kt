package e.common.config.value

/**
 * WEB 配置
 */
object WEB_VALUE {
    //用户协议
    const val WEB_URL_SERVICE = "http://www.farm-portal.example/end-agreement"


    //隐私政策
    const val WEB_URL_PRIVACY = "http://www.farm-portal.example/E-end-privacy"


}
