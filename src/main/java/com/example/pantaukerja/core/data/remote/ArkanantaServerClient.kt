package com.example.pantaukerja.core.data.remote

import javax.inject.Inject
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

/**
 * JSON over HTTP to the Arkananta server. Its address is one setting: the system property
 * [BASE_URL_PROPERTY], else [DEFAULT_BASE_URL] on this machine.
 */
class ArkanantaServerClient @Inject constructor() {

    private val baseUrl: String
        get() = System.getProperty(BASE_URL_PROPERTY) ?: DEFAULT_BASE_URL

    fun postJson(path: String, body: JSONObject): JSONObject = request("POST", path, body)

    fun getJson(path: String): JSONObject = request("GET", path, null)

    private fun request(method: String, path: String, body: JSONObject?): JSONObject {
        val conn = URL(baseUrl + path).openConnection() as HttpURLConnection
        try {
            conn.requestMethod = method
            conn.connectTimeout = 5000
            conn.readTimeout = 10000
            conn.setRequestProperty("Accept", "application/json")
            if (body != null) {
                conn.doOutput = true
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                conn.outputStream.use { it.write(body.toString().toByteArray(Charsets.UTF_8)) }
            }
            val code = conn.responseCode
            val stream = if (code in 200..299) conn.inputStream else conn.errorStream
            val text = stream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() }.orEmpty()
            if (code !in 200..299) throw java.io.IOException("HTTP $code: $text")
            return JSONObject(text)
        } finally {
            conn.disconnect()
        }
    }

    companion object {
        const val BASE_URL_PROPERTY = "arkananta.baseUrl"
        const val DEFAULT_BASE_URL = "http://127.0.0.1:8765"
    }
}
