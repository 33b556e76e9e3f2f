package com.obdezo.hualianpartner.entity

import java.io.Serializable

/**
 * @describe:   首页分类
 */
data class HomeTypeEntity(
    val type: Int,
    val name: String,
    val titleColor: Int,
    val icon: Int,
    val buttonBg: Int
) : Serializable
