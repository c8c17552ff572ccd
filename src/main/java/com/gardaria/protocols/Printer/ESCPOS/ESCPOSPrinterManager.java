/*
 * Turns printer actions into ESC/POS byte sequences built by ESCPOSEncoder and writes each one to
 * the wrapped IProtocolData with a separate SendData call. The only state is that data source, so
 * the bytes reach the printer in the same order the methods are called. A QR code needs its text
 * stored first, then any size, alignment or error-correction settings, and then the print command;
 * printQrCode(String, Byte, TextAlign, QRErrorCorrectionlevel) sends them in that order.
 */
package com.gardaria.protocols.Printer.ESCPOS;

import com.gardaria.protocols.DataSource.IDataSourceContainer;
import com.gardaria.protocols.IProtocolData;

public class ESCPOSPrinterManager implements IDataSourceContainer
{
    /**
     * Every method writes through this source, and DataSourceGet hands the same instance back to
     * callers.
     */
    IProtocolData _ds;

    // -------------------------------------------------------------
    // Constructors
    // -------------------------------------------------------------
    public ESCPOSPrinterManager(IProtocolData dataSource)
    {
        this._ds = dataSource;
    }


    public void initPrinter()
    {
        _ds.SendData(ESCPOSEncoder.PrinterInit());
    }

    public void setTextAlign(ESCPOSEncoder.TextAlign align)
    {
        _ds.SendData(ESCPOSEncoder.TextAlignSet(align));
    }

    public void resetFontMode()
    {
        setFontMode(ESCPOSEncoder.FontMode.Default);
    }

    public void setFontMode(int cmd)
    {
        _ds.SendData(ESCPOSEncoder.FontModeSet(cmd));
    }

    public void setFontMode(ESCPOSEncoder.FontMode... font)
    {
        _ds.SendData(ESCPOSEncoder.FontModeSet(font));
    }

    public void printText(byte[] textToPrint)
    {
        _ds.SendData(textToPrint);
    }

    public void printText(String text)
    {
        // getBytes() with no argument encodes using the platform default charset, so characters
        // outside it may not reach the printer as intended.
        _ds.SendData(text.getBytes());
    }

    public void printLine(String textToPrint)
    {
        printText(textToPrint);
        lineFeed();
    }

    public void lineFeed()
    {
        lineFeed(1);
    }

    public void lineFeed(int count)
    {
        // A zero or negative count sends nothing. The encoder keeps only the low byte of the
        // count, so 300 goes out as 44 lines.
        if (count > 0)
            _ds.SendData(ESCPOSEncoder.LineFeed(count));
    }

    /**
     * Set level/quality to scan QR scanner
     *
     * @param errCorLvl L M Q H
     */
    public void setQRCodeCorrectionLevel(ESCPOSEncoder.QRErrorCorrectionlevel errCorLvl)
    {
        _ds.SendData(ESCPOSEncoder.QRCodeErrorCorrectionLevelSet(errCorLvl));
    }

    public void setQRCodePointSize(byte size)
    {
        _ds.SendData(ESCPOSEncoder.QRCodePointSizeSet(size));
    }

    public void setQRCodeText(String encodedText)
    {
        _ds.SendData(ESCPOSEncoder.QRCodeStore(encodedText));
    }

    public void printQrCode()
    {
        _ds.SendData(ESCPOSEncoder.QRCodePrint());
    }

    public void printQrCode(String encodedText)
    {
        // Passing null for size, alignment and level leaves those printer settings as they were
        // before the call.
        printQrCode(encodedText, null, null, null);
    }

    public void printQrCode(String encodedText, byte size)
    {
        printQrCode(encodedText, size, null);
    }

    public void printQrCode(String encodedText, byte size, ESCPOSEncoder.TextAlign align)
    {
        printQrCode(encodedText, size, align, null);
    }

    /**
     * prints text as QR code
     *
     * @param text  encoded string
     * @param size  optional module size
     * @param align optional alignment
     * @param level optional error correction level
     */
    public void printQrCode(String text, Byte size, ESCPOSEncoder.TextAlign align, ESCPOSEncoder.QRErrorCorrectionlevel level)
    {
        // The text is stored before the optional settings so that the final print command renders
        // the stored data with whatever settings were sent last.
        setQRCodeText(text);
        if (size != null)
            setQRCodePointSize(size);

        if (align != null)
            setTextAlign(align);

        if (level != null)
            setQRCodeCorrectionLevel(level);

        _ds.SendData(ESCPOSEncoder.QRCodePrint());
    }

    public void paperCut()
    {
        // Four lines are fed before the cut sequence is sent.
        lineFeed(4);
        _ds.SendData(ESCPOSEncoder.PaperCut());
    }

    public void paperCut(int value)
    {

        // The value argument is not used; the bytes sent are the same as for paperCut().
        lineFeed(4);
        _ds.SendData(ESCPOSEncoder.PaperCut());
    }

    public void setBaud(ESCPOSEncoder.BaudRate baud)
    {
        _ds.SendData(ESCPOSEncoder.BaudRateSet(baud));
    }


    @Override
    public IProtocolData DataSourceGet()
    {
        return this._ds;
    }
}
