/*
 * Carries one farmland record as an immutable data class whose constructor properties define
 * equality, hashing, destructuring and copy, while four mutable region names sit outside that
 * contract. The region names start empty and are meant to be assigned after construction. The
 * hand-written toString reports only the constructor values.
 */
package e.module.business.bean

data class BbiFarmlandInformation(
    val address: String,
    val altitude: Double,
    val annualRainfall: Double,
    val area: Double,
    val createTime: String,
    val createUserId: String,
    val croppingSystem: String,
    val drainageAbility: String,
    val farmlandName: String,
    val frostFreePeriod: Double,
    val groundwaterLevel: Double,
    val id: String,
    val irrigationAbility: String,
    val irrigationMode: String,
    val isDel: String,
    val latitude: Double,
    val longitude: Double,
    val memberId: String,
    val terrain: String,
    val updateTime: String,
    val updateUserId: String,
    val waterConveyanceMode: String,
    val waterSource: String
) {
    /**
     * These are declared in the class body, so equals, hashCode and copy ignore them: two records
     * with identical constructor values but different provinceName compare equal, and copy()
     * returns one whose four names are reset to "".
     */
    var provinceName: String = ""
    var cityName: String = ""
    var areaName: String = ""
    var villageName: String = ""

    // String values are quoted; the region names are not included
    override fun toString(): String {
        // Numeric fields print with Kotlin's Double formatting, so an area of 12 appears as 12.0.
        return "BbiFarmlandInformation(address='$address', altitude=$altitude, annualRainfall=$annualRainfall, " +
                "area=$area, createTime='$createTime', createUserId='$createUserId', " +
                "croppingSystem='$croppingSystem', drainageAbility='$drainageAbility', " +
                "farmlandName='$farmlandName', frostFreePeriod=$frostFreePeriod, " +
                "groundwaterLevel=$groundwaterLevel, id='$id', irrigationAbility='$irrigationAbility', " +
                "irrigationMode='$irrigationMode', isDel='$isDel', latitude=$latitude, longitude=$longitude, " +
                "memberId='$memberId', terrain='$terrain', updateTime='$updateTime', " +
                "updateUserId='$updateUserId', waterConveyanceMode='$waterConveyanceMode', " +
                "waterSource='$waterSource')"
    }
}
