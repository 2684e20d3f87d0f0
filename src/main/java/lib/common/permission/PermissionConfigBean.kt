package lib.common.permission

/**
 * One permission group of a permission-*.json asset. requestState is set by the describe step:
 * 2 = the user agreed to the description (request now), 3 = described before or declined.
 */
data class PermissionConfigBean(
    var key: String? = null,
    var title: String? = null,
    var describe: String? = null,
    var permissions: ArrayList<String>? = null,
    var requestState: Int = 0
)
