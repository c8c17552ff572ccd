package pt.com.tordevik.types;

import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Splits the stream into frames prefixed by a 4-byte length header.
 */
public class SimpleFramingDecoder extends ByteToMessageDecoder {

    /**
     * Default frame limit is 256 * 1024 = 262144 bytes, not counting the 4-byte header.
     */
    public static final int MAX_MESSAGE_SIZE = 256 * 1024;
    public static final int HEADER_LENGTH = 4;

    private static final Logger log = LoggerFactory.getLogger(SimpleFramingDecoder.class);


    private final int _max_message_size;

    public SimpleFramingDecoder() {
        this(MAX_MESSAGE_SIZE);
    }

    public SimpleFramingDecoder(int maxMessageSize) {
        _max_message_size = maxMessageSize;
    }

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf buf, List<Object> out) throws Exception {

        if (buf.readableBytes() < HEADER_LENGTH) {
            return;
        }

        // getInt reads the big-endian length without moving the reader index, so a partial frame
        // stays buffered until more bytes arrive. Example: a header of 10 needs 14 readable bytes.
        int packetLength = buf.getInt(buf.readerIndex());
        if (packetLength <= _max_message_size && buf.readableBytes() < packetLength + HEADER_LENGTH) {
            return;
        }

        Channel channel = ctx.channel();

        // Lengths above the limit, zero or negative get past the wait check above and are rejected
        // here. The fault message is written, and the channel closes once that write completes.
        if (packetLength <= 0 || packetLength > _max_message_size) {

            log.error(String.format("Illegal message size!! Received message claimed to have %s bytes. Channel: '%s'", packetLength, channel.remoteAddress().toString()));
            channel.writeAndFlush(NetFault.InvalidMessageSizeErrorMessage).addListener(ChannelFutureListener.CLOSE);

            return;
        }

        // dispose header
        buf.skipBytes(HEADER_LENGTH);

        // Create a new Buffer having the contents of the message frame
        out.add(buf.readBytes(packetLength));

    }


}
