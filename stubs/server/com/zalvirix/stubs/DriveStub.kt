/*
 * Accepts any non-empty bearer token without checking it, unlike Google Drive, and ignores the
 * fields parameter, so every file resource it returns always carries id, name, modifiedTime and
 * parents but never mimeType.
 */
package com.zalvirix.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import java.io.File
import java.net.URLDecoder
import java.time.Instant
import java.util.UUID

/**
 * Replaces Google Drive's files API (v3) for the app's hidden appDataFolder: list
 * (`q=name='…'`, `spaces=appDataFolder`), create by multipart upload, update by media upload,
 * download (`alt=media`) and delete. Files really live under `dataDir/drive/<account>/`, where
 * the account is the bearer token the sign-in stand-in hands out; requests without one get 401.
 */
object DriveStub {
    private val lock = Any()

    fun register(server: HttpServer, dataDir: File) {
        val root = File(dataDir, "drive")
        server.createContext("/drive/v3/files") { ex -> serve(ex, root, upload = false) }
        server.createContext("/upload/drive/v3/files") { ex -> serve(ex, root, upload = true) }
    }

    private fun serve(ex: HttpExchange, root: File, upload: Boolean): Unit = ex.use {
        val auth = ex.requestHeaders.getFirst("Authorization").orEmpty()
        val token = auth.removePrefix("Bearer ").trim()
        if (!auth.startsWith("Bearer ") || token.isEmpty()) return reply(ex, 401, errorBody("Invalid Credentials"))
        val dir = File(root, token.replace(Regex("[^A-Za-z0-9._-]"), "_")).apply { mkdirs() }
        val id = ex.requestURI.path.substringAfter("/files").trim('/').takeIf { it.isNotEmpty() }
        val query = ex.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }
        synchronized(lock) {
            when {
                ex.requestMethod == "GET" && id == null -> reply(ex, 200, list(dir, query))
                ex.requestMethod == "POST" && upload && id == null -> create(ex, dir)
                id != null && !File(dir, id).isFile -> reply(ex, 404, errorBody("File not found: $id"))
                ex.requestMethod == "GET" && query["alt"] == "media" -> reply(ex, 200, File(dir, id!!).readBytes(), "application/octet-stream")
                ex.requestMethod == "GET" -> reply(ex, 200, meta(dir, id!!))
                // Drive also allows a metadata-only PATCH on /drive/v3/files/{id}, but here that
                // falls through to 405.
                ex.requestMethod == "PATCH" && upload -> {
                    File(dir, id!!).writeBytes(ex.requestBody.readBytes())
                    reply(ex, 200, meta(dir, id))
                }
                ex.requestMethod == "DELETE" -> {
                    File(dir, id!!).delete()
                    File(dir, "$id.name").delete()
                    ex.sendResponseHeaders(204, -1)
                }
                else -> reply(ex, 405, errorBody("Unsupported ${ex.requestMethod} ${ex.requestURI.path}"))
            }
        }
    }

    private fun list(dir: File, query: Map<String, String>): JsonObject {
        // Only the name='…' term of q is applied and any other terms are ignored, whereas Drive
        // evaluates the whole query.
        val name = query["q"]?.let { Regex("name\\s*=\\s*'([^']*)'").find(it)?.groupValues?.get(1) }
        // Every file here lives in appDataFolder; other spaces hold nothing.
        val ids = if (query["spaces"]?.split(',')?.contains("appDataFolder") == true) {
            dir.listFiles { f -> f.isFile && !f.name.endsWith(".name") }.orEmpty().map { it.name }.sorted()
        } else emptyList()
        return buildJsonObject {
            putJsonArray("files") {
                ids.filter { name == null || File(dir, "$it.name").readText() == name }.forEach { add(meta(dir, it)) }
            }
        }
    }

    private fun create(ex: HttpExchange, dir: File) {
        val boundary = ex.requestHeaders.getFirst("Content-Type")?.substringAfter("boundary=", "")?.trim('"')
        // Drive also takes uploadType=media or resumable uploads, and files without parents, but
        // this stub answers all of those with 400.
        if (boundary.isNullOrEmpty() || ex.requestURI.query?.contains("uploadType=multipart") != true) {
            return reply(ex, 400, errorBody("Only uploadType=multipart is supported"))
        }
        // ISO-8859-1 maps bytes one to one, so the media part comes back byte-exact.
        val parts = String(ex.requestBody.readBytes(), Charsets.ISO_8859_1).split("--$boundary")
            .drop(1).filterNot { it.startsWith("--") }
            .map { it.substringAfter("\r\n\r\n").removeSuffix("\r\n") }
        val metadata = parts.firstOrNull()?.let { runCatching { Json.parseToJsonElement(it).jsonObject }.getOrNull() }
        val name = metadata?.get("name")?.jsonPrimitive?.content
        val parents = metadata?.get("parents")?.jsonArray?.map { it.jsonPrimitive.content }
        if (name == null || parents != listOf("appDataFolder") || parts.size < 2) {
            return reply(ex, 400, errorBody("Need metadata with name and parents [appDataFolder], then media"))
        }
        val id = UUID.randomUUID().toString().replace("-", "")
        File(dir, id).writeBytes(parts[1].toByteArray(Charsets.ISO_8859_1))
        File(dir, "$id.name").writeText(name)
        reply(ex, 200, meta(dir, id))
    }

    private fun meta(dir: File, id: String) = buildJsonObject {
        put("kind", "drive#file")
        put("id", id)
        put("name", File(dir, "$id.name").readText())
        put("modifiedTime", Instant.ofEpochMilli(File(dir, id).lastModified()).toString())
        putJsonArray("parents") { add("appDataFolder") }
    }

    /**
     * Drive's error object also has code and errors fields, but only message is set here.
     */
    private fun errorBody(message: String) = buildJsonObject {
        put("error", buildJsonObject { put("message", message) })
    }

    private fun reply(ex: HttpExchange, code: Int, body: JsonObject) =
        reply(ex, code, body.toString().toByteArray(), "application/json; charset=UTF-8")

    private fun reply(ex: HttpExchange, code: Int, body: ByteArray, type: String) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(code, body.size.toLong().takeIf { it > 0 } ?: -1)
        if (body.isNotEmpty()) ex.responseBody.write(body)
    }
}
