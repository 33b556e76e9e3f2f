// The partner API stand-in's help centre: the articles of stubs/server/data/partnerapi/help.json, listed
// a page at a time and read one by one.
package partnerapi

import com.google.gson.reflect.TypeToken

class Article(val id: String, val title: String, val content: String)

fun PartnerApiServer.helpRoutes() {
    val articles: List<Article> = data("help.json", object : TypeToken<List<Article>>() {})

    // pageNum counts from 1; a page past the end is empty.
    route("help") { call ->
        val pageNum = call.query("pageNum").toIntOrNull() ?: 0
        val pageSize = call.query("pageSize").toIntOrNull() ?: 0
        if (pageNum < 1 || pageSize < 1) return@route fail("分页参数错误")
        val rows = articles.drop((pageNum - 1) * pageSize).take(pageSize)
        ok(mapOf("rows" to rows, "total" to articles.size))
    }
    route("help/getById") { call ->
        val article = articles.firstOrNull { it.id == call.query("id") } ?: return@route fail("文章不存在")
        ok(mapOf("title" to article.title, "content" to article.content))
    }
}
