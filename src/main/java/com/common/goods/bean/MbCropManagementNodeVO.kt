package com.common.goods.bean

import java.util.ArrayList

/**
 * 生产作业单数据
 */
data class MbCropManagementNodeVO(
    val contactInformation: String?,
    val createTime: String?,
    val cropManagementNodeImgList: ArrayList<CropManagementNodeImgBean>?,
    val id: String?,
    val isDel: Any?,
    val managementId: String?,
    val nodeContent: String?,
    val nodeName: String?,
    val nodeNumber: Int?,
    val productionOperationId: String?,
    val recordPerson: String?,
    val recordingTime: String?,
    val recordingTimes: String?
)
