/*
 * Asks an ordered list of ImageHeaderParser instances, one after another, for an image's
 * orientation or type. The source can be a file descriptor, an InputStream or a ByteBuffer. Each
 * source-specific method wraps its source in a g or h callback. That callback reads through one
 * parser and then puts the source back at its start. d and h run the callback over the list in
 * order and stop at the first answer that is not -1 or UNKNOWN. Every parser reads the same source
 * in turn, so the rewind after each attempt, even one that throws, lets the next parser see the
 * header from its first byte.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.bumptech.glide.util.ByteBufferUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * 一个完成解析任务的工具类,会遍历所有类型的ImageHeaderParser进行解析
 */
public abstract class a {

    /**
     * 加载方向
     */
    public static int a(List<ImageHeaderParser> parsers, final ParcelFileDescriptorRewinder byteBufferRewinder, final ArrayPool byteReader) throws IOException {
        // Each parser opens its own stream on the descriptor. byteBufferRewinder.rewindAndGet() is called
        // again in finally, after every parser, whether it returned or threw.
        return d(parsers, new g() {
            @Override
            public int a(ImageHeaderParser parser) throws IOException {
                // Stays null if opening the FileInputStream throws, so finally only releases a
                // buffered stream that was actually built.
                RecyclableBufferedInputStream reader = null;
                try {
                    FileInputStream is = new FileInputStream(byteBufferRewinder.rewindAndGet().getFileDescriptor());
                    // The ArrayPool backs the buffer of this wrapping stream and is also passed to
                    // the parser; release() in finally lets the stream give that buffer up.
                    reader = new RecyclableBufferedInputStream(is, byteReader);
                    return parser.getOrientation(reader, byteReader);
                } finally {
                    if (reader != null) {
                        reader.release();
                    }
                    byteBufferRewinder.rewindAndGet();
                }
            }
        });
    }

    /**
     * A null stream gives -1 without asking any parser, the same value d returns when no parser
     * recognises the data.
     */
    public static int b(List<ImageHeaderParser> parsers, InputStream is, final ArrayPool byteReader) throws IOException {
        if (is == null) {
            return -1;
        }

        // reset() in the callback needs mark support, so a stream without it is wrapped in a
        // buffered stream that has it.
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteReader);
        }

        // 标记上限为 5 MB
        is.mark(5242880);
        // Final copy so the anonymous class can capture the stream, which may have been reassigned
        // above.
        final InputStream reader = is;
        return d(parsers, new g() {
            @Override
            public int a(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getOrientation(reader, byteReader);
                } finally {
                    // Returns to the mark, so every parser starts at the same byte; by the
                    // InputStream contract, reset may throw if more than the mark limit was read.
                    reader.reset();
                }
            }
        });
    }

    public static int c(List<ImageHeaderParser> parsers, final ByteBuffer byteBuffer, final ArrayPool byteReader) throws IOException {
        if (byteBuffer == null) {
            return -1;
        }
        return d(parsers, new g() {
            @Override
            public int a(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getOrientation(byteBuffer, byteReader);
                } finally {
                    ByteBufferUtil.rewind(byteBuffer);
                }
            }
        });
    }

    /**
     * Asks parsers in list order and returns the first value other than -1. An empty list gives
     * -1. An IOException from any parser ends the loop, so later parsers are not tried. Example:
     * parsers P1 returning -1, P2 returning 6 and P3 give 6, and P3 is never called.
     */
    public static int d(List<ImageHeaderParser> parsers, g orientationOperation) throws IOException {
        for (int i=0, size=parsers.size(); i<size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            int orientation = orientationOperation.a(parser);
            if (orientation != -1) {
                return orientation;
            }
        }
        return -1;
    }

    /**
     * Type counterpart of a. getType takes only the stream, so here the pool only backs the
     * stream's buffer.
     */
    public static ImageHeaderParser.ImageType e(List<ImageHeaderParser> parsers, final ParcelFileDescriptorRewinder byteBufferRewinder, final ArrayPool byteReader) throws IOException {
        return h(parsers, new h() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                RecyclableBufferedInputStream reader = null;
                try {
                    FileInputStream is = new FileInputStream(byteBufferRewinder.rewindAndGet().getFileDescriptor());
                    reader = new RecyclableBufferedInputStream(is, byteReader);
                    return parser.getType(reader);
                } finally {
                    if (reader != null) {
                        reader.release();
                    }
                    byteBufferRewinder.rewindAndGet();
                }
            }
        });
    }

    /**
     * A null stream yields UNKNOWN without asking any parser.
     */
    public static ImageHeaderParser.ImageType f(List<ImageHeaderParser> parsers, InputStream is, final ArrayPool byteReader) throws IOException {
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }

        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteReader);
        }

        // 标记上限为 5 MB
        is.mark(5242880);
        // Final copy for capture by the anonymous h below.
        final InputStream reader = is;
        return h(parsers, new h() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getType(reader);
                } finally {
                    reader.reset();
                }
            }
        });
    }

    /**
     * Unlike the other variants, no ArrayPool is taken.
     */
    public static ImageHeaderParser.ImageType g(List<ImageHeaderParser> parsers, final ByteBuffer byteBuffer) throws IOException {
        // A null buffer yields UNKNOWN, matching h's result when no parser answers.
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }

        return h(parsers, new h() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException  {
                try {
                    return parser.getType(byteBuffer);
                } finally {
                    // Puts the position back to the start so the next parser reads from the
                    // beginning.
                    ByteBufferUtil.rewind(byteBuffer);
                }
            }
        });
    }

    /**
     * Same loop as d, but UNKNOWN marks "no answer". Example: parsers returning UNKNOWN then a
     * known type give that type; an empty list gives UNKNOWN.
     */
    public static ImageHeaderParser.ImageType h(List<ImageHeaderParser> parsers, h typeOperation) throws IOException {
        for (int i=0, size=parsers.size(); i<size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            ImageHeaderParser.ImageType type = typeOperation.a(parser);
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * One orientation attempt with one parser. d treats a return of -1 as no result and moves on.
     */
    public interface g {
        int a(ImageHeaderParser parser) throws IOException;
    }

    /**
     * One type attempt with one parser. h treats UNKNOWN as no result.
     */
    public interface h {
        ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException;
    }

}
