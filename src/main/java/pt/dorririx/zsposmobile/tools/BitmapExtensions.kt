/*
 * Turns bitmaps into PNG bytes or Base64 text, writes a PNG over a file through a temporary copy,
 * and prepares images for a raster printer. For printing, centered fits an image to a print width,
 * and slice cuts it into strips of at most 255 rows. decodeToListByteArray then turns each strip
 * into one byte array: a command header with the strip size, followed by one bit per pixel packed
 * eight to a byte. The private helpers convert rows of '0'/'1' characters to hex text and that hex
 * text to bytes.
 */
package pt.dorririx.zsposmobile.tools

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.Base64
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale
import pt.dorririx.zsposmobile.helpers.Logger

/**
 * PNG is lossless, so the quality argument 100 has no effect. Base64.DEFAULT inserts line breaks,
 * and a null bitmap gives null.
 */
fun Bitmap?.toBase64(): String?
{
    if (this == null)
        return null

    val baos = ByteArrayOutputStream()
    this.compress(Bitmap.CompressFormat.PNG, 100, baos)
    val b = baos.toByteArray()

    return Base64.encodeToString(b, Base64.DEFAULT)
}

/**
 * Produces the same PNG bytes as toBase64 but on one unbroken line, and a null bitmap gives an
 * empty string instead of null.
 */
fun Bitmap?.toBase64PngNoWrap(): String
{
    if (this == null)
        return ""

    ByteArrayOutputStream().use { baos ->
        this.compress(Bitmap.CompressFormat.PNG, 100, baos)
        val b = baos.toByteArray()

        return Base64.encodeToString(b, Base64.NO_WRAP)
    }
}

/**
 * Writes the bitmap as PNG to a temporary file beside [file], which then takes [file]'s place.
 * Throws when the PNG can't be written or moved; [file] then keeps its old content, unless only the
 * move failed.
 */
fun Bitmap.writePngReplacing(file: File) {
    val tmpFile = File(file.path + ".tmp")
    try {
        FileOutputStream(tmpFile).use { out ->
            if (!compress(Bitmap.CompressFormat.PNG, 100, out)) throw IOException(tmpFile.path)
        }
        // The old file is removed first so the rename has no existing target, which means file is
        // absent between this step and the rename.
        file.delete()
        if (!tmpFile.renameTo(file)) throw IOException(file.path)
    } catch (e: Exception) {
        // Removes a partly written temporary file before the exception reaches the caller.
        tmpFile.delete()
        throw e
    }
}

/**
 * Produces a new RGB_565 bitmap and leaves the source unchanged. Alpha is never read, so a
 * transparent pixel is judged by its RGB bytes alone.
 */
fun Bitmap?.toBlackWhite(): Bitmap?
{
    if (this == null)
        return null

    val mWidth = this.width
    val mHeight = this.height

    val mPixels = IntArray(mWidth * mHeight)
    this.getPixels(mPixels, 0, mWidth, 0, 0, mWidth, mHeight)

    for (i in 0 until mHeight)
    {
        for (j in 0 until mWidth)
        {
            val idx = mWidth * i + j
            val color = mPixels[idx]
            val r = (color and 0xFF0000) shr 16
            val g = (color and 0xFF00) shr 8
            val b = color and 0xFF
            // Each channel must exceed 180: (200, 190, 181) turns white, while (200, 190, 180)
            // turns black.
            if (r > 180 && g > 180 && b > 180) //Light pixels become white
            {
                mPixels[idx] = -0x1010102 //white
            }
            else
            {
                mPixels[idx] = 0 //black
            }
        }
    }

    val mBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.RGB_565)
    mBitmap.setPixels(mPixels, 0, mWidth, 0, 0, mWidth, mHeight)

    return mBitmap
}

fun Bitmap.toByteArray(): ByteArray
{
    val baos = ByteArrayOutputStream()
    this.compress(Bitmap.CompressFormat.PNG, 100, baos)

    return baos.toByteArray()
}

fun Bitmap.decodeToListByteArray(): List<ByteArray>?
{
    val dataList = mutableListOf<ByteArray>()

    for (bm in slice())
    {
        val list = mutableListOf<String>()
        val width = bm.width
        // The number of pixels in the height direction
        val height = bm.height
        // Hold all the binary data
        val hexValue = mutableListOf<String>()
        // Pixels left over after the last full byte
        val mod: Int = (width % 8)
        // Rows are padded to whole bytes: a width of 100 leaves mod 4, so four '0' characters are
        // appended to every row.
        val extra = StringBuilder()
        // Fill the rest with 0
        if (mod > 0)
        {
            for (i in 0 until 8 - mod)
            {
                extra.append("0")
            }
        }
        // Traverse height wide data
        for (i in 0 until height)
        {
            // Holds the data of each line
            val sb = StringBuffer()
            // Traverse the width of the data
            for (j in 0 until width)
            {
                // Luminance of the pixel, light pixels are left blank
                val color = bm.getPixel(j, i)
                // Luminance is on a 0..1 scale. Pure white gives 1.0 and stays blank, while mid
                // grey (128, 128, 128) gives about 0.50 and is printed as a dot.
                val `data` = (Color.red(color) * 0.2126f + Color.green(color) * 0.7152f + Color.blue(color) * 0.0722f) / 255f
                if (`data` >= 0.8f)
                {
                    sb.append("0")
                }
                else
                {
                    sb.append("1")
                }
            }
            if (mod > 0)
            {
                sb.append(extra)
            }
            hexValue.add(sb.toString())
        }
        // A list stored in hexadecimal
        var hexList = binaryListToHexStringList(hexValue)
        // Width in bytes, followed by 00
        var widthData = Integer.toHexString(width / 8 + (if (mod == 0) 0 else 1))
        if (widthData.length > 2)
        {
            Logger.w("decodeBitmap error", "width is too large ${width}x$height")
            return null
        }
        else if (widthData.length == 1)
        {
            widthData = "0$widthData"
        }
        widthData += "00"
        // Strips from slice() are at most 255 rows (hex "ff"), so with the default strip height
        // this null return is not reached.
        var heightStr = Integer.toHexString(height)
        if (heightStr.length > 2)
        {
            Logger.w("decodeBitmap error", "height is too large ${width}x$height")
            return null
        }
        else if (heightStr.length == 1)
        {
            heightStr = "0$heightStr"
        }
        heightStr += "00"

        // Header and rows are joined as hex text and converted together by hexList2Byte. Each
        // array therefore starts with these four bytes, then width and height as
        // low-byte/high-byte pairs, then the row bytes.
        val commandHexString = "1D763000"
        val value = commandHexString + widthData + heightStr

        list.add(value)

        list.addAll(hexList)

        dataList.add(hexList2Byte(list))
    }

    return dataList
}

/**
 * Returns the same bitmap when either size or maxWidth is 0, or when the width already matches.
 * Wider images are scaled down keeping the aspect ratio, so 800×600 with maxWidth 400 becomes
 * 400×300. Narrower images get only a white left margin of half the spare width: 200 wide with
 * maxWidth 384 becomes 292 wide, with the image drawn at x = 92.
 */
fun Bitmap.centered(maxWidth: Int): Bitmap
{
    val w = this.width
    val h = this.height

    if (w == 0 || h == 0 || maxWidth == 0 || w == maxWidth)
        return this // if the picture size is empty or width is 0 or the dimensions are equal, return directly

    if (w > maxWidth) // when the picture is wider than the print width, scale the picture down
    {
        val scaleWidth = maxWidth.toFloat() / w.toFloat()

        return Bitmap.createScaledBitmap(this, (w * scaleWidth).toInt(), (h * scaleWidth).toInt(), true)
    }
    else // when the picture is smaller than the print width, pad it with white on the left
    {
        val padding = (maxWidth - w) / 2
        val targetW = w + padding
        val targetH = h + 0
        val targetBitmap = Bitmap.createBitmap(targetW, targetH, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(targetBitmap)

        canvas.drawColor(Color.WHITE)
        canvas.drawBitmap(this, padding.toFloat(), 0F, Paint())

        return targetBitmap
    }
}

/**
 * Cuts from the top in steps of partHeight, and the last strip takes the remaining rows: a height
 * of 600 gives 255, 255 and 90. A bitmap of height 0 gives an empty list.
 */
fun Bitmap.slice(partHeight: Int = 255): List<Bitmap>
{
    val totalHeight: Int = this.height// total height of the bitmap
    val newWidth: Int = this.width// width of the bitmap

    var startHeight = 0
    val list = mutableListOf<Bitmap>()

    while (startHeight < totalHeight)
    {
        var currentPartHeight: Int = partHeight
        val endHeight = startHeight + partHeight
        if (endHeight > totalHeight)
        {
            currentPartHeight = totalHeight - startHeight
        }

        // generate a new block
        val partBitmap: Bitmap = Bitmap.createBitmap(this, 0, startHeight, newWidth, currentPartHeight)
        list.add(partBitmap)

        startHeight += partHeight
    }

    return list
}

/**
 * Each row length must be a multiple of 8, which the padding in decodeToListByteArray ensures;
 * otherwise substring throws. Every eight characters become two hex digits.
 */
private fun binaryListToHexStringList(list: MutableList<String>): List<String>
{
    val hexList = mutableListOf<String>()

    for (binaryStr in list)
    {
        val sb = StringBuilder()

        var i = 0

        while (i < binaryStr.length)
        {
            val byteBits = binaryStr.substring(i, i + 8)

            val hexString = myBinaryStrToHexString(byteBits)

            sb.append(hexString)

            i += 8
        }

        hexList.add(sb.toString())
    }

    return hexList
}

/**
 * Each four-character half is matched against the 16 patterns, so "10100011" gives "A3". A half
 * that matches no pattern adds nothing.
 */
private fun myBinaryStrToHexString(binaryStr: String): String
{
    var hex = ""
    val highNibble = binaryStr.substring(0, 4)
    val lowNibble = binaryStr.substring(4, 8)

    val binaryArray = arrayOf("0000", "0001", "0010", "0011", "0100", "0101", "0110", "0111", "1000", "1001", "1010", "1011", "1100", "1101", "1110", "1111")

    val hexStr = "0123456789ABCDEF"

    for (i in 0 until 16)
    {
        if (highNibble == binaryArray[i])
        {
            hex += hexStr[i]
        }
    }
    for (i in 0 until 16)
    {
        if (lowNibble == binaryArray[i])
        {
            hex += hexStr[i]
        }
    }

    return hex
}

private fun hexList2Byte(list: List<String>): ByteArray
{
    val commandList = mutableListOf<ByteArray?>()
    for (hexStr in list)
    {
        commandList.add(hexStringToBytes(hexStr))
    }
    return sysCopy(commandList)
}

/**
 * Sizes the result as the sum of all lengths, then copies the arrays one after another in list
 * order.
 */
private fun sysCopy(srcArrays: MutableList<ByteArray?>): ByteArray
{
    var len = 0
    for (srcArray in srcArrays)
    {
        len += srcArray?.size ?: 0
    }
    val destArray = ByteArray(len)
    var destLen = 0
    for (srcArray in srcArrays)
    {
        System.arraycopy(srcArray, 0, destArray, destLen, srcArray?.size ?: 0)
        destLen += srcArray?.size ?: 0
    }
    return destArray
}

/**
 * Reads two characters per byte, high nibble first: "1d" is upper-cased to "1D" and gives 0x1D.
 * The upper-casing matters because Integer.toHexString produces lowercase and charToByte only
 * finds uppercase digits. Empty or null input gives null.
 */
private fun hexStringToBytes(hexString: String?): ByteArray?
{
    var hexString = hexString
    if (hexString == null || hexString == "")
    {
        return null
    }
    hexString = hexString.uppercase(Locale.getDefault())
    val length = hexString.length / 2
    val hexChars = hexString.toCharArray()
    val d = ByteArray(length)
    for (i in 0 until length)
    {
        val pos = i * 2
        d[i] = (charToByte(hexChars[pos]).toInt() shl 4 or charToByte(hexChars[pos + 1]).toInt()).toByte()
    }
    return d
}

private fun charToByte(c: Char): Byte
{
    return "0123456789ABCDEF".indexOf(c).toByte()
}
