package e.common.config.value

/**
 * 加密相关value
 *  */
object ENCRYP_VALUE {
    //加密-sign Key
    const val ENCRYPT_SIGN_PUB_KEY =
        "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDk9AbMLOAD+Ay2daYS+GwkgwyUxlsCi7SBa6tQZjAK4Vbd/l/dZTnqv2tZLD4EpZSO2CEb/KX5CUvK8pq/htE+LJ+UmqLyKD5wAVkp2qixpZPTpidFT3WPEOhHgw3oPau1kwlJJXGsG1E2CQHS4aOUNvcp2w5POpEyWVYdsj7pewIDAQAB"

    //param 参数 公钥加密
    const val ENCRYPT_PARAM_PUB_KEY =
        "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCRWYjsJBs7SPkTzwfAVLZT3/am6FaV99aFtEmsc7rrHS7ITpGj8TRv//0Ah6E10uudUI2mAis0L7o52CZ+0+4qTatlDtlbDXgraw4vcduwFuBU70Qx8DJf3adA6G6wi845+0m98fBRTtQGgEhr+3z5KmSFIdIwnAq4NmaZ+AuNnQIDAQAB"
}
