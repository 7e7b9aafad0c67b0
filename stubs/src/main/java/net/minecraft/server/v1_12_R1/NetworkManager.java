// Stand-in for the v1_12_R1 server internals (written from the plugin's callers).
package net.minecraft.server.v1_12_R1;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.embedded.EmbeddedChannel;

/**
 * A player's network link: an in-memory channel whose pipeline holds "decoder" (passes what the
 * client sends on) and, last, "packet_handler" (where the server takes it; here it is dropped).
 * Console lines write client packets with channel.writeInbound(packet).
 */
public class NetworkManager {

    public final Channel channel = new EmbeddedChannel();

    public NetworkManager() {
        channel.pipeline().addLast("decoder", new ChannelInboundHandlerAdapter());
        channel.pipeline().addLast("packet_handler", new ChannelInboundHandlerAdapter() {
            @Override
            public void channelRead(ChannelHandlerContext ctx, Object msg) {
            }
        });
    }
}
