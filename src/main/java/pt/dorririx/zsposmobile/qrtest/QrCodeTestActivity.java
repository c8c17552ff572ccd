/*
 * Test screen for building QR codes in two ways and printing them. The GenCode path writes a PNG
 * to the app's files directory, decodes it, previews it and keeps a copy scaled to the entered
 * width. The ZXing path encodes a BitMatrix and converts it pixel by pixel into a bitmap. Both
 * paths store their result in currentBitmap, which the print button sends through QRCodeTestPrint.
 * The ESC button sends the typed text so the printer builds the code itself, and the local button
 * prints a bundled drawable. Each generation writes its elapsed milliseconds to tvTimer.
 */
package pt.dorririx.zsposmobile.qrtest;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.nexgo.libgencode.GenCode;

import java.io.File;
import java.util.HashMap;

import pt.dorririx.zsposmobile.R;

public class QrCodeTestActivity extends AppCompatActivity
{
    private TextInputEditText dados;
    private TextInputEditText largura;
    private TextInputEditText qrVersion;
    private TextInputEditText eccLevelInput;
    private ImageView imageView;
    private ProgressBar progress;
    private TextView tvTimer;
    /**
     * Cleared at the start of each generation, so a failed attempt leaves it null and
     * printBitmapPressed shows a toast instead of printing an older code.
     */
    private Bitmap currentBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_qrcode_test);
        setTitle("QR Code test and print");

        dados = findViewById(R.id.dados);
        largura = findViewById(R.id.largura);
        qrVersion = findViewById(R.id.qrVersion);
        eccLevelInput = findViewById(R.id.ecc_level);
        imageView = findViewById(R.id.qrImageView);
        progress = findViewById(R.id.qrProgress);
        tvTimer = findViewById(R.id.tvTimer);

        Button buttonPrintBitmapLocal = findViewById(R.id.button);
        buttonPrintBitmapLocal.setOnClickListener(view -> printLocalBitmap());

        Button buttonNexgo = findViewById(R.id.criar_button);
        buttonNexgo.setOnClickListener(view -> showQRCode1());

        Button buttonZXING = findViewById(R.id.criar2_button);
        buttonZXING.setOnClickListener(view -> showQRCode2());

        Button buttonPrintBitmapGenerated = findViewById(R.id.print_qr_button);
        buttonPrintBitmapGenerated.setOnClickListener(view -> printBitmapPressed());

        Button buttonPrintAsESC = findViewById(R.id.print_qr_button_esc);
        buttonPrintAsESC.setOnClickListener(view -> printAsESCPressed());
    }

    private void printLocalBitmap()
    {
        // decodeResource returns null when the drawable can't be decoded, and QRCodeTestPrint then
        // prints only its marker lines.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mpesa);

        QRCodeTestPrint print = new QRCodeTestPrint(this, bitmap);
        print.doPrint(true, true, 1, true, true, null);
    }

    private void printBitmapPressed()
    {
        if (currentBitmap == null)
        {
            Toast.makeText(this, "no bitmap generated...", Toast.LENGTH_SHORT).show();
            return;
        }

        QRCodeTestPrint print = new QRCodeTestPrint(this, currentBitmap);
        print.doPrint(true, true, 1, true, true, null);
    }


    private void printAsESCPressed()
    {
        // Sends the text rather than a bitmap, so printAll takes its printQrCode branch and no
        // generated image is involved.
        QRCodeTestPrint print = new QRCodeTestPrint(this, dados.getText().toString());
        print.doPrint(true, true, 1, true, true, null);
    }

    private void showQRCode1()
    {
        long timer = System.currentTimeMillis();

        progress.setVisibility(View.VISIBLE);
        // These parses run before the try block, so an empty or non-numeric field is not caught by
        // it; the width parse in this method sits inside the try.
        int qr_version = Integer.parseInt(qrVersion.getText().toString());
        int ecc_level = Integer.parseInt(eccLevelInput.getText().toString());
        String dadosParaQR = dados.getText().toString();

        currentBitmap = null;

        try
        {
            // GenCode produces a file rather than a Bitmap, so the image goes through this fixed
            // path in private storage, the same path on every call.
            String tmp_image_path = getFilesDir().getAbsolutePath() + File.separator + "tmpQrcode.png";
            GenCode.genQrcode(dadosParaQR, qr_version, ecc_level, 2, tmp_image_path);
            Bitmap aux = BitmapFactory.decodeFile(tmp_image_path);
            // The preview shows the image at its generated size; only the stored copy for printing
            // is resized.
            imageView.setImageBitmap(aux);

            int w = Integer.parseInt(largura.getText().toString());
            // Passing w for both sides makes size equal w. Example: a 300x300 PNG with w=200 has
            // ratio 1 and becomes 200x200; a 150x150 PNG is not enlarged and comes back as an
            // unscaled copy.
            currentBitmap = getResizedBitmap(aux, w, w);

            Log.i("TAG", "printQrCode: bitmap created");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        progress.setVisibility(View.GONE);

        // Wall-clock time from entry, covering parsing, generation and decoding, and also counting
        // attempts whose exception was caught.
        long t = System.currentTimeMillis() - timer;
        tvTimer.setText("" + t + " " + "ms");
    }

    private void showQRCode2()
    {
        long timer = System.currentTimeMillis();

        progress.setVisibility(View.VISIBLE);

        int qr_version = Integer.parseInt(qrVersion.getText().toString());
        int ecc_level = Integer.parseInt(eccLevelInput.getText().toString());
        int w = Integer.parseInt(largura.getText().toString());
        String dadosParaQR = dados.getText().toString();

        currentBitmap = null;

        try
        {
            HashMap<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // ZXing's forBits maps 0 to 3 in QR format-bit order (M, L, H, Q), not L to H order;
            // any other value throws, which the catch below absorbs.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.forBits(ecc_level));
            // With a fixed version, ZXing throws a WriterException when the data does not fit that
            // version, leaving currentBitmap null.
            hints.put(EncodeHintType.QR_VERSION, qr_version);
            hints.put(EncodeHintType.MARGIN, 2);

            // ZXing scales the module grid to fill at least w by w, so the matrix size follows the
            // requested width rather than the module count.
            BitMatrix result = new MultiFormatWriter().encode(dadosParaQR, BarcodeFormat.QR_CODE, w, w, hints);

            //transformar em bitmap
            int width = result.getWidth();
            int height = result.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++)
            {
                int offset = y * width;
                for (int x = 0; x < width; x++)
                {
                    // Row-major packing: cell (x, y) goes to y*width + x, the layout setPixels
                    // expects with a stride of width.
                    pixels[offset + x] = result.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            imageView.setImageBitmap(bitmap);
            currentBitmap = bitmap;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        progress.setVisibility(View.GONE);

        long t = System.currentTimeMillis() - timer;
        tvTimer.setText("" + t + " " + "ms");
    }

    /**
     * Returns bm as is when it already measures exactly newWidth by newHeight. Otherwise it works
     * on a mutable copy and scales it so the shorter side equals the smaller target, keeping the
     * aspect ratio. Any exception from copying or scaling yields the latest bitmap in hand without
     * scaling.
     */
    private Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight)
    {
        int width = bm.getWidth();
        int height = bm.getHeight();
        if (height == newHeight && width == newWidth) return bm;
        int size = newWidth;
        if (size > newHeight) size = newHeight;

        try
        {
            try
            {
                bm = bm.copy(bm.getConfig(), true);
            }
            catch (Exception e)
            {
                return bm;
            }

            // scale the shorter side down to size, keeping the aspect ratio
            if (bm.getHeight() > bm.getWidth())
            {
                // Never enlarges. Example: a 100x250 bitmap with size 80 has ratio 2.5 and becomes
                // 80x200.
                if (bm.getWidth() <= size) return bm;
                double ratio = ((double) bm.getHeight()) / ((double) bm.getWidth());
                int newHeight2 = (int) (size * ratio);

                try
                {
                    // Passing filter=false gives nearest-neighbour sampling, so module edges stay
                    // hard instead of blending to grey.
                    bm = bm.createScaledBitmap(bm, size, newHeight2, false);
                }
                catch (Exception e)
                {
                }
            }
            else
            {
                if (bm.getHeight() <= size) return bm;
                double ratio = ((double) bm.getWidth()) / ((double) bm.getHeight());
                int newWidth2 = (int) (size * ratio);

                try
                {
                    bm = bm.createScaledBitmap(bm, newWidth2, size, false);
                }
                catch (Exception e)
                {
                }
            }
        }
        catch (Exception e)
        {
        }
        return bm;
    }

}
