package e.module.user.bean

/**
 * Every field here is non-nullable, unlike the nullable balance response fields.
 */
data class UpdateQualificationImageBean(
    val code: String, //code	返回编码
    val fileUrl: String, //fileUrl	资质文件URL
    val message: String //message	返回消息
)
