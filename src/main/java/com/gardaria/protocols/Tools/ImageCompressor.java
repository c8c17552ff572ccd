/*
 * Run-length compresses a bitmap into color-index runs against a color table that persists across
 * calls, and rebuilds a bitmap from such data. Compress reads all pixels, converts each run's
 * color to 16-bit 565, looks it up in the table (adding it if new), and writes the index plus a
 * count byte. adjustColors reports that the table grew, so the caller must fetch GetTable again
 * alongside the data. Decompress expects the table bytes from GetTable, two per color in list
 * order.
 */
package com.gardaria.protocols.Tools;

import android.graphics.Bitmap;

import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.ByteAccumulatorResizable;
import com.gardaria.protocols.Utils.LinkedList;
import com.gardaria.protocols.Utils.LinkedListElement;
import com.gardaria.protocols.Utils.RefBoolean;
import com.gardaria.protocols.Utils.RefInt;
import com.gardaria.protocols.Utils.Utilities;

/**
 * Classe per la compressione immagini
 *
 */
@SuppressWarnings("unused")
public class ImageCompressor {

	private class ColorTableItem {
		int Color;
		int cnt;
		int cntNot;
		boolean incFrm;

		ColorTableItem(int col) {
			Color = col;
			cnt = 1;
			incFrm = true;
		}
	}

	private class ColorTable {
		LinkedList<ColorTableItem> _list = new LinkedList<ColorTableItem>();

		/**
		 * Linear search returns the color's position in the list, which is the index written to
		 * the stream. A missing color is appended, so its index equals the previous count and
		 * existing indices don't move.
		 */
		int GetColor(int col, RefBoolean isNew) {
			int ret = 0;
			isNew.V = false;
			LinkedListElement<ColorTableItem> elm = _list.First();
			synchronized (_list) {
				while (elm != null) {
					if (elm.Value.Color == col) {
						elm.Value.cnt++;
						elm.Value.incFrm = true;
						return ret;
					}
					ret++;
					elm = elm.Next();
				}

				isNew.V = true;
				_list.LastAdd(new ColorTableItem(col));
				return ret;
			}
		}

		/**
		 * Counts the frames in which each color went unused; incFrm marks use during the current
		 * frame and is cleared here for the next one.
		 */
		void FrameEnded() {
			_list.PerformOperation((el) -> {
					if (!el.incFrm)
						el.cntNot++;
					el.incFrm = false;
				}
			);
		}

		void Clear() {
			_list.Clear();
		}

		void ClearNotUsed(final int maxNot) {
			if (_list.Count() <= 127)
				return;

			_list.Remove((el) -> el.cntNot >= maxNot);
		}

		public byte[] GetTableData() {
			byte[] ret = new byte[_list.Count() * 2];//Note: non tiene conto se ci sono più di 65536 colori e si troncano i 16 bit di partenza
			final RefInt ri = new RefInt(0);
			_list.PerformOperation((el) -> {
					// Each color takes two bytes at offset index*2, matching the table lookup in
					// Decompress.
					SerializeData.ShortSer((short) (el.Color & 0xFFFF), ret, ri.V);
					ri.V += 2;
				}
			);
			return ret;
		}

		public void Sort() {
			_list.Sort((el1, el2) -> {
					if (el1.cnt > el2.cnt)
						return 1;
					if (el1.cnt < el2.cnt)
						return -1;
					return 0;
				}
			);
		}
	}

	ColorTable _ct = new ColorTable();

	ByteAccumulatorResizable _acc = new ByteAccumulatorResizable(327679);

	int[] _pixels;

	public Bitmap NewBitmap(int width, int height) {
		return Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
	}

	// Indici fino a 127 su un byte, altrimenti su due byte con il bit alto del primo a 1
	private void InsertColorIdx(int idx) {
		// Index 300 becomes 0x81 then 0x2C: the high byte 1 with its top bit set, then the low
		// byte 44.
		if (idx <= 127) {
			byte b1 = (byte) (idx & 0xff);
			b1 = (byte) (b1 & 0x7f);
			_acc.Add(b1);
			return;
		}
		byte b1 = (byte) (idx / 256);
		byte b2 = (byte) (idx % 256);
		b1 = (byte) (b1 | 0x80);
		_acc.Add(b1);
		_acc.Add(b2);
	}

	public byte[] Compress(Bitmap img, RefBoolean adjustColors) {
		adjustColors.V = false;
		RefBoolean colChg = new RefBoolean(false);
		int lastCol;
		int lastCnt;

		_acc.Reset();

		// The pixel buffer is reused between calls and reallocated only when the pixel count
		// changes.
		if ((_pixels == null) || (_pixels.length != (img.getHeight() * img.getWidth())))
			_pixels = new int[img.getHeight() * img.getWidth()];
		img.getPixels(_pixels, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());

		lastCol = _pixels[0];
		lastCnt = 1;

		for (int i = 1; i < _pixels.length; i++) {
			// A run ends on a color change or at 256 pixels, because its length is stored minus
			// one in a byte. For example, 300 equal pixels give runs of 256 (byte 255) and 44
			// (byte 43).
			if ((lastCol != _pixels[i]) || (lastCnt == 256)) {
				int idx = _ct.GetColor(ImageCompressor.ConvertRgb888To565(lastCol), colChg);
				adjustColors.V |= colChg.V;
				InsertColorIdx(idx);
				_acc.Add((byte) ((lastCnt - 1) & 0xff));
				lastCol = _pixels[i];
				lastCnt = 1;
			} else
				lastCnt++;
		}

		// Flushes the last run, which the loop never writes.
		int idx = _ct.GetColor(ImageCompressor.ConvertRgb888To565(lastCol), colChg);
		adjustColors.V |= colChg.V;
		InsertColorIdx(idx);
		_acc.Add((byte) ((lastCnt - 1) & 0xff));

		_ct.FrameEnded();
		return _acc.GetData();
	}

	public byte[] GetTable() {
		return _ct.GetTableData();
	}

	public Bitmap Decompress(int width, int height, byte[] data, byte[] table) {
		int[] pixels = new int[width * height];
		int colIdx = 0;
		int pos = 0;

		for (int i = 0; i < data.length; i++) {
			byte b = data[i];
			if ((b & 0x80) == 0) {
				i++;
				colIdx = b;
			} else {
				colIdx = ((b & 0x7f) << 8) | Utilities.Unsigned2Int(data[i + 1]);
				i += 2;
			}
			int col = ConvertRgb565To888(SerializeData.ShortDeSer(table, colIdx * 2));
			int cnt = Utilities.Unsigned2Int(data[i]);

			// Each run fills count+1 pixels, stopping at the end of the bitmap.
			for (int k = 0; k < cnt + 1 && pos < pixels.length; k++)
				pixels[pos++] = col;
		}

		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.RGB_565);
	}

	public static int ConvertRgb565To888(int rgb) {
		int r = (rgb >> 11) & 0x1f;
		int g = (rgb >> 5) & 0x3f;
		int b = (rgb) & 0x1f;
		// Scales the 5- and 6-bit channels to 8 bits: 31 gives (31*527+23)>>6 = 255, and 63 gives
		// (63*259+33)>>6 = 255. Alpha is forced opaque.
		r = (r * 527 + 23) >> 6;
		g = (g * 259 + 33) >> 6;
		b = (b * 527 + 23) >> 6;

		return (b) | (0xff << 24) | (r << 16) | (g << 8);
	}

	public static int ConvertRgb888To565(int c) {
		// Keeps the top 5, 6 and 5 bits of red, green and blue and packs them into bits 11-15,
		// 5-10 and 0-4. White 0xFFFFFF becomes 0xFFFF, and alpha is dropped.
		int r = (c & 0xF80000) >> 8;
		int g = (c & 0xFC00) >> 5;
		int b = (c & 0xF8) >> 3;
		return (r | g | b);
	}
}
