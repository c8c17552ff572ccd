/*
 * Takes a URL and returns a plain String rather than a Result.
 */
package pt.dorririx.zsposmobile.api.zapi.repository

interface DownloadImageRepoInterface {
    suspend fun downloadImageAsBase64(url: String): String
}
