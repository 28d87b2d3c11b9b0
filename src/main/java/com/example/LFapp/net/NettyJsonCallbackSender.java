/*
 * Sends one message over a fresh TCP connection and hands the first complete JSON object returned
 * to the callback. sendMessage blocks until the reply closes the channel or TIMEOUT_SECONDS pass.
 */
package com.example.LFapp.net;

import com.example.LFapp.callback.JsonCallback;
import com.example.LFapp.util.HttpUtil;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.json.JsonObjectDecoder;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.handler.codec.string.StringEncoder;

/**
 * 向 APP 服务器发一个 JSON 对象，把回来的 JSON 对象交给 callback
 */
public class NettyJsonCallbackSender {
    private static final int TIMEOUT_SECONDS = 10;
    private final String host;
    private final int port;
    private final JsonCallback callback;

    public NettyJsonCallbackSender(String host, int port, JsonCallback callback) {
        // The lfapp.server property, when set, replaces the given host, as HttpUtil does for HTTP;
        // the port is kept.
        this.host = HttpUtil.SERVER != null ? HttpUtil.SERVER : host;
        this.port = port;
        this.callback = callback;
    }

    /**
     * Connects, sends the message and waits for the answer; throws when the server can't be reached.
     */
    public void sendMessage(String message) throws InterruptedException {
        // A one-thread event loop per call, shut down in finally whether the call succeeds or
        // throws.
        EventLoopGroup group = new NioEventLoopGroup(1);
        try {
            // The chained connect(...).sync() makes a failed connect throw from here.
            Channel channel = new Bootstrap().group(group)
                    .channel(NioSocketChannel.class)
                    .handler(new ChannelInitializer<SocketChannel>() {
                        @Override
                        protected void initChannel(SocketChannel ch) {
                            // On the way in, JsonObjectDecoder cuts the byte stream into whole
                            // JSON objects and StringDecoder turns each into text; on the way out,
                            // StringEncoder sends the String message.
                            ch.pipeline().addLast(new JsonObjectDecoder(),
                                    new StringDecoder(StandardCharsets.UTF_8),
                                    new StringEncoder(StandardCharsets.UTF_8),
                                    new SimpleChannelInboundHandler<String>() {
                                        @Override
                                        protected void channelRead0(ChannelHandlerContext ctx, String msg) {
                                            // Closing on the first object drops any later ones and
                                            // ends the wait below; the callback runs on the event
                                            // loop thread.
                                            ctx.close();
                                            callback.parseJsonString(msg);
                                        }
                                    });
                        }
                    })
                    .connect(host, port).sync().channel();
            channel.writeAndFlush(message).sync();
            // await does not throw on timeout: with no reply within ten seconds the method returns
            // without any callback.
            channel.closeFuture().await(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } finally {
            group.shutdownGracefully(0, 1, TimeUnit.SECONDS);
        }
    }
}
