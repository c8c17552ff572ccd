/*
 * Translates a stream of ESC/POS printer bytes into calls on an NSDKExecutor and into text scripts
 * that are handed to TTFPrint, with one shared instance available through getInstance. exec puts
 * any bytes left in commandStream by the previous call in front of the new data, then walks the
 * combined bytes. ESC, GS, FS and DLE sequences become executor settings or print actions, HT and
 * ESC D drive a tab-column layout, LF ends the line, and other bytes collect as text. Each flush
 * goes through printAll, which gathers the scripts of the queued PrintCommand objects into script
 * and resets per-line state; sendScript then sends that script, normally once at the end of exec.
 * Commands cut off at the end of the input are stored in commandStream for the next call, and DLE
 * EOT replies are queued in statusStream for getData to drain.
 */
package com.newland.nsdk.esc.internal;

import escpos.printer.script.command.model.impl.PrinterSession;
import escpos.printer.script.command.model.impl.BarcodeCommand;
import escpos.printer.script.command.model.impl.BitmapCommand;
import escpos.printer.script.command.model.impl.PrintCommand;
import escpos.printer.script.command.model.impl.TextCommand;
import escpos.printer.script.command.model.impl.QrCodeCommand;

import android.os.Build;
import android.util.Log;

import com.newland.esc.module.printer.TTFPrint;
import com.newland.nsdk.esc.api.ESCPrinter;
import com.newland.nsdk.esc.common.ESCPrinterException;
import com.newland.nsdk.esc.common.utils.ISOUtils;
import com.newland.nsdk.esc.internal.jni.ESCJNI;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ESCPrinterImpl implements ESCPrinter {
    /**
     * Shared instance handed out by getInstance; volatile so the double-checked locking there
     * publishes a fully constructed object to other threads.
     */
    public static volatile ESCPrinterImpl instance = null;
    /**
     * Number of text bytes held in dataBuffer. exec sets it to 0 on entry and printAll after each
     * flush, and it is the length copied out whenever buffered text is handed to the executor.
     */
    public int bufferedLength;
    public NSDKExecutor executor;
    /**
     * Bytes carried over between exec calls: an incomplete command tail or the trailing text of
     * the input. concatBytes puts them in front of the next call's data; hasRemaining and printAll
     * reset it.
     */
    public ByteArrayOutputStream commandStream;
    /**
     * Reply bytes produced by DLE EOT requests, in request order; getData removes them from the
     * front.
     */
    public ByteArrayOutputStream statusStream;
    /**
     * PrintCommand objects queued since the last flush; printAll appends their scripts to script
     * and clears the list.
     */
    public List<PrintCommand> pendingCommands;
    public List<byte[]> dataChunks;
    /**
     * Text bytes of the current line, reallocated by exec to the size of the combined input so one
     * call cannot overflow it; its backing array is read directly, with bufferedLength as the fill
     * count.
     */
    public ByteBuffer dataBuffer;
    /**
     * Countdown of the tab columns still expected after ESC D: set to the number of positions
     * minus one, decremented by HT, and -1 when no layout has been defined. It is passed as
     * setHorTab's third argument, and LF treats 0 as the last column.
     */
    public int horTabIndex;
    /**
     * True while text bytes belong to a tab column and go to horTabStream instead of dataBuffer;
     * recomputed on each HT from horTabIndex and cleared when LF sends the last column.
     */
    public boolean inHorTab;
    public int horTabLength;
    /**
     * Text of the current tab column; horTabBytes counts the bytes in it.
     */
    public ByteArrayOutputStream horTabStream;
    public ByteArrayOutputStream auxStream;

    /**
     * Set when the last ESC D listed exactly one position. The next HT that has text then sends
     * its column with 1 as setHorTab's third argument and ends the single mode, instead of
     * counting horTabIndex down.
     */
    public boolean singleHorTab;
    /**
     * 1-based number of the next tab column to send; ESC @ and the final LF column reset it to 1.
     */
    public int horTabColumn;
    public int horTabBytes;
    /**
     * First position of the first ESC D since the last reset. It is re-sent through setTempTabs
     * when the second definition since that reset is again a single position.
     */
    public int firstTabPos;
    /**
     * Number of ESC D definitions since the last ESC @ or completed tab line.
     */
    public int tabSetCount;
    public Map<Integer, Integer> settings;
    /**
     * Offsets from each ESC $ on the current line, in arrival order; entry sameLineIndex is the
     * offset for the next flushed text segment. Starts at 32 entries, doubles when full, and is
     * replaced by a fresh 32-entry array when a line ends.
     */
    public int[] absolutePositions;
    public int absolutePosCount;
    /**
     * Length of the text segment collected since the last segment flush. A positive value means a
     * segment is waiting to be sent when text resumes after a command.
     */
    public int lastDataLen;
    /**
     * Index into absolutePositions of the offset for the next segment, advanced once per flushed
     * segment.
     */
    public int sameLineIndex;
    /**
     * String flags. exec reads the isCommand entry on entry to seed its local commandFlag, so
     * setCommandFlag must have stored it first.
     */
    public Map<String, String> properties;
    /**
     * Copy of the current segment's text bytes, the source passed to setSameLineText.
     */
    public ByteArrayOutputStream sameLineStream;
    /**
     * Script text gathered by printAll from the queued commands, plus the cut script for one
     * device model; sendScript sends it and replaces it with an empty builder.
     */
    public StringBuilder script;

    /**
     * Double-checked locking: the unsynchronized first test avoids the lock once the instance
     * exists, and the second test inside the lock stops two racing threads from both constructing
     * it, which would run the native initialisation twice.
     */
    public static ESCPrinterImpl getInstance() {
        if (instance == null) {
            synchronized (ESCPrinterImpl.class) {
                if (instance == null) {
                    instance = new ESCPrinterImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Starts with no tab layout (horTabIndex -1, column 1) and empty buffers. It then initialises
     * the native printer module and the printer, and stores isCommand=false. That last step is
     * required: exec calls equals on properties.get("isCommand") and would fail if the entry were
     * missing.
     */
    public ESCPrinterImpl() {
        bufferedLength = 0;
        executor = new NSDKExecutor();

        commandStream = new ByteArrayOutputStream();
        statusStream = new ByteArrayOutputStream();

        pendingCommands = new ArrayList<>();
        dataChunks = new ArrayList<>();
        horTabIndex = -1;
        horTabLength = 0;

        horTabStream = new ByteArrayOutputStream();
        auxStream = new ByteArrayOutputStream();
        horTabColumn = 1;
        horTabBytes = 0;
        firstTabPos = 0;
        tabSetCount = 0;
        settings = new HashMap<>();
        // Room for 32 ESC $ offsets on one line before exec has to double the array.
        absolutePositions = new int[32];
        sameLineIndex = 0;
        absolutePosCount = 0;
        lastDataLen = 0;
        properties = new HashMap<>();
        sameLineStream = new ByteArrayOutputStream();
        script = new StringBuilder();
        // The native initialisation runs once per constructed instance, so callers that go through
        // getInstance share a single initialisation.
        ESCJNI.getInstance().NDK_PrnModuleInit();
        ESCJNI.getInstance().NDK_PrnInit(0);
        setCommandFlag(false);
    }

    /**
     * Flushes everything queued for output. It appends the non-empty scripts of pendingCommands to
     * script in queue order. It then resets the per-line state (buffered text, carried-over
     * command bytes, same-line offsets and segment counters) and reinitialises the executor.
     * Nothing is sent here; the gathered script goes out through sendScript. Because commandStream
     * is reset as well, a flush discards bytes stored there earlier in the same exec call.
     */
    public final void printAll() throws ESCPrinterException {
        for (PrintCommand command : pendingCommands) {
            String scriptPart = command.getScript();
            Log.d("ESCPrinterImpl", "[PrnAll] getScript:" + scriptPart);
            if (!scriptPart.equals("")) {
                script.append(scriptPart);
            }
        }
        Log.d("ESCPrinterImpl", "[prnAll]script:" + script.toString().isEmpty() + " null?:" + script.toString().isEmpty());
        pendingCommands.clear();
        ((Buffer) dataBuffer).clear();
        bufferedLength = 0;
        cachedData = null;
        commandStream.reset();

        sameLineStream.reset();
        // The executor is reinitialised after every flush, not only on ESC @.
        executor.initializePrinter();
        absolutePosCount = 0;
        sameLineIndex = 0;
        // A fresh 32-entry array is used, rather than keeping one that grew during the line.
        absolutePositions = new int[32];
        lastDataLen = 0;
    }

    /**
     * Parses one chunk of ESC/POS bytes. Bytes carried in commandStream from the previous call
     * come first, so a command split across two calls is seen whole. Each branch either completes
     * its command or writes the incomplete tail back into commandStream. Branches leave index on
     * the last byte they consumed, and the loop's increment steps to the next unread byte. The
     * early returns inside the loop skip the final sendScript.
     */
    @Override
    public void exec(byte[] data) throws ESCPrinterException {
        if (data == null) {
            throw new ESCPrinterException(-1, "ESC/POS command data is null.");
        }
        // Text from the previous call is not kept in dataBuffer; trailing text was copied into
        // commandStream and is parsed again from combinedData.
        bufferedLength = 0;
        byte[] combinedData = concatBytes(commandStream.toByteArray(), data);
        int combinedLength = combinedData.length;
        // Sized to the whole combined input, which is the most text this call can buffer.
        dataBuffer = ByteBuffer.allocate(combinedData.length);
        Log.d("ESCPrinterImpl", "data for extraction: " + ISOUtils.hexString(combinedData));
        // Local flag meaning a command or control byte was handled since the last text byte. It is
        // seeded from the isCommand property, set at the bottom of the loop after each command,
        // and cleared when text resumes.
        boolean commandFlag = properties.get("isCommand").equals("true");
        for (int index = 0; index < combinedData.length; index++) {
            byte currentByte = combinedData[index];
            // HT (9) closes the current tab column if it holds text, sending it to setHorTab with
            // its column number. Example: after ESC D 08 10 00 (horTabIndex 1), the input HT 'B'
            // HT 'C' LF behaves as follows. The first HT only turns inHorTab on. The second sends
            // 'B' as column 1 with 1 and drops horTabIndex to 0. LF then sends 'C' as column 2
            // with 0.
            if (currentByte == 9) {
                if (horTabBytes != 0) {
                    byte[] horTabData = new byte[horTabBytes];
                    System.arraycopy(horTabStream.toByteArray(), 0, horTabData, 0, horTabBytes);

                    if (singleHorTab) {
                        // With a single position, a second ESC D since the last reset also
                        // re-sends the first layout's position through setTempTabs before the
                        // column.
                        if (tabSetCount == 2) {
                            executor.setTempTabs(firstTabPos, true);
                        }
                        executor.setHorTab(horTabData, horTabColumn, 1);
                        horTabColumn++;
                        horTabBytes = 0;
                        horTabStream.reset();
                        singleHorTab = false;
                    } else {
                        executor.setHorTab(horTabData, horTabColumn, horTabIndex);
                        horTabColumn++;
                        horTabIndex--;
                        horTabBytes = 0;
                        horTabStream.reset();
                    }
                }
                // Following text goes into the tab column only while horTabIndex is at least 0; at
                // -1, the initial value, HT just closes any column.
                inHorTab = horTabIndex >= 0;
            } else if (currentByte == 27) {
                int cmdIndex = index + 1;
                if (combinedData.length - cmdIndex <= 0) {
                    // Lone ESC at the end: keep it for the next call
                    writeBytes(commandStream, new byte[]{combinedData[index]});
                    // cmdIndex equals the data length here, so the loop ends after this continue
                    // without setting commandFlag.
                    index = cmdIndex;
                    continue;
                }
                byte nextByte = combinedData[cmdIndex];
                int paramIndex = index + 2;
                if (nextByte == 32) {
                    // hasRemaining(length, index+2, 1) holds when the byte at index+2 exists; for
                    // example, length 5 with ESC at 2 gives 5-4 = 1.
                    if (hasRemaining(combinedLength, paramIndex, 1)) {
                        executor.setCharacterRightSpacing(combinedData[paramIndex]);
                    } else {
                        writeBytes(commandStream, new byte[]{combinedData[index], combinedData[index + 1]});
                    }
                    index = paramIndex;
                } else if (nextByte == 33) {
                    if (hasRemaining(combinedLength, paramIndex, 1)) {
                        Log.d("ESCPrinterImpl", (combinedData[paramIndex] & 0xff) + " ");
                        executor.setPrnMode(combinedData[paramIndex] & 0xff);
                    } else {
                        writeBytes(commandStream, new byte[]{combinedData[index], combinedData[index + 1]});
                    }
                    index = paramIndex;
                } else if (nextByte == 36) {
                    if (hasRemaining(combinedLength, paramIndex, 2)) {
                        byte nL = combinedData[paramIndex];
                        index += 3;
                        byte nH = combinedData[index];
                        int low = nL & 0xff;
                        int high = nH & 0xff;
                        int absoluteOffset = high * 256 + low;
                        Log.d("ESCPrinterImpl", "absoluteOffset:" + absoluteOffset);
                        // Doubles the array when it is full, e.g. the 33rd ESC $ on one line grows
                        // it from 32 to 64 entries.
                        if (absolutePosCount >= absolutePositions.length) {
                            absolutePositions = Arrays.copyOf(absolutePositions, absolutePositions.length * 2);
                        }
                        absolutePositions[absolutePosCount] = absoluteOffset;
                        absolutePosCount++;
                        executor.setAbsolutePosition(low, high);
                        Log.d("ESCPrinterImpl", "1B 24, i:" + index);
                    } else {
                        // combinedLength - paramIndex + 2 equals combinedLength - index, so every
                        // byte from ESC to the end is kept for the next call.
                        int partialLength = combinedLength - paramIndex + 2;
                        byte[] partialCommandData = new byte[partialLength];
                        System.arraycopy(combinedData, index, partialCommandData, 0, partialLength);
                        writeBytes(commandStream, partialCommandData);
                        index = paramIndex;
                    }
                } else if (nextByte == 42) {
                    // ESC * m nL nH d…: needs m, nL and nH first. Dot height follows m: 24 for 32
                    // or 33, 8 for 0 or 1, and 0 otherwise, in which case no data is read. Data
                    // length = height * width / 8; for example, m 33 with nL 200 and nH 0 gives
                    // 24*200/8 = 600 bytes.
                    if (hasRemaining(combinedLength, paramIndex, 3)) {
                        byte bitmapMode = combinedData[paramIndex];
                        byte widthLow = combinedData[index + 3];
                        byte widthHigh = combinedData[index + 4];
                        int dataIndex = index + 5;
                        int dotHeight;
                        if (bitmapMode != 33 && bitmapMode != 32) {
                            if (bitmapMode != 0 && bitmapMode != 1) {
                                dotHeight = 0;
                            } else {
                                dotHeight = 8;
                            }
                        } else {
                            dotHeight = 24;
                        }
                        int dotWidth = (widthLow & 0xff) + (widthHigh & 0xff) * 256;
                        int bitmapDataLength = dotHeight * dotWidth / 8;
                        if (hasRemaining(combinedLength, dataIndex, bitmapDataLength)) {
                            byte[] bitmapData = new byte[bitmapDataLength];
                            System.arraycopy(combinedData, dataIndex, bitmapData, 0, bitmapDataLength);
                            dataIndex += bitmapDataLength;
                            // Swallow a trailing CR LF after the image data
                            if (hasRemaining(combinedLength, dataIndex, 1) && combinedData[dataIndex] == 13) {
                                int lineFeedIndex = dataIndex + 1;
                                if (lineFeedIndex < combinedLength && combinedData[lineFeedIndex] == 10) {
                                    dataIndex = lineFeedIndex + 1;
                                }
                            }
                            // dataIndex points past the image and any skipped CR LF; stepping back
                            // one leaves index on the last consumed byte. A CR without a following
                            // LF stays in place and is parsed as an ordinary byte.
                            dataIndex--;
                            Log.d("ESCPrinterImpl",
                                    String.format("m[%d], w[%d],h[%d], data[%s], dataLen[%d]", bitmapMode,
                                    dotWidth, dotHeight, ISOUtils.hexString(bitmapData), bitmapDataLength));
                            executor.setBitmapMode(bitmapMode, dotWidth, dotHeight, bitmapData);
                            BitmapCommand bitmapCommand = new BitmapCommand();
                            pendingCommands.add(bitmapCommand);
                            // This path flushes and sends the script at once, before the rest of
                            // the input is parsed.
                            printAll();
                            sendScript(script.toString());
                            bitmapCommand.getScript();
                        } else {
                            // The header is present but the image data is not; combinedLength -
                            // dataIndex + 5 spans from ESC to the end, and all of it is kept.
                            int partialLength = combinedLength - dataIndex + 5;
                            byte[] partialCommandData = new byte[partialLength];
                            System.arraycopy(combinedData, index, partialCommandData, 0, partialLength);
                            writeBytes(commandStream, partialCommandData);
                        }
                        index = dataIndex;
                    } else {
                        int partialLength = combinedLength - paramIndex + 2;
                        byte[] partialCommandData = new byte[partialLength];
                        System.arraycopy(combinedData, index, partialCommandData, 0, partialLength);
                        writeBytes(commandStream, partialCommandData);
                        index = paramIndex;
                    }
                } else if (nextByte == 45) {
                    if (hasRemaining(combinedLength, paramIndex, 1)) {
                        executor.setUnderlineMode(combinedData[paramIndex]);
                    } else {
                        writeBytes(commandStream, new byte[]{combinedData[index], combinedData[index + 1]});
                    }
                    index = paramIndex;
                } else if (nextByte == 50) {
                    index = cmdIndex;
                    executor.setDefaultLineSpacing();
                } else if (nextByte == 51) {
                    if (hasRemaining(combinedLength, paramIndex, 1)) {
                        executor.setLineSpacing(combinedData[paramIndex]);
                    } else {
                        writeBytes(commandStream, new byte[]{combinedData[index], combinedData[index + 1]});
                    }
                    index = paramIndex;
                } else if (nextByte == 64) {
                    horTabColumn = 1;
                    tabSetCount = 0;
                    executor.initializePrinter();
                    ((Buffer) dataBuffer).clear();
                    bufferedLength = 0;
                    pendingCommands.clear();
                    cachedData = null;
                    commandStream.reset();
                    settings.clear();
                    index = cmdIndex;
                } else if (nextByte == 68) {
                    // ESC D n1…nk NUL: the positions are the bytes up to the first 0. For example,
                    // ESC D 08 10 00 gives two positions, horTabIndex 1 and, if it is the first
                    // definition since a reset, firstTabPos 8. index ends on the NUL, which the
                    // loop's increment skips; with no NUL the count runs to the end of the data.
                    if (hasRemaining(combinedLength, paramIndex, 1)) {
                        int tabOffset = 0;
                        for (int i = paramIndex; i < combinedData.length && combinedData[i] != 0x00; i++) {
                            tabOffset++;
                        }
                        // ESC D followed directly by 0 defines no positions and leaves the tab
                        // state unchanged.
                        if (tabOffset != 0) {
                            byte[] horTabFormatData = new byte[tabOffset];
                            System.arraycopy(combinedData, paramIndex, horTabFormatData, 0, tabOffset);
                            paramIndex += tabOffset;
                            horTabLength = tabOffset;
                            horTabIndex = tabOffset - 1;
                            executor.addHorTabs(horTabFormatData);
                            if (tabSetCount == 0) {
                                firstTabPos = horTabFormatData[0];
                            }
                            tabSetCount++;
                            if (tabOffset == 1) {
                                singleHorTab = true;
                            }
                        }
                    } else {
                        writeBytes(commandStream, new byte[]{combinedData[index], combinedData[index + 1]});
                    }
                    index = paramIndex;
                } else if (nextByte == 69) {
                    // ESC E and ESC G both map to setDoubleStrike. Only 0 and 1 are accepted; any
                    // other value throws code -6 and parsing of this call stops there.
                    Log.d("ESCPrinterImpl", "1B 45, i:" + paramIndex);
                    if (hasRemaining(combinedLength, paramIndex, 1)) {
                        byte strikeMode = combinedData[paramIndex];
                        if (strikeMode == 0x00) {
                            executor.setDoubleStrike(false);
                        } else if (strikeMode == 0x01) {
                            executor.setDoubleStrike(true);
                        } else {
                            throw new ESCPrinterException(-6, "ESC POS command parameters error.");
                        }
                    } else {
                        writeBytes(commandStream, new byte[]{combinedData[index], combinedData[index + 1]});
                    }
                    index = paramIndex;
                } else if (nextByte == 71) {
                    if (hasRemaining(combinedLength, paramIndex, 1)) {
                        byte strikeMode = combinedData[paramIndex];
                        if (strikeMode == 0x00) {
                            executor.setDoubleStrike(false);
                        } else if (strikeMode == 0x01) {
                            executor.setDoubleStrike(true);
                        } else {
                            throw new ESCPrinterException(-6, "ESC POS command parameters error.");
                        }
                    } else {
                        writeBytes(commandStream, new byte[]{combinedData[index], combinedData[index + 1]});
                    }
                    index = paramIndex;
                } else if (nextByte == 74) {
                    // Print and feed: buffered text becomes a TextCommand, and printAll gathers
                    // the scripts and reinitialises the executor before the feed call is made.
                    if (hasRemaining(combinedLength, paramIndex, 1)) {
                        // ByteBuffer.allocate buffers have an accessible array, so the text is
                        // copied straight out of it.
                        if (bufferedLength != 0 && dataBuffer.hasArray()) {
                            byte[] textData = new byte[bufferedLength];
                            System.arraycopy(dataBuffer.array(), 0, textData, 0, bufferedLength);
                            executor.addText(textData);
                            TextCommand textCommand = new TextCommand();
                            pendingCommands.add(textCommand);
                        }
                        printAll();
                        executor.setPrnAndFeedPaper(combinedData[paramIndex]);
                    } else {
                        writeBytes(commandStream, new byte[]{combinedData[index], combinedData[index + 1]});
                    }
                    index = paramIndex;
                } else if (nextByte == 77) {
                    if (hasRemaining(combinedLength, paramIndex, 1)) {
                        executor.setFont(combinedData[paramIndex]);
                    } else {
                        writeBytes(commandStream, new byte[]{combinedData[index], combinedData[index + 1]});
                    }
                    index = paramIndex;
                } else if (nextByte == 82) {
                    if (hasRemaining(combinedLength, paramIndex, 1)) {
                        executor.setInternationalCharset(combinedData[paramIndex]);
                    } else {
                        writeBytes(commandStream, new byte[]{combinedData[index], combinedData[index + 1]});
                    }
                    index = paramIndex;
                } else if (nextByte == 86) {
                    if (hasRemaining(combinedLength, paramIndex, 1)) {
                        executor.setRotate(combinedData[paramIndex]);
                    } else {
                        writeBytes(commandStream, new byte[]{combinedData[index], combinedData[index + 1]});
                    }
                    index = paramIndex;
                } else if (nextByte == 92) {
                    if (hasRemaining(combinedLength, paramIndex, 2)) {
                        byte xPosLow = combinedData[paramIndex];
                        index += 3;
                        byte xPosHigh = combinedData[index];
                        executor.setAbsolutePrnPosition(xPosLow, xPosHigh);
                    } else {
                        int partialLength = combinedLength - paramIndex + 2;
                        byte[] partialCommandData = new byte[partialLength];
                        System.arraycopy(combinedData, index, partialCommandData, 0, partialLength);
                        writeBytes(commandStream, partialCommandData);
                        index = paramIndex;
                    }
                } else if (nextByte == 97) {
                    Log.d("ESCPrinterImpl", "1B 61, i:" + paramIndex);
                    if (hasRemaining(combinedLength, paramIndex, 1)) {
                        executor.setMarginMode(combinedData[paramIndex] & 0xff);
                    } else {
                        writeBytes(commandStream, new byte[]{combinedData[index], combinedData[index + 1]});
                    }
                    index = paramIndex;
                } else if (nextByte == 100) {
                    // ESC d n follows the same flush-then-feed order as ESC J, with
                    // printAndFeedLines.
                    Log.d("ESCPrinterImpl", "enter 1B 64:" + cmdIndex);
                    if (hasRemaining(combinedLength, paramIndex, 1)) {
                        if (bufferedLength != 0 && dataBuffer.hasArray()) {
                            byte[] textData = new byte[bufferedLength];
                            System.arraycopy(dataBuffer.array(), 0, textData, 0, bufferedLength);
                            executor.addText(textData);
                            TextCommand textCommand = new TextCommand();
                            pendingCommands.add(textCommand);
                        }
                        printAll();
                        executor.printAndFeedLines(combinedData[paramIndex]);
                    } else {
                        writeBytes(commandStream, new byte[]{combinedData[index], combinedData[index + 1]});
                    }
                    index = paramIndex;
                } else if (nextByte == 116) {
                    // Only the value 17 is forwarded, to setInternationalCharset; any other byte
                    // is consumed and ignored.
                    Log.d("ESCPrinterImpl", "1B 74, i:" + paramIndex);
                    if (hasRemaining(combinedLength, paramIndex, 1)) {
                        if (combinedData[paramIndex] == 17) {
                            Log.d("ESCPrinterImpl", "data:" + combinedData[paramIndex]);
                            executor.setInternationalCharset(combinedData[paramIndex]);
                        }
                    } else {
                        writeBytes(commandStream, new byte[]{combinedData[index], combinedData[index + 1]});
                    }
                    index = paramIndex;
                } else if (nextByte == 123) {
                    // index moves onto the parameter before the check, so the loop's increment
                    // skips it whether or not setReversedMode is called. A missing parameter is
                    // not stored for the next call.
                    index += 2;
                    if (hasRemaining(combinedLength, index, 1)) {
                        executor.setReversedMode(combinedData[index]);
                    }
                } else {
                    // Unknown ESC command: the second byte is treated as text
                    dataBuffer.put(nextByte);
                    bufferedLength++;
                    index = cmdIndex;
                    continue;
                }
            } else if (currentByte == 29) {
                int cmdIndex = index + 1;
                if (combinedData.length - cmdIndex <= 0) {
                    writeBytes(commandStream, new byte[]{combinedData[index]});
                    index = cmdIndex;
                    continue;
                }
                byte gsCmd = combinedData[cmdIndex];
                int paramIndex = index + 2;
                if (gsCmd == 33) {
                    Log.d("ESCPrinterImpl", "1D 21, i:" + paramIndex);
                    if (hasRemaining(combinedLength, paramIndex, 1)) {
                        executor.setCharacterSize(combinedData[paramIndex]);
                    } else {
                        writeBytes(commandStream, new byte[]{combinedData[index], combinedData[index + 1]});
                    }
                    index = paramIndex;
                } else if (gsCmd == 40 && index + 2 < combinedLength && combinedData[index + 2] == 107) {
                    if (hasRemaining(combinedLength, cmdIndex, 7)) {
                        Log.d("ESCPrinterImpl", "qrcode");
                        byte fnCode = combinedData[index + 6];
                        if (fnCode == 67) {
                            index += 7;
                            byte qrcodeWidth = combinedData[index];
                            // Module size: n from 1 to 16 becomes n*24 (4 gives 96); any other n
                            // becomes 3.
                            int finalQrcodeWidth = qrcodeWidth >= 1 && qrcodeWidth <= 16 ? qrcodeWidth * 24 : 3;
                            executor.addQrWidth(finalQrcodeWidth);
                        } else if (fnCode == 69) {
                            index += 7;
                            // The level arrives as an ASCII digit and 48 is subtracted, so 49
                            // ('1') becomes 1.
                            byte qrcodeLevel = (byte) (combinedData[index] - 48);
                            executor.addQrLevel(qrcodeLevel);
                        } else if (fnCode == 80) {
                            // Store data: pL + pH*256 counts cn, fn, m and the data, so the data
                            // is that minus 3 and starts at index+8. Example: pL 11 and pH 0 give
                            // 8 data bytes at index+8..index+15. Adding length+3 = 14 to cmdIndex
                            // (index+1) puts index on index+15, the last data byte.
                            int length = (combinedData[index + 3] & 0xff) + (combinedData[index + 4] & 0xff) * 256;
                            int remainingLength = length - 3;
                            // A negative remainder (a length below 3) is handled the same way as
                            // data that has not fully arrived.
                            if (remainingLength >= 0 && hasRemaining(combinedLength, index + 8, remainingLength)) {
                                byte[] qrcodeData = new byte[remainingLength];
                                index += 8;
                                System.arraycopy(combinedData, index, qrcodeData, 0, remainingLength);
                                Log.d("ESCPrinterImpl", ISOUtils.hexString(qrcodeData));
                                length += 3;
                                cmdIndex += length;
                                executor.addQrcodeData(qrcodeData);
                            } else {
                                // Incomplete data: the command from GS onward goes into cachedData
                                // and commandStream, and setting cmdIndex to the end stops the
                                // loop.
                                int partialLength = combinedLength - index;
                                cachedData = new byte[partialLength];
                                System.arraycopy(combinedData, index, cachedData, 0, partialLength);
                                writeBytes(commandStream, cachedData);
                                cmdIndex = combinedLength;
                            }
                            index = cmdIndex;
                        } else if (fnCode == 81) {
                            Log.d("ESCPrinterImpl", "Print qrcode");
                            // index ends on the byte after fn, which the loop's increment then
                            // skips; the QR command is queued and flushed.
                            index += 7;
                            Log.d("ESCPrinterImpl", ISOUtils.hexString(PrinterSession.getInstance().getCommandData()));
                            QrCodeCommand qrCodeCommand = new QrCodeCommand();
                            pendingCommands.add(qrCodeCommand);
                            printAll();
                        } else {
                            // For other fn values only the command byte is consumed, so the
                            // remaining header bytes are parsed as ordinary input.
                            index = cmdIndex;
                        }
                    } else {
                        // combinedLength - cmdIndex + 1 equals combinedLength - index: the whole
                        // short tail from GS is kept.
                        int partialLength = combinedLength - cmdIndex + 1;
                        byte[] partialCommandData = new byte[partialLength];
                        System.arraycopy(combinedData, index, partialCommandData, 0, partialLength);
                        writeBytes(commandStream, partialCommandData);
                        index = cmdIndex;
                    }
                } else if (gsCmd == 66) {
                    if (hasRemaining(combinedLength, paramIndex, 1)) {
                        executor.setReversedMode(combinedData[paramIndex]);
                    } else {
                        writeBytes(commandStream, new byte[]{combinedData[index], combinedData[index + 1]});
                    }
                    index = paramIndex;
                } else if (gsCmd == 72) {
                    if (hasRemaining(combinedLength, paramIndex, 1)) {
                        executor.setHRICharacterPosition(combinedData[paramIndex]);
                    } else {
                        writeBytes(commandStream, new byte[]{combinedData[index], combinedData[index + 1]});
                    }
                    index = paramIndex;
                } else if (gsCmd == 76) {
                    // GS L nL nH: both bytes are passed unsigned to setMarginLeft.
                    if (hasRemaining(combinedLength, paramIndex, 2)) {
                        byte marginByte1 = combinedData[paramIndex];
                        index += 3;
                        byte marginByte2 = combinedData[index];
                        executor.setMarginLeft(marginByte1 & 0xff, marginByte2 & 0xff);
                    } else {
                        int partialLength = combinedLength - paramIndex + 2;
                        byte[] partialCommandData = new byte[partialLength];
                        System.arraycopy(combinedData, index, partialCommandData, 0, partialLength);
                        writeBytes(commandStream, partialCommandData);
                        index = paramIndex;
                    }
                } else if (gsCmd == 80) {
                    if (hasRemaining(combinedLength, paramIndex, 2)) {
                        byte horizontalMotionUnit = combinedData[paramIndex];
                        index += 3;
                        byte verticalMotionUnit = combinedData[index];
                        executor.setVerAndHorMotionUint(horizontalMotionUnit & 0xff, verticalMotionUnit & 0xff);
                    } else {
                        int partialLength = combinedLength - paramIndex + 2;
                        byte[] partialCommandData = new byte[partialLength];
                        System.arraycopy(combinedData, index, partialCommandData, 0, partialLength);
                        writeBytes(commandStream, partialCommandData);
                        index = paramIndex;
                    }
                } else if (gsCmd == 87) {
                    if (hasRemaining(combinedLength, paramIndex, 2)) {
                        byte finalWidthByte1 = combinedData[paramIndex];
                        index += 3;
                        // Width = nL + nH*256, so 00 02 gives 512.
                        int newWidth = (finalWidthByte1 & 0xff) + (combinedData[index] & 0xff) * 256;
                        executor.setPrintingAreaWidth(newWidth);
                    } else {
                        int partialLength = combinedLength - paramIndex + 2;
                        byte[] partialCommandData = new byte[partialLength];
                        System.arraycopy(combinedData, index, partialCommandData, 0, partialLength);
                        writeBytes(commandStream, partialCommandData);
                        index = paramIndex;
                    }
                } else if (gsCmd == 102) {
                    if (hasRemaining(combinedLength, paramIndex, 1)) {
                        executor.setHriCharacterFont(combinedData[paramIndex]);
                    } else {
                        writeBytes(commandStream, new byte[]{combinedData[index], combinedData[index + 1]});
                    }
                    index = paramIndex;
                } else if (gsCmd == 104) {
                    if (hasRemaining(combinedLength, paramIndex, 1)) {
                        // Masked to 0..255 so heights above 127 are not passed as negative values.
                        int barcodeHeight = combinedData[paramIndex] & 0xFF;
                        executor.setBarcodeHeight(barcodeHeight);
                    } else {
                        writeBytes(commandStream, new byte[]{combinedData[index], combinedData[index + 1]});
                    }
                    index = paramIndex;
                } else if (gsCmd == 118 && index + 2 < combinedLength && combinedData[index + 2] == 48) {
                    if (combinedLength - index < 8) {
                        // Header incomplete: keep the command for the next call
                        writeBytes(commandStream, Arrays.copyOfRange(combinedData, index, combinedLength));
                        return;
                    }
                    byte mode = combinedData[index + 3];
                    byte xLow = combinedData[index + 4];
                    byte xHigh = combinedData[index + 5];
                    byte yLow = combinedData[index + 6];
                    int dataIndex = index + 7;
                    byte yHigh = combinedData[dataIndex];
                    // Computed as long because two 16-bit factors can exceed the int range (65535
                    // × 65535).
                    long imageSize = (long) ((xHigh & 0xFF) * 256 + (xLow & 0xFF)) * ((yHigh & 0xFF) * 256 + (yLow & 0xFF));
                    int availableLength = combinedData.length - dataIndex;
                    // dataAvailable counts the bytes after yH, i.e. the image data already
                    // present.
                    int dataAvailable = availableLength - 1;
                    // For example, with 4800 bytes needed and 1000 present, the whole command is
                    // stored and exec returns, so no script is sent in this call.
                    if (imageSize > dataAvailable) {
                        // Image data incomplete: keep the whole command for the next call
                        availableLength += 7;
                        byte[] newCombinedData = new byte[commandStream.size() + availableLength];
                        System.arraycopy(combinedData, index, newCombinedData, 0, availableLength);
                        System.arraycopy(commandStream.toByteArray(), 0, newCombinedData, availableLength, commandStream.size());
                        commandStream.reset();
                        try {
                            commandStream.write(newCombinedData);
                            return;
                        } catch (IOException ioException) {
                            ioException.printStackTrace();
                            return;
                        }
                    }
                    int imageDataLength = (int) imageSize;
                    // If the bytes in commandStream plus the data present add up exactly to the
                    // image size, they are joined after the header into a new combinedData.
                    // Parsing then restarts at index 0 (the -1 plus the loop's increment), with
                    // commandFlag set as if a command had just been handled.
                    if (commandStream.size() > 0 && imageDataLength == commandStream.size() + dataAvailable) {
                        int totalLength = dataAvailable + 8 + commandStream.size();
                        byte[] newCombinedData = new byte[totalLength];
                        availableLength += 7;
                        System.arraycopy(combinedData, index, newCombinedData, 0, availableLength);
                        System.arraycopy(commandStream.toByteArray(), 0, newCombinedData, availableLength, commandStream.size());
                        combinedData = Arrays.copyOfRange(newCombinedData, 0, totalLength);
                        commandStream.reset();
                        commandFlag = true;
                        // Restart parsing from the beginning of the rebuilt data
                        index = -1;
                        continue;
                    }
                    byte[] imageData = new byte[imageDataLength];
                    index += 8;
                    System.arraycopy(combinedData, index, imageData, 0, imageDataLength);
                    // Width is passed in dots, bytes per row times 8, so 48 bytes gives 384 dots.
                    executor.setBitmapParameters(mode, ((xLow & 0xFF) + (xHigh & 0xFF) * 256) * 8,
                            (yLow & 0xFF) + (yHigh & 0xFF) * 256, imageData);
                    BitmapCommand bitmapCommand = new BitmapCommand();
                    pendingCommands.add(bitmapCommand);
                    printAll();
                    // dataIndex still marks yH, so adding the data length lands on the last image
                    // byte.
                    index = dataIndex + imageDataLength;
                } else if (gsCmd == 119) {
                    if (hasRemaining(combinedLength, paramIndex, 1)) {
                        int barcodeWidth = combinedData[paramIndex] & 0xFF;
                        executor.setBarcodeWidth(barcodeWidth);
                    } else {
                        writeBytes(commandStream, new byte[]{combinedData[index], combinedData[index + 1]});
                    }
                    index = paramIndex;
                } else if (gsCmd == 107) {
                    if (hasRemaining(combinedLength, paramIndex, 1)) {
                        byte barcodeType = combinedData[paramIndex];
                        Log.d("ESCPrinterImpl", String.valueOf(barcodeType));
                        int barcodeDataLength;
                        if (barcodeType >= 0 && barcodeType <= 6) {
                            // NUL-terminated barcode data
                            index += 3;
                            // barcodeDataLength counts the data bytes plus one for the NUL, and
                            // the scan stops at the NUL or at the end of the data. GS k 04 '1' '2'
                            // '3' NUL gives 4.
                            barcodeDataLength = 1;
                            while (index < combinedData.length) {
                                if (combinedData[index] == 0) {
                                    Log.d("ESCPrinterImpl", String.valueOf(index));
                                    break;
                                }
                                index++;
                                barcodeDataLength++;
                            }
                        } else if (barcodeType >= 0x41 && barcodeType <= 0x49) {
                            // Length-prefixed barcode data
                            paramIndex = index + 3;
                            // If n is beyond the data the length becomes 0, and the branches below
                            // keep the tail.
                            barcodeDataLength = paramIndex < combinedLength ? combinedData[paramIndex] & 0xFF : 0;
                        } else {
                            barcodeDataLength = 0;
                        }

                        byte[] barcodeData = null;
                        // For the length-prefixed types the check starts after n. For the other
                        // types it starts at m, because paramIndex is still index+2.
                        int barcodeDataStart = (barcodeType >= 0x41 && barcodeType <= 0x49) ? paramIndex + 1 : paramIndex;
                        if (paramIndex < combinedLength && hasRemaining(combinedLength, barcodeDataStart, barcodeDataLength)) {
                            if (barcodeType >= 0 && barcodeType <= 6) {
                                // The NUL is removed from the count, so 4 becomes 3 data bytes.
                                barcodeData = new byte[barcodeDataLength - 1];
                            } else if (barcodeType >= 0x41 && barcodeType <= 0x49) {
                                barcodeData = new byte[barcodeDataLength];
                            }
                            // paramIndex now points at the first data byte: index+3 for
                            // NUL-terminated types, or index+4, after n, for the length-prefixed
                            // ones.
                            paramIndex++;
                            // barcodeData stays null for types outside both ranges, so nothing is
                            // printed and only m is consumed.
                            if (barcodeData != null) {
                                System.arraycopy(combinedData, paramIndex, barcodeData, 0, barcodeData.length);
                                executor.setBarcodeDataAndPrint(barcodeType, barcodeData);
                                BarcodeCommand barcodeCommand = new BarcodeCommand();
                                pendingCommands.add(barcodeCommand);
                                printAll();
                            }
                        } else if (paramIndex >= combinedLength) {
                            writeBytes(commandStream, Arrays.copyOfRange(combinedData, index, combinedLength));
                        } else {
                            int partialLength = combinedLength - paramIndex;
                            byte[] partialCommandData = new byte[partialLength];
                            int copyLength = partialLength - 1;
                            System.arraycopy(combinedData, paramIndex + 1, partialCommandData, 0, copyLength);
                            if (barcodeType >= 0x41 && barcodeType <= 0x49) {
                                partialLength += 3;
                                barcodeData = new byte[partialLength];
                                byte[] barcodeHeader = new byte[]{combinedData[paramIndex - 3], combinedData[paramIndex - 2],
                                        combinedData[paramIndex - 1], combinedData[paramIndex]};
                                System.arraycopy(barcodeHeader, 0, barcodeData, 0, 4);
                                System.arraycopy(partialCommandData, 0, barcodeData, 4, copyLength);
                            }
                            writeBytes(commandStream, barcodeData);
                        }
                        // index ends on the last consumed byte. For NUL-terminated data this is
                        // the NUL (index+6 in the example above); for length-prefixed data it is
                        // the last data byte (n 5 with n at index+3 gives index+8).
                        barcodeDataLength--;
                        index = paramIndex + barcodeDataLength;
                        Log.d("ESCPrinterImpl", "iii:" + index);
                    } else {
                        writeBytes(commandStream, new byte[]{combinedData[index], combinedData[index + 1]});
                        index = paramIndex;
                    }
                } else if (gsCmd == 86) {
                    if (!hasRemaining(combinedLength, cmdIndex, 1)) {
                        writeBytes(commandStream, new byte[]{combinedData[index], combinedData[cmdIndex]});
                        index = cmdIndex;
                    } else {
                        if (cmdIndex < combinedData.length - 2) {
                            int nextCommandIndex = index + 3;
                            byte followingByte = combinedData[nextCommandIndex];
                            if (followingByte != 9 && followingByte != 27 && followingByte != 28
                                    && followingByte != 29 && followingByte != 16) {
                                index = nextCommandIndex;
                            } else {
                                index += 2;
                            }
                        } else {
                            index += 2;
                        }
                        // The cut depends on Build.MODEL. One model only appends a feed-and-cut
                        // script to script, which is sent at the end of exec, with no printAll. A
                        // second model, and every other model, flush with printAll and then call
                        // NDK_PrnFeedByPixel with 4 and 3 respectively.
                        String model = Build.MODEL;
                        if ("CPOS X5".equals(model)) {
                            String cutScript = String.format("*feedline p:200\n*cut\n");
                            script.append(cutScript);
                        } else if ("X800".equals(model)) {
                            printAll();
                            ESCJNI.getInstance().NDK_PrnFeedByPixel(4);
                        } else {
                            printAll();
                            ESCJNI.getInstance().NDK_PrnFeedByPixel(3);
                        }
                    }
                } else {
                    // Unknown GS command: the second byte is treated as text
                    dataBuffer.put(gsCmd);
                    bufferedLength++;
                    index = cmdIndex;
                    continue;
                }
            } else if (currentByte == 28) {
                int cmdIndex = index + 1;
                if (combinedData.length - cmdIndex <= 0) {
                    writeBytes(commandStream, new byte[]{combinedData[index]});
                    index = cmdIndex;
                    continue;
                }
                byte fsCmd = combinedData[cmdIndex];
                int paramIndex = index + 2;
                if (fsCmd == 33) {
                    if (hasRemaining(combinedLength, paramIndex, 1)) {
                        executor.setChineseCharacterMode(combinedData[paramIndex] & 0xFF);
                    } else {
                        writeBytes(commandStream, new byte[]{combinedData[index], combinedData[index + 1]});
                    }
                    index = paramIndex;
                } else if (fsCmd == 38) {
                    // The byte after FS & is consumed without any executor call; if it has not
                    // arrived, FS & is kept for the next call.
                    if (!hasRemaining(combinedLength, paramIndex, 1)) {
                        writeBytes(commandStream, new byte[]{combinedData[index], combinedData[index + 1]});
                    }
                    index = paramIndex;
                } else if (fsCmd == 45) {
                    if (hasRemaining(combinedLength, paramIndex, 1)) {
                        executor.setChineseCharacterUnderline(combinedData[paramIndex]);
                    } else {
                        writeBytes(commandStream, new byte[]{combinedData[index], combinedData[index + 1]});
                    }
                    index = paramIndex;
                } else if (fsCmd == 46) {
                    // FS . has no parameter, so only the command byte is consumed.
                    executor.setChineseCharacterUnSelected();
                    index = cmdIndex;
                } else if (fsCmd == 83) {
                    if (hasRemaining(combinedLength, paramIndex, 2)) {
                        byte spacingLeft = combinedData[paramIndex];
                        index += 3;
                        byte spacingRight = combinedData[index];
                        executor.setChineseCharacterMargin(spacingLeft & 0xff, spacingRight & 0xff);
                    } else {
                        int partialLength = combinedLength - paramIndex + 2;
                        byte[] partialCommandData = new byte[partialLength];
                        System.arraycopy(combinedData, index, partialCommandData, 0, partialLength);
                        writeBytes(commandStream, partialCommandData);
                        index = paramIndex;
                    }
                } else if (fsCmd == 87) {
                    if (hasRemaining(combinedLength, paramIndex, 1)) {
                        executor.setChineseCharacterDoubleWidthOrHeight(combinedData[paramIndex]);
                    } else {
                        writeBytes(commandStream, new byte[]{combinedData[index], combinedData[index + 1]});
                    }
                    index = paramIndex;
                } else {
                    // Unknown FS command: the second byte is treated as text
                    dataBuffer.put(fsCmd);
                    bufferedLength++;
                    index = cmdIndex;
                    continue;
                }
            } else if (currentByte == 16) {
                int cmdIndex = index + 1;
                if (!hasRemaining(combinedLength, cmdIndex, 2)) {
                    int partialLength = combinedLength - cmdIndex + 1;
                    byte[] partialCommandData = new byte[partialLength];
                    System.arraycopy(combinedData, index, partialCommandData, 0, partialLength);
                    writeBytes(commandStream, partialCommandData);
                    index = cmdIndex;
                } else {
                    byte secondByte = combinedData[cmdIndex];
                    if (secondByte == 4) {
                        // DLE EOT n: answer the status request into the status cache
                        index += 2;
                        int status = executor.getPrinterStatus();
                        Log.d("ESCPrinterImpl", "printer status:" + status);
                        byte n = combinedData[index];
                        if (n == 1) {
                            writeBytes(statusStream, new byte[]{22});
                        } else if (n == 2) {
                            if (status == 2) {
                                writeBytes(statusStream, new byte[]{50});
                            } else {
                                writeBytes(statusStream, new byte[]{18});
                            }
                        } else if (n == 3) {
                            if (status == 3 || status == 4) {
                                writeBytes(statusStream, new byte[]{82});
                            } else {
                                writeBytes(statusStream, new byte[]{18});
                            }
                        } else if (n == 4) {
                            if (status == 2) {
                                writeBytes(statusStream, new byte[]{126});
                            } else {
                                writeBytes(statusStream, new byte[]{18});
                            }
                        } else {
                            writeBytes(statusStream, new byte[]{22});
                        }
                    } else {
                        // For other DLE commands only the second byte is stored in commandStream,
                        // so it comes first in the next call's data.
                        writeBytes(commandStream, new byte[]{secondByte});
                        index = cmdIndex;
                    }
                }
            } else if (currentByte == 10) {
                if (horTabIndex == 0) {
                    if (horTabBytes != 0) {
                        byte[] tempHorTabData = new byte[horTabBytes];
                        System.arraycopy(horTabStream.toByteArray(), 0, tempHorTabData, 0, horTabBytes);
                        executor.setHorTab(tempHorTabData, horTabColumn, 0);
                        inHorTab = false;
                        TextCommand tempTextCommand = new TextCommand();
                        pendingCommands.add(tempTextCommand);
                        horTabStream.reset();
                        horTabBytes = 0;
                        horTabIndex = 0;
                        horTabColumn = 1;
                        tabSetCount = 0;
                    }
                }
                // bufferedLength counts only text not yet sent as a segment, because segments sent
                // through setSameLineText were cleared from dataBuffer.
                if (bufferedLength != 0) {
                    byte[] textData = new byte[bufferedLength];
                    System.arraycopy(dataBuffer.array(), 0, textData, 0, bufferedLength);
                    executor.setSameLine(true);
                    Log.d("ESCPrinterImpl", "textData:" + ISOUtils.hexString(textData));
                    executor.addText(textData);
                    TextCommand textCommand = new TextCommand();
                    pendingCommands.add(textCommand);
                    executor.setSameLine(false);
                    // The ESC $ offsets and segment counters are reset here only when text was
                    // buffered; printAll below resets them again in every case.
                    absolutePosCount = 0;
                    sameLineIndex = 0;
                    absolutePositions = new int[32];
                    lastDataLen = 0;
                }
                printAll();
            } else {
                int remainingBytes = combinedLength - index;
                if (remainingBytes == 0) {
                    return;
                }
                if (!inHorTab) {
                    Log.d("ESCPrinterImpl", "put data to dataForPrint:" + combinedData[index] + "  dataLength:" + bufferedLength);
                    Log.d("ESCPrinterImpl", "isCommand:" + commandFlag + " lastDataLen:" + lastDataLen);
                    if (commandFlag) {
                        // Text after a command: flush the previous text segment of the same line
                        if (lastDataLen > 0) {
                            Log.d("ESCPrinterImpl", "enter here!!!");
                            byte[] sameLineData = new byte[lastDataLen];
                            System.arraycopy(sameLineStream.toByteArray(), 0, sameLineData, 0, lastDataLen);
                            executor.setSameLine(true);
                            // Slots that were never filled read 0, the array's initial value, and
                            // an index past the end of the array also gives 0.
                            int sameLineOffset = sameLineIndex < absolutePositions.length ? absolutePositions[sameLineIndex] : 0;
                            Log.d("ESCPrinterImpl", "sameLineOffset2:" + sameLineIndex + "  " + sameLineOffset + "  text:" + new String(sameLineData));
                            executor.setSameLineText(sameLineOffset, sameLineData);
                            sameLineIndex++;
                            sameLineStream.reset();
                            lastDataLen = 0;
                            bufferedLength = 0;
                            ((Buffer) dataBuffer).clear();
                        }
                        // Cleared even when no segment was pending, so later text bytes extend the
                        // same segment.
                        commandFlag = false;
                    }
                    dataBuffer.put(combinedData[index]);
                    writeBytes(sameLineStream, new byte[]{combinedData[index]});
                    bufferedLength++;
                    lastDataLen = bufferedLength;
                    // On the last byte of the input, the buffered text is copied into
                    // commandStream so the next exec parses it again together with what follows.
                    // For example, exec("AB") followed by exec(LF) prints the line AB.
                    if (remainingBytes == 1) {
                        writeBytes(commandStream, Arrays.copyOf(dataBuffer.array(), bufferedLength));
                        sameLineStream.reset();
                        lastDataLen = bufferedLength;
                        ((Buffer) dataBuffer).clear();
                    }
                } else {
                    // Inside a tab column, text goes to horTabStream and is sent when the next HT
                    // or LF closes the column.
                    if (horTabIndex >= 0) {
                        Log.d("ESCPrinterImpl", "put data into horData");
                        horTabStream.write(combinedData[index]);
                        horTabBytes++;
                        Log.d("ESCPrinterImpl", ISOUtils.hexString(horTabStream.toByteArray()));
                    }
                }
                // Text bytes skip the commandFlag update below, which is reserved for command and
                // control bytes.
                continue;
            }
            // Reached after each command or control byte handled above, so the next text byte
            // knows a command separated it from earlier text.
            commandFlag = true;
        }
        // Sends the script gathered by the printAll calls of this exec.
        sendScript(script.toString());
    }

    /**
     * Returns up to length status bytes from the front of statusStream and keeps the rest for
     * later calls. With three bytes queued, getData(1) returns the first and leaves two; a length
     * beyond the queue returns all of it. An empty queue throws code -1, so a DLE EOT must have
     * gone through exec first.
     */
    @Override
    public byte[] getData(int length) throws ESCPrinterException {
        if (statusStream.size() == 0) {
            throw new ESCPrinterException(-1, "No status code in cache, please call command(10 04) before this method.");
        }
        int statusLength = statusStream.toByteArray().length;
        int bytesToReturn = (length > statusLength) ? statusLength : length;

        byte[] statusData = new byte[bytesToReturn];
        byte[] currentStatus = statusStream.toByteArray();
        System.arraycopy(currentStatus, 0, statusData, 0, bytesToReturn);

        // ByteArrayOutputStream can only be reset, not trimmed from the front, so the unread
        // remainder is rebuilt and written back.
        int remainingLength = statusStream.toByteArray().length - bytesToReturn;
        byte[] updatedStatus = new byte[remainingLength];
        System.arraycopy(statusStream.toByteArray(), bytesToReturn, updatedStatus, 0, remainingLength);
        statusStream.reset();

        try {
            statusStream.write(updatedStatus);
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }
        return statusData;
    }


    @Override
    public void setCustomFont(String path) throws ESCPrinterException {
        // The font path goes to the PrinterSession singleton; nothing is changed on the executor
        // here.
        PrinterSession.getInstance().setCustomFont(path);
    }

    /**
     * Tail of an incomplete QR store command, written together with commandStream; printAll and
     * ESC @ set it back to null.
     */
    public byte[] cachedData;

    /**
     * Returns a new array holding cachedData followed by mainData; when cachedData is null or
     * empty it returns a copy of mainData alone. exec passes commandStream's contents as the first
     * argument, so leftovers from the previous call come first. mainData must not be null, which
     * exec checks before calling.
     */
    public final byte[] concatBytes(byte[] cachedData, byte[] mainData) {
        // Handle null or empty cached data
        if (cachedData == null || cachedData.length == 0) {
            Log.d("ESCPrinterImpl", "enter concat 2");
            Log.d("ESCPrinterImpl", "data length:" + mainData.length);

            byte[] mainDataCopy = new byte[mainData.length];
            System.arraycopy(mainData, 0, mainDataCopy, 0, mainData.length);

            return mainDataCopy;
        } else {
            Log.d("ESCPrinterImpl", "enter concat 1");
            Log.d("ESCPrinterImpl", "cache length to concat:" + cachedData.length);

            // Copy cached data to a new array
            byte[] cachedDataCopy = new byte[cachedData.length];
            System.arraycopy(cachedData, 0, cachedDataCopy, 0, cachedData.length);
            Log.d("ESCPrinterImpl", "copyOrigiginal:" + ISOUtils.hexString(cachedDataCopy));

            // Create new array to hold combined data
            byte[] combinedData = new byte[cachedDataCopy.length + mainData.length];
            System.arraycopy(cachedDataCopy, 0, combinedData, 0, cachedDataCopy.length);
            System.arraycopy(mainData, 0, combinedData, cachedDataCopy.length, mainData.length);

            Log.d("ESCPrinterImpl", "concat 1 data: " + ISOUtils.hexString(combinedData));

            return combinedData;
        }
    }

    /**
     * True when at least remainingBytes bytes exist from lastIndex up to combinedLength; for
     * example, (10, 8, 2) holds because 10-8 = 2 covers indexes 8 and 9. Every call also resets
     * commandStream, so the first parameter check empties the leftovers carried in from the
     * previous call. A branch that stores partial bytes must therefore call it before writing
     * them.
     */
    public final boolean hasRemaining(int combinedLength, int lastIndex, int remainingBytes) {
        commandStream.reset();
        return combinedLength - lastIndex >= remainingBytes;
    }

    /**
     * Catches the IOException that OutputStream.write(byte[]) declares and only prints it, so
     * callers get no failure signal.
     */
    public final void writeBytes(ByteArrayOutputStream stream, byte[] bytes) {
        try {
            stream.write(bytes);
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }
    }

    /**
     * Sends the text as UTF-8 bytes with its byte length and a character size of 1 to TTFPrint; an
     * empty string sends nothing. The builder is replaced in both cases, so script starts empty
     * afterwards.
     */
    public final void sendScript(String scriptText) {
        if (!scriptText.isEmpty()) {
            int finalCharacterSize = 1;
            TTFPrint.getInstance().PrintScipt(scriptText.getBytes(StandardCharsets.UTF_8),
                    scriptText.getBytes(StandardCharsets.UTF_8).length, finalCharacterSize);
        }
        script = new StringBuilder();
    }

    /**
     * Stores the flag as the string "true" or "false" under isCommand; exec compares the entry
     * with "true", so any other stored value reads as false.
     */
    public final void setCommandFlag(boolean flag) {
        properties.put("isCommand", flag ? "true" : "false");
    }
}
