package com.vallelia.news.splashlibrary.bean

/** The splash server's config answer, as Gson decodes it. */
class BeanResponse(
    var statusCode: Int = 0,
    var errorMsg: String? = null,
    var data: List<DataBean> = emptyList()
) {
    /**
     * One rotation entry. extendDataMap holds "sequence" (SDK names) and "self" (an own ad);
     * oldSelfDataMap the own ad of the other types.
     */
    class DataBean(
        var isAdIsOpen: Boolean = false,
        var adSupportType: String? = null,
        var adVid: String? = null,
        var extendDataMap: Map<String, Any> = emptyMap(),
        var oldSelfDataMap: Map<String, Any> = emptyMap()
    )
}
