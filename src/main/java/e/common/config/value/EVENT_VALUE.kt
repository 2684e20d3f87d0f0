/*
 * String names for the event that checks whether farmland and crop data are both done, and its
 * finish event.
 */
package e.common.config.value

object EVENT_VALUE {

    //检测数据(作物和农田)是否都完成
    const val CHECK_FARMLAND_AND_CROP_DATA = "CHECK_FARMLAND_AND_CROP_DATA"
    const val CHECK_FARMLAND_AND_CROP_DATA_FINISH = "CHECK_FARMLAND_DATA_FINISH"
}
