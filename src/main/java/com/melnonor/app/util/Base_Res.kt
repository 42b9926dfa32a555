/*
 * Keeps fixed lookup tables, mapping region names to numeric codes, plus a list of health advice
 * texts.
 */
package com.melnonor.app.util

object Base_Res {
    val CITY_CODE = mapOf(
        "台州市" to 331000,
        "椒江区" to 331002,
        "黄岩区" to 331003,
        "路桥区" to 331004,
        "玉环县" to 331021,
        "三门县" to 331022,
        "天台县" to 331023,
        "仙居县" to 331024,
        "温岭市" to 331081,
        "临海市" to 331082
    )
    /**
     * Unlike CITY_CODE, the city itself is keyed "台州" with 331001 rather than "台州市" with 331000,
     * and ten more cities are added.
     */
    val RATIO_CODE = mapOf(
        "台州" to 331001,
        "椒江区" to 331002,
        "黄岩区" to 331003,
        "路桥区" to 331004,
        "玉环县" to 331021,
        "三门县" to 331022,
        "天台县" to 331023,
        "仙居县" to 331024,
        "温岭市" to 331081,
        "临海市" to 331082,
        "杭州" to 330101,
        "宁波" to 330201,
        "温州" to 330301,
        "湖州" to 330501,
        "嘉兴" to 330401,
        "绍兴" to 330601,
        "金华" to 330701,
        "衢州" to 330801,
        "舟山" to 330901,
        "丽水" to 331101
    )

    /**
     * Seven strings run from the mildest advice (normal activity) to the strictest (stay indoors),
     * ending with "无", none.
     */
    val jk_point = arrayListOf("各类人群可正常活动", "极少数异常敏感人群应减少户外活动", "儿童、老年人及心脏病、呼吸系统疾病患者应减少长时间、高强度的户外锻炼。", "疾病患者避免长时间、高强度的户外锻练，一般人群适量减少户外运动", "儿童、老年人和心脏病、肺病患者应停留在室内，停止户外运动，一般人群减少户外运动。", "儿童、老年人和病人应当留在室内，避免体力消耗，一般人群应避免户外活动。", "无")
}
