/*
 * Turns monochrome images into printer-ready byte streams. Images travel as MatrixBit or as
 * byte[][] rows packed eight pixels per byte. QR generation and Bitmap conversion produce them,
 * and the expand, insert, align and split helpers reshape them. The output side either emits
 * ESC/POS raster commands or run-length encodes the pixels. CreateImageFilePrinter and
 * CreateImageFileF4 read the first four bytes of a compressed buffer as its width/height header
 * and wrap the buffer into a logo upload frame: the first adds LRCs, byte complementing and
 * escaping, the second a CRC16. Every method is static and none keeps state between calls.
 */
package com.gardaria.protocols.Printer;

import android.graphics.Bitmap;

import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.ByteAccumulator;
import com.gardaria.protocols.Utils.ByteAccumulatorResizable;
import com.gardaria.protocols.Utils.MatrixBit;
import com.gardaria.protocols.Utils.RefShort;
import com.gardaria.protocols.Utils.Utilities;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class PrinterImageManager {

    public static final int PRINTER_SPOOLER_IMAGE_MAXWIDTH_BYTE = 36; //288px max wide


    /**
     * Both file builders reject a compressed buffer longer than this, header bytes included.
     */
    public static final int COMPRESSED_IMAGE_MAX_SIZE = 5424;//maximum allowed size for printer compressed image

    public PrinterImageManager() {

    }


    /**
     * Maps cell value 1 to opaque black and any other value to opaque white, one bitmap pixel per
     * cell.
     */
    public static Bitmap MatrixToBitmap(MatrixBit matrix) {
        Bitmap b = Bitmap.createBitmap(matrix.Width(), matrix.Height(), Bitmap.Config.RGB_565);
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                b.setPixel(x, y, (matrix.Get(x, y) == 1) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        return b;
    }

    /**
     * Returns null if ZXing cannot encode the data. The requested 10x10 size is below the size of
     * any QR code, so ZXing returns its minimum rendering: one cell per module, including the
     * quiet zone, with set modules becoming 1.
     */
    public static MatrixBit GenerateQR(String data) {
        QRCodeWriter writer = new QRCodeWriter();
        BitMatrix matrix;
        try {
            matrix = writer.encode(data, BarcodeFormat.QR_CODE, 10, 10);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        MatrixBit retMatrix = new MatrixBit(matrix.getWidth(), matrix.getHeight());
        for (int y = 0; y < retMatrix.Height(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                retMatrix.Set(x, y, (matrix.get(x, y)) ? (byte) 1 : (byte) 0);
            }
        }
        return retMatrix;
    }

    /**
     * Same as the one-argument overload, but passes errLevel to ZXing as the error correction
     * hint; a higher level needs more modules, so the same data gives a larger matrix.
     */
    public static MatrixBit GenerateQR(String data, ErrorCorrectionLevel errLevel) {
        QRCodeWriter writer = new QRCodeWriter();
        BitMatrix matrix;
        try {
            HashMap<EncodeHintType, Object> hintMap = new HashMap<EncodeHintType, Object>();
            hintMap.put(EncodeHintType.ERROR_CORRECTION, errLevel);
            matrix = writer.encode(data, BarcodeFormat.QR_CODE, 10, 10, hintMap);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        MatrixBit retMatrix = new MatrixBit(matrix.getWidth(), matrix.getHeight());
        for (int y = 0; y < retMatrix.Height(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                retMatrix.Set(x, y, (matrix.get(x, y)) ? (byte) 1 : (byte) 0);
            }
        }
        return retMatrix;
    }

    /**
     * Only exact opaque white (0xFFFFFFFF) becomes 0; every other colour, including near-white or
     * transparent pixels, becomes a set cell.
     */
    public static MatrixBit BitmapToMatrix(Bitmap bmp) {

        MatrixBit m = new MatrixBit(bmp.getWidth(), bmp.getHeight());
        for (int y = 0; y < bmp.getHeight(); y++) {
            for (int x = 0; x < bmp.getWidth(); x++) {
                m.Set(x, y, (bmp.getPixel(x, y) == 0xFFFFFFFF) ? (byte) 0 : (byte) 1);
            }
        }
        return m;
    }


    /**
     * Flatten a width byte aligned MatrixBit into a single array <br><i>(each pixel is represented by a bit)</i>
     *
     * @return the image rows concatenated; width in pixels and height are written to w_width and w_height
     */
    public static byte[] MatrixToPrintableArray(MatrixBit image, RefShort w_width, RefShort w_height) {
        return MatrixToPrintableArray(image.MatrixByteGet(), w_width, w_height);
    }

    /**
     * Flatten a width byte aligned image into a single array <br><i>(each pixel is represented by a bit)</i>
     *
     * @return the image rows concatenated; width in pixels and height are written to w_width and w_height
     */
    public static byte[] MatrixToPrintableArray(byte[][] image, RefShort w_width, RefShort w_height) {

        // The output is sized from row 0, so every row must have row 0's byte length; an image
        // with no rows fails on image[0].
        int ind = 0;
        byte[] barcode_arr = new byte[image.length * image[0].length];
        for (int k = 0; k < image.length; k++) {
            byte[] arr = image[k];
            Utilities.ArrayCopy(arr, 0, barcode_arr, ind, arr.length);
            ind += image[k].length;
        }

        // Width is reported in pixels as bytes per row times 8, e.g. 36-byte rows give 288; both
        // values are narrowed to short.
        w_width.V = (short)(image[0].length * 8);
        w_height.V = (short)(image.length);

        return barcode_arr;
    }

    /**
     * Insert some blank lines at the beginning of the image
     */
    public static MatrixBit MatrixInsertBlankLines(MatrixBit image, int numOfLines){
        return new MatrixBit(image.Width(), image.Height() + numOfLines,
                PrinterImageManager.MatrixInsertBlankLines(image.MatrixByteGet(), numOfLines));
    }

    /**
     * Insert some blank lines at the beginning of the image
     */
    public static byte[][] MatrixInsertBlankLines(byte[][] image, int numOfLines){
        // New rows start zeroed, so the first numOfLines rows are blank and source row
        // k-numOfLines lands at row k.
        byte[][] newImage = new byte[image.length+numOfLines][image[0].length];
        for (int k=numOfLines;k<newImage.length;k++){
            Utilities.ArrayCopy(image[k-numOfLines], 0, newImage[k], 0,image[k-numOfLines].length);
        }
        return newImage;
    }

    /**
     * Expand Vertically an image
     */
    public static byte[][] MatrixExpandVertical(byte[] line, int numOfLines){
        // Builds numOfLines rows of line's byte length and fills each from line, so a one-line
        // image is stretched to numOfLines rows.
        byte[][] newImage = new byte[numOfLines][line.length];
        for (int k=0;k<numOfLines;k++){
            Utilities.ArrayCopy(line, 0, newImage[k], 0,line.length);
        }
        return newImage;
    }


    /**
     * Expand an image by the specified factor. the factor can be only between 1 and 8
     */
    public static MatrixBit MatrixExpand(MatrixBit image, int expansionFactor) {
        // The factor must be 1 to 8, because ExpandRow packs one input byte into a 64-bit long.
        // Each source row is expanded once into now_byte_row, and that buffer fills output rows
        // y*factor through y*factor+factor-1.
        MatrixBit newImage = new MatrixBit(image.Width() * expansionFactor,image.Height() * expansionFactor);
        int now_byte_len = newImage.MatrixByteGet()[0].length;
        byte[] now_byte_row = new byte[now_byte_len];

        for (int y = 0; y < image.Height(); y++) {
            ExpandRow(image.MatrixByteGet()[y], now_byte_row, expansionFactor);

            for (int z = 0; z < expansionFactor; z++) {
                Utilities.ArrayCopy(now_byte_row, 0, newImage.MatrixByteGet()[(y * expansionFactor) + z], 0, now_byte_len);
            }
        }
        return newImage;
    }


    /**
     * Expand an image by the specified factor. the factor can be only between 1 and 8
     *
     * @return the expanded image, or null if the factor is out of range
     */
    public static byte[][] MatrixExpand(byte[][] image, int expansionFactor) {
        // Factor 1 returns the same array object, not a new one; a factor outside 1..8 gives null.
        if (expansionFactor == 1) return image;
        if ((expansionFactor < 1) || (expansionFactor > 8)) return null;

        // Both dimensions scale: a 3-row, 2-byte image at factor 2 becomes 6 rows of 4 bytes.
        byte[][] newImage = new byte[image.length * expansionFactor][image[0].length * expansionFactor];

        int now_byte_len = image[0].length * expansionFactor;
        byte[] now_byte_row = new byte[now_byte_len];

        for (int y = 0; y < image.length; y++) {
            ExpandRow(image[y], now_byte_row, expansionFactor);

            for (int z = 0; z < expansionFactor; z++) {
                Utilities.ArrayCopy(now_byte_row, 0, newImage[(y * expansionFactor) + z], 0, now_byte_len);
            }
        }
        return newImage;

    }

    /**
     * Worker function for MatrixExpand
     *
     * @param row_in  row to Expand horizontally
     */
    private static void ExpandRow(byte[] row_in, byte[] row_out, int factor) {
        // imgArray receives the 8 serialized bytes of each expanded long; only its first factor
        // entries are read, so bytes beyond them left from earlier input bytes do not matter.
        byte[] imgArray = new byte[8];
        long for_shift;
        long result;

        for (int y = 0; y < row_in.length; y++) {
            // Reads the byte unsigned so bit 7 does not sign-extend into the higher bits of the
            // long.
            for_shift = Utilities.Unsigned2Long(row_in[y]);
            result = 0;
            long neo_stat;

            // Input bit bhu is shifted up by (factor-1)*bhu+shi from its own position bhu, so it
            // lands on output bits factor*bhu through factor*bhu+factor-1. For factor 2 and input
            // 0x81, bit 0 fills bits 0-1 and bit 7 fills bits 14-15, giving 0xC003.
            for (int bhu = 0; bhu < 8; bhu++) {
                for (int shi = 0; shi < factor; shi++) {
                    neo_stat = (long) Math.pow(2, (double) bhu);
                    neo_stat &= for_shift;
                    result |= neo_stat << (((factor - 1) * bhu) + shi);
                }
            }

            SerializeData.LongSer(result, imgArray, 0);

            // Each input byte yields factor output bytes starting at y*factor, taken from imgArray
            // in reverse index order, index factor-1 first.
            for (int k = 0; k < factor; k++) {
                //guard against writing past the output row
                if (row_out.length > (y * factor) + k) {
                    row_out[(y * factor) + k] = imgArray[(factor - k - 1)];
                }
            }
        }

    }


    /**
     * position the image as centered with respect of the specified Bound
     */
    public static MatrixBit MatrixAlignCenter(MatrixBit image, int width) {
        return new MatrixBit(PrinterImageManager.MatrixAlignCenter(image.MatrixByteGet(), width));
    }

    /**
     * position the image as centered with respect of the specified Bound
     */
    public static byte[][] MatrixAlignCenter(byte[][] image, int width) {
        // width is in bytes and must be at least the row length. Only the left pad (width-len)/2
        // is added, so rows are not widened to width: a 20-byte row centred in width 36 becomes 28
        // bytes, with the image starting at byte 8.
        int align = width - image[0].length;
        align /= 2;//center
        align += image[0].length;

        byte[][] newImage = new byte[image.length][align];
        for (int k = 0; k < image.length; k++) {
            Utilities.ArrayCopy(image[k], 0, newImage[k], align - image[0].length, image[0].length);
        }
        return newImage;
    }

    /**
     * position the image as right aligned with respect of the specified Bound
     */
    public static MatrixBit MatrixAlignRight(MatrixBit image, int bound) {
        return new MatrixBit(PrinterImageManager.MatrixAlignRight(image.MatrixByteGet(), bound));
    }

    /**
     * position the image as right aligned with respect of the specified Bound
     */
    public static byte[][] MatrixAlignRight(byte[][] image, int bound) {

        // bound is a byte count no smaller than the row length; each row is zero-padded on the
        // left so its last byte ends at bound, e.g. 20-byte rows in bound 36 start at byte 16.
        byte[][] newImage = new byte[image.length][bound];
        for (int k = 0; k < image.length; k++) {
            Utilities.ArrayCopy(image[k], 0, newImage[k], bound - image[0].length, image[0].length);
        }
        return newImage;
    }


    /**
     * Compress image stream through RLE compression<br>
     * 255 runs max. Runs alternate between blank and set pixels, starting with blank ones
     */
    public static byte[] CompressImage(MatrixBit image) {
        // Initial capacity is one byte per 8 pixels.
        ByteAccumulator byteRes = new ByteAccumulatorResizable((image.Height() * image.Width()) / 8);

        // The header is written after WidthSetToPhysical, so it records the width that call
        // leaves, and the scan below uses that same width.
        image.WidthSetToPhysical();
        byteRes.Add(SerializeData.ToByteArray((short)image.Width()));
        byteRes.Add(SerializeData.ToByteArray((short)image.Height()));

        // Pixels are read as one row-major stream, so runs flow across row ends; the first count
        // is always a blank run, which is 0 when the image starts with a set pixel.
        int current_isz = 0;
        boolean cur_stat = true;//true while counting blank pixels

        for (int y = 0; y < image.Height(); y++) {
            for (int x = 0; x < image.Width(); x++) {
                byte now_stat = image.Get(x, y);
                if (cur_stat){
                    if (now_stat == 0){
                        current_isz++;
                        // A run reaching 255 is emitted as 0xFF, and the colour flips although the
                        // pixels have not changed. A longer run therefore continues after a
                        // zero-length run of the other colour: 300 blank pixels followed by a set
                        // one encode as 255, 0, 45.
                        if ((current_isz == 0xff)){
                            byteRes.Add((byte)-1);
                            cur_stat = !cur_stat;
                            current_isz = 0;
                        }
                        continue;

                    }else{
                        byteRes.Add((byte)current_isz);
                    }
                }else{
                    if (now_stat == 1){
                        current_isz++;
                        if ((current_isz == 0xff)){
                            byteRes.Add((byte)-1);
                            cur_stat = !cur_stat;
                            current_isz = 0;
                        }
                        continue;

                    }else{
                        byteRes.Add((byte)current_isz);
                    }
                }
                // Reached only when the pixel breaks the current run: the run just emitted is
                // closed, and the new run starts by counting this pixel.
                cur_stat = !cur_stat;
                current_isz = 1;
            }
        }
        // Flushes the run still open at the last pixel; this byte is always written, and it is 0
        // when a 255 split falls on the final pixel.
        byteRes.Add((byte)current_isz);

        return byteRes.GetData();
    }




    /**
     * Compress image stream through RLE compression<br>
     * 255 runs max. The output is split in chunks smaller than max_allowed_size,
     * each one carrying the width and its own scanlines count
     */
    public static List<byte[]> CompressImage(MatrixBit image, int max_allowed_size) {
        ArrayList<byte[]> retList = new ArrayList<byte[]>();
        // byteAll collects the current chunk, while byteAcc stages one scanline's run bytes so
        // that the whole line can be dropped if it would not fit.
        ByteAccumulator byteAll = new ByteAccumulatorResizable((image.Height() * image.Width()) / 8);
        ByteAccumulator byteAcc = new ByteAccumulatorResizable(image.Width() / 8);//one scanline

        image.WidthSetToPhysical();
        byteAll.Add(SerializeData.ToByteArray((short)image.Width()));
        // Placeholder overwritten at offset 2 with the chunk's scanline count once the chunk is
        // closed.
        byteAll.Add(SerializeData.ToByteArray(0));//placeholder for lines_len

        int current_isz = 0;//run length carried over from the committed scanlines
        boolean cur_stat = true;//true while counting blank pixels
        short lines_len = 0;

        for (int y = 0; y < image.Height(); y++) {
            byteAcc.Reset();
            // line_isz resumes the run left open by the committed lines, and cur_stat likewise
            // carries over, so runs still cross row ends inside a chunk.
            int line_isz = current_isz;
            for (int x = 0; x < image.Width(); x++) {
                byte now_stat = image.Get(x, y);
                if (cur_stat){
                    if (now_stat == 0){
                        line_isz++;
                        if ((line_isz == 0xff)){
                            byteAcc.Add((byte)-1);
                            cur_stat = !cur_stat;
                            line_isz = 0;
                        }
                        continue;

                    }else{
                        byteAcc.Add((byte)line_isz);
                    }
                }else{
                    if (now_stat == 1){
                        line_isz++;
                        if ((line_isz == 0xff)){
                            byteAcc.Add((byte)-1);
                            cur_stat = !cur_stat;
                            line_isz = 0;
                        }
                        continue;

                    }else{
                        byteAcc.Add((byte)line_isz);
                    }
                }
                cur_stat = !cur_stat;
                line_isz = 1;
            }

            // The -1 keeps one byte free for the trailing open run added on close. With the 5424
            // limit, a chunk holding 5400 bytes closes before a 30-byte line, since 5430 exceeds
            // 5423.
            if ((byteAll.Index() + byteAcc.Index()) > (max_allowed_size - 1)){
                byteAll.Add((byte)current_isz);
                byte[] retBuffer = byteAll.GetData();
                //new scanlines count
                SerializeData.ShortSer(lines_len, retBuffer, 2);
                retList.add(retBuffer);

                //re-Create a new array
                byteAll.Reset();
                byteAll.Add(SerializeData.ToByteArray((short)image.Width()));
                byteAll.Add(SerializeData.ToByteArray(0));//placeholder for lines_len
                // Rewinding y rescans the rejected line as the first line of the new chunk,
                // starting from a blank run of length 0, so each chunk decodes on its own.
                y--;
                current_isz = 0;
                cur_stat = true;
                lines_len = 0;
            }else{
                // The line fits, so the staged bytes are committed and the run left open at the
                // line end becomes the carried run.
                byteAll.Add(byteAcc.GetData());
                lines_len++;
                current_isz = line_isz;
            }
        }

        byteAll.Add((byte)current_isz);
        byte[] retBuffer = byteAll.GetData();
        //new scanlines count
        SerializeData.ShortSer(lines_len, retBuffer, 2);
        retList.add(retBuffer);

        return retList;
    }


    /**
     * GS v 0 (29, 118, 48) with mode 0 prints a raster image; the next four bytes give the width
     * in bytes and the height in rows, low byte first. A 288-pixel-wide, 300-row image gives 36,
     * 0, 44, 1. Width/8 drops any remainder, so the width is taken as byte aligned.
     */
    public static byte[] MatrixToEscPosCommand(MatrixBit src){

        ByteAccumulatorResizable acc = new ByteAccumulatorResizable();
        //command to start manage BMP
        byte[] ESC_FS_V0 = new byte[]{ 29,118,48,0,
                (byte)((src.Width() / 8) % 256),
                (byte)((src.Width() / 8) / 256),
                (byte)(src.Height() % 256),
                (byte)(src.Height() / 256)
        };
        acc.Add(ESC_FS_V0);
        acc.Add(src.MatrixToByteArray());
        return acc.GetData();
    }

    /**
     * Splits the image into bands of max_lines_rows rows, each a complete GS v 0 command;
     * max_lines_rows must be positive. A 250-row image with 100-row bands yields 3 commands of
     * 100, 100 and 50 rows.
     */
    public static List<byte[]> MatrixToEscPosCommand(MatrixBit src, int max_lines_rows){

        //Find the number of channels needed
        int images_num = src.Height() / max_lines_rows;
        if (src.Height() % max_lines_rows != 0)
            images_num++;

        List<byte[]> retList = new ArrayList<byte[]>();
        //command to start manage BMP
        byte[] ESC_FS_V0 = new byte[]{ 29,118,48,0,
                (byte)((src.Width() / 8) % 256),
                (byte)((src.Width() / 8) / 256),
                (byte)((1) % 256),
                (byte)((1) / 256)
        };

        ByteAccumulatorResizable acc = new ByteAccumulatorResizable();
        for (int k=0;k<images_num;k++){
            int chnImgRows = max_lines_rows;
            if (k == (images_num - 1)){
                chnImgRows = src.Height() - (k * max_lines_rows);
            }
            acc.Reset();
            // Only the row-count bytes change between bands; the width bytes stay fixed.
            ESC_FS_V0[6] = (byte)((chnImgRows) % 256);
            ESC_FS_V0[7] = (byte)((chnImgRows) / 256);
            acc.Add(ESC_FS_V0);
            acc.Add(src.MatrixToByteArray(k * max_lines_rows,chnImgRows));

            retList.add(acc.GetData());
        }
        return retList;
    }

    /**
     * Chunk k goes to logo position logoIndex + k, so the start index plus the chunk count must
     * stay within 6: starting at 5 with three chunks, the third call gets 7 and throws.
     */
    public static List<byte[]> CreateImageFilePrinter(List<byte[]> src_compr_img_list, byte logoIndex){
        List<byte[]> retList = new ArrayList<byte[]>(src_compr_img_list.size());
        for (int k=0;k<src_compr_img_list.size();k++){
            retList.add(PrinterImageManager.CreateImageFilePrinter(src_compr_img_list.get(k), (byte)(logoIndex + k)));
        }
        return retList;
    }

    public static byte[] CreateImageFilePrinter(byte[] src_compr_img, byte logoIndex){
        if ((logoIndex < 1) || (logoIndex > 6)) throw new IllegalArgumentException("logo position must be between 1 and 6");

        if (src_compr_img.length > COMPRESSED_IMAGE_MAX_SIZE){
            throw new IllegalArgumentException("Compressed image is too big , maximum allowed size is " + COMPRESSED_IMAGE_MAX_SIZE + " bytes");
        }

        // src_compr_img needs at least 4 bytes, its width/height header.
        int imgLen = src_compr_img.length;
        ByteAccumulator acc = new ByteAccumulator(imgLen + 62);
        // Frame layout: four zero bytes, 0x0E, 0x4C, the position as an ASCII digit ('3' for index
        // 3), a short length, a header LRC, a body LRC, then the body.
        acc.Add((byte)0);
        acc.Add((byte)0);
        acc.Add((byte)0);
        acc.Add((byte)0);
        acc.Add((byte)0x0e);
        acc.Add((byte)0x4c);
        acc.Add((byte)('0' + logoIndex));//logo position

        // imgLen + 13 counts every byte after this length field: two LRC bytes, the 2-byte body
        // length, 4 header bytes, the 2-byte index, 'A', six 0xFF bytes and the imgLen-4 payload
        // bytes.
        acc.Add(SerializeData.ToByteArray((short)(imgLen + 13)));
        // The header LRC covers buffer offsets 4 to 8: 0x0E, 0x4C, the position digit and the
        // length field.
        acc.Add(EvalueteLrcBuff(acc.Buffer(),4,5));

        acc.Add((byte)0);//replaced by the body lrc below

        // bodyLen counts from its own field to the end (2+4+2+1+6+imgLen-4), which is exactly the
        // span the body LRC at offset 10 covers.
        int bodyLen = imgLen + 11;
        acc.Add(SerializeData.ToByteArray((short)bodyLen));

        for (int k=0;k<4;k++){
            acc.Add(src_compr_img[k]);
        }

        acc.Add(SerializeData.ToByteArray((short)logoIndex));
        acc.Add((byte)('A'));
        acc.Add((byte)-1);//as logo type
        acc.Add((byte)-1);
        acc.Add((byte)-1);
        acc.Add((byte)-1);
        acc.Add((byte)-1);
        acc.Add((byte)-1);

        acc.Add(src_compr_img, 4, src_compr_img.length - 4);
        //calculate sum lrc
        acc.Buffer()[10] = EvalueteLrcBuff(acc.Buffer(),11,bodyLen);

        // Escaping can turn each byte into two, so twice the frame length is enough.
        ByteAccumulator resCmd = new ByteAccumulator(acc.Index() * 2);

        // The four zero bytes, 0x0E and 0x4C pass through raw; everything from the position digit
        // onward is complemented and escaped.
        resCmd.Add(acc.Buffer(),0,6);
        for (int k=6;k<acc.Index();k++){
            AddEscapedData(resCmd, acc.Buffer()[k]);
        }

        return resCmd.GetData();
    }

    private static int AddEscapedData(ByteAccumulator acc, byte buff){
        // Each byte is sent inverted. If the inverted value is one of the listed control codes, it
        // is sent as DLE (0x10) followed by value + 0x20: source 0xEF inverts to 0x10 and goes out
        // as 0x10, 0x30. Returns the number of bytes emitted.
        buff = (byte) ~buff;

        if (
                (buff != 0x10) &&//DLE
                        (buff != 0x0c) &&//FF
                        (buff != 0x0d) &&//CR
                        (buff != 0x18) &&//CAN
                        (buff != 0x0a) &&//LF
                        (buff != 0x0e) &&//SO
                        (buff != 0x1e) &&//RS
                        (buff != 0x1b) &&//ESC
                        (buff != 0x0f)//SI
                ){
            acc.Add(buff);
            return 1;
        }
        acc.Add((byte)0x10);
        buff+=0x20;
        acc.Add(buff);
        return 2;
    }

    private static int AddEscapedData(ByteAccumulator acc, byte[] buff){
        int r=0;
        for (int k=0;k<buff.length;k++){
            r += AddEscapedData(acc, buff[k]);
        }
        return r;
    }

    private static byte EvalueteLrcBuff(byte[] buff, int cmdOffset , int cmdSize){
        // Each step adds the byte and XORs in its 1-based position. Bytes are signed, but sign
        // extension only touches bits above the low 8, which are masked off, so the result matches
        // unsigned arithmetic. For bytes 1 and 2: (0+1)^1 = 0, then (0+2)^2 = 0.
        int lrc=0;
        for (int k=0;k<cmdSize;k++){
            lrc = (lrc + buff[cmdOffset + k]) ^ (k + 1);
        }
        return (byte)(lrc & 0xFF);
    }

    /**
     * Builds the frame without escaping or complementing: position byte, a zero length short, 'A',
     * the 4-byte width/height header, the payload length (total minus those 4 bytes), the CRC16 of
     * the payload, then the payload itself.
     */
    public static byte[] CreateImageFileF4(byte[] src_compr_img, byte logoIndex){
        if ((logoIndex < 1) || (logoIndex > 6)) throw new IllegalArgumentException("logo position must be between 1 and 6");

        if (src_compr_img.length > COMPRESSED_IMAGE_MAX_SIZE){
            throw new IllegalArgumentException("Compressed image is too big , maximum allowed size is " + COMPRESSED_IMAGE_MAX_SIZE + " bytes");
        }

        short PayLen = (short) (src_compr_img.length - 4);

        ByteAccumulator resCmd = new ByteAccumulator(src_compr_img.length + 100);

        resCmd.Add(logoIndex);//logoIndex
        resCmd.Add(SerializeData.ToByteArray((short)0));//logo len
        resCmd.Add((byte)'A');//Arch code
        resCmd.Add(src_compr_img,0,4);//image width and height
        resCmd.Add(SerializeData.ToByteArray(PayLen));//logo len without width and height
        resCmd.Add(SerializeData.ToByteArray(Utilities.EvaluateCrc16(src_compr_img, 4, PayLen)));//crc of the payload

        resCmd.Add(src_compr_img, 4, src_compr_img.length - 4);

        return resCmd.GetData();

    }

    /**
     * Split an image into HeightDecomp horizontal representation<br>
     */
    public static MatrixBit[] MatrixSplit(MatrixBit srcImg, int HeightDecomp){
        //no subdivision needed
        if ((HeightDecomp <= 1) || (srcImg.Height() <= 1)) return new MatrixBit[]{srcImg};
        //image to split is too small
        if (HeightDecomp > srcImg.Height()) HeightDecomp = srcImg.Height();

        // Each part gets P_rows rows and the first R_rows parts get one extra, so a 10-row image
        // in 3 parts splits 4, 3, 3; HeightDecomp was clamped to the height, so every part has at
        // least one row.
        MatrixBit[] retImages = new MatrixBit[HeightDecomp];
        int P_rows = srcImg.Height() / HeightDecomp;
        int R_rows = srcImg.Height() % HeightDecomp;
        int mov=0;

        for ( int k=0;k<HeightDecomp;k++){
            retImages[k] = new MatrixBit(srcImg.Width(), P_rows + ((R_rows > 0)?1:0));

            for (int b=0;b<retImages[k].Height();b++){
                // mov is the source row where the current part begins.
                retImages[k].SetRow(b,srcImg.GetRow(mov+b));
            }
            mov+=retImages[k].Height();
            R_rows--;
        }

        return retImages;
    }

}
