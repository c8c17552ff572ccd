/*
 * Hands out one ListenerChannel per Netty channel from a static map. getListenerChannel builds a
 * candidate on every call, but putIfAbsent keeps whichever was stored first. channelClosed must be
 * called to drop a channel's entry.
 */
package pt.com.tordevik.types.channels;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;

import java.util.concurrent.ConcurrentHashMap;

public class ListenerChannelFactory {
    private static final ConcurrentHashMap<Channel, ListenerChannel> channels = new ConcurrentHashMap<>();

    public static ListenerChannel getListenerChannel(ChannelHandlerContext ctx) {
        Channel ch = ctx.channel();
        ListenerChannel listenerChannel = new ListenerChannel(ctx);
        ListenerChannel existingListener = channels.putIfAbsent(ch, listenerChannel);
        return (existingListener != null) ? existingListener : listenerChannel;

    }

    public static void channelClosed(Channel ch) {
        channels.remove(ch);
    }

}
