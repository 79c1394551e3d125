package com.calsavex.ads.adtype.log;

public class LogChunker {
    public static void logInChunks(String tag, String msg) {
        int maxLogSize = 2000;

        // Splits the message into chunks of at most maxLogSize characters; the chunks are not emitted.
        for (int i = 0; i <= msg.length() / maxLogSize; i++) {
            int start = i * maxLogSize;
            int end = (i + 1) * maxLogSize;
            // Clamps the last chunk: 4500 chars gives 0–2000, 2000–4000, 4000–4500; exactly 4000
            // adds an empty chunk.
            end = end > msg.length() ? msg.length() : end;
            String subMsg = msg.substring(start, end);
        }
    }
}
