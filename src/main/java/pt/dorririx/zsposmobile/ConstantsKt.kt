/*
 * JvmName makes these top-level constants visible to Java as static fields of ConstantsKt.
 * DEFAULT_INSERT_DATE uses the yyyy-MM-dd HH:mm:ss layout.
 */
@file:JvmName("ConstantsKt")

package pt.dorririx.zsposmobile

const val NumeroDoCertificadoSoftware = "217"
const val WebsiteDorriRix = "www.vendor.example"
const val NOME_DORRIRIX_ESPANHA = "EXAMPLE COMPANY, S.L."
const val NIF_DORRIRIX_ESPANHA = "B00000000"

const val DEFAULT_INSERT_DATE = "2000-01-01 00:00:00"
const val MIME_TYPE_EMAIL = "message/rfc822"
const val MIME_TYPE_PDF = "application/pdf"
const val MIME_TYPE_OCTET_STREAM = "application/octet-stream"
const val MIME_TYPE_GIF = "image/gif"
const val MIME_TYPE_ALL = "*/*"
const val MIME_TYPE_XML = "application/xml"
const val MIME_TYPE_ZIP = "application/zip"
const val MIME_TYPE_ALL_IMAGES = "image/*"
