/*
 * Test HTML printout built from a raw template. Fixed text replaces the header and footer
 * placeholders. A base64 PNG QR code of a fixed address replaces the QR placeholder. HtmlPrint
 * then renders the result and prints it.
 */
package pt.dorririx.zsposmobile.integrations.printer;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Base64;

import androidx.preference.PreferenceManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.caudexorigo.io.IOUtils;

import pt.dorririx.zsposmobile.R;

public class HtmlTestPrint extends HtmlPrint {


    public HtmlTestPrint( Context context ) {
        super(context);

    }

    /**
     * Returns null when the resource cannot be read, and generateHtml then returns "".
     */
    public String getTemplate(int templateId){
        String template = null;

        try (InputStream inputStream = context.getResources().openRawResource(templateId)) {
            template = IOUtils.toString(inputStream);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return template;

    }

    public String setHeader(String html)
    {
        // simulação
        return html.replaceAll("<#HEADER>", "MY HEADER");
    }


    public String setFooter(String html)
    {
        // simulação
        return html.replaceAll("<#FOOTER>", "MY FOOTER");
    }

    public String setQrcodeAT(String html, String value){


        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

        // The preference is stored as text, so a non-numeric value makes parseInt throw, and that
        // exception is not caught here.
        String size_mm = sp.getString(context.getString(R.string.pref_key_qr_pixel_size), context.getString(R.string.prefDefaultQRPixelSize));
        if (size_mm == null) size_mm = "6";
        int size_mm_val = Integer.parseInt(size_mm);
        if (size_mm_val == 0) size_mm_val = 6;
        // The value is scaled by 42 to get the bitmap side in pixels: the default "6" gives
        // 252×252, and "0" is first reset to 6, giving 252 too.
        size_mm_val = size_mm_val * (7 * 6);

        // printer must be non-null, which holds when this is reached through printAll, since it
        // returns early without a printer.
        Bitmap bitmap = printer.stringToQRCodeBitmap(value, size_mm_val, size_mm_val);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        // NO_WRAP keeps the text on one line, and base64 never contains "$" or "\", so replaceAll
        // inserts it unchanged.
        String base64 = Base64.encodeToString(byteArray, Base64.NO_WRAP);

        // simulação
        return html.replaceAll("<#QRCODEAT>", base64);
    }

    @Override
    public String generateHtml() {
        String html = "";

        html = getTemplate(R.raw.simple_layout);
        if ( html == null) return "";

        html = setHeader(html);

        html = setFooter(html);

        html = setQrcodeAT(html, "https://pos-vendor.example");

        return html;
    }
}
