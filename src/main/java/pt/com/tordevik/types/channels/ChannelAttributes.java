/*
 * Keeps a process-wide property map for each channel, keyed by the remote-address string that
 * getChannelId builds. set creates a channel's inner map on first use, get and getAttributeKeys
 * read it, and remove drops the whole entry at once. Nothing else deletes entries, so each
 * channel's map stays in the static map until remove is called for its id.
 */
package pt.com.tordevik.types.channels;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;

import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class ChannelAttributes {
    private static final ConcurrentMap<String, Map<String, Object>> PROPS = new ConcurrentHashMap<>();

    public static void set(String channelId, String propertyName, Object value) {
        if (channelId == null) return;

        Map<String, Object> channelMap = PROPS.get(channelId);

        if (channelMap == null) {
            channelMap = new ConcurrentHashMap<>();
            // putIfAbsent settles a race between two threads creating a map for the same channel:
            // the loser adopts the winner's map, so neither write is lost.
            Map<String, Object> existing = PROPS.putIfAbsent(channelId, channelMap);
            if (existing != null) channelMap = existing;
        }

        channelMap.put(propertyName, value);
    }

    public static Object get(String channelId, String propertyName) {
        if (channelId == null) return null;

        Map<String, Object> channelMap = PROPS.get(channelId);

        if (channelMap == null) {
            return null;
        }

        return channelMap.get(propertyName);
    }

    public static void remove(String channelId) {
        PROPS.remove(channelId);
    }

    public static Set<String> getAttributeKeys(String channelId) {
        Map<String, Object> channelMap = PROPS.get(channelId);

        if(channelMap != null){
            // Returns the live key view rather than a copy, so later set calls on this channel
            // show through it.
            return channelMap.keySet();
        }
        return Collections.emptySet();
    }

    public static String getChannelId(ChannelHandlerContext ctx) {
        return getChannelId(ctx.channel());
    }

    public static String getChannelId(Channel ch) {
        InetSocketAddress sckAddr = (InetSocketAddress) ch.remoteAddress();
        // A channel with no remote address gets a null id, which set ignores and get answers with
        // null.
        if (sckAddr == null) return null;
        return sckAddr.toString();
    }

}
