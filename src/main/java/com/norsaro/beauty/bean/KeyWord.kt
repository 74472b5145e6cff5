package com.norsaro.beauty.bean

/*关键字*/
data class KeyWord(
    val id: String,
    val indexProductId: String,
    val indexProductTime: String,
    val keyword: String,
    val keywordEn: String,
    val keywordFilter: String,
    val keywordTw: String,
    val updateTime: String
)
