/*
 * Reads series, series details and chapter lists as JSON over blocking HTTP and builds page image
 * URLs, all from the base address in SerialConfig as it stands at call time.
 */
package com.albevex.jiongciyuan.homepage

import com.albevex.jiongciyuan.SerialConfig
import com.albevex.jiongciyuan.homepage.bean.BookBean
import com.albevex.jiongciyuan.homepage.bean.BookItemBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.lang.reflect.Type
import java.net.HttpURLConnection
import java.net.URL

/** Blocking reads from the comics server at [SerialConfig.serverUrl]: call them off the main thread. */
object ComicsApi {
    private val gson = Gson()

    /**
     * Any status other than 200 becomes an IOException; the connection is closed in finally on
     * both success and failure.
     */
    private fun <T> get(path: String, type: Type): T {
        val connection = URL(SerialConfig.serverUrl + path).openConnection() as HttpURLConnection
        connection.connectTimeout = 5000
        connection.readTimeout = 10000
        try {
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                throw IOException("GET $path: HTTP ${connection.responseCode}")
            }
            return connection.inputStream.reader().use { gson.fromJson(it, type) }
        } finally {
            connection.disconnect()
        }
    }

    /**
     * An anonymous TypeToken subclass keeps the List element type, which Gson needs to build
     * BookItemBean items.
     */
    fun series(): List<BookItemBean> =
        get("/api/v1/series", object : TypeToken<List<BookItemBean>>() {}.type)

    fun seriesDetail(id: String): BookItemBean = get("/api/v1/series/$id", BookItemBean::class.java)

    fun books(seriesId: String): List<BookBean> =
        get("/api/v1/series/$seriesId/books", object : TypeToken<List<BookBean>>() {}.type)

    /**
     * Only builds the address and makes no request.
     */
    fun pageUrl(bookId: String, page: Int) = "${SerialConfig.serverUrl}/api/v1/books/$bookId/pages/$page"
}
