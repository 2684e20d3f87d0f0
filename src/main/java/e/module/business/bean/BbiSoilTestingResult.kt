package e.module.business.bean

/**
 * 土壤测试数据记录实体
 */
data class BbiSoilTestingResult(
    val alkaliHydrolyzedNitrogen: Double,
    val availablePhosphorus: Double,
    val availablePotassium: Double,
    val createTime: String,
    val dataSources: String,
    val dataSourcesName: String,
    val farmlandId: String,
    val farmlandName: String,
    val id: String,
    val isDel: String,
    val mechanismId: Any,
    val mechanismName: Any,
    val memberName: Any,
    val phValue: Double,
    val slowlyAvailablePotassium: Double,
    val soilMoistureContent: Double,
    val soilStructure: String,
    val soilStructureName: String,
    val soilTestingApplyId: Any,
    val testTime: String,
    val totalNitrogen: Double,
    val totalPhosphorus: Double,
    val totalPotassium: Double
)
