/*
 * Holds at most one open stream. openFile replaces any earlier stream, and readData reads from
 * whichever stream is open. closeFile drops the stream, so later reads return -1. The skipped
 * header bytes are never checked.
 */
package com.youdao.audio.wav;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 读取wav文件：openFile 跳过44字节的wav头，readData 读取后面的PCM数据
 */
public class WavFileReader {

    private static final int HEADER_SIZE = 44;

    private DataInputStream mDataInputStream;

    public void openFile(String filePath) throws IOException {
        if (mDataInputStream != null) {
            closeFile();
        }
        mDataInputStream = new DataInputStream(new FileInputStream(filePath));
        int skipped = 0;
        // skip may move fewer bytes than asked, so it loops until all 44 are passed; a skip that
        // moves nothing ends the loop with an IOException.
        while (skipped < HEADER_SIZE) {
            int n = (int) mDataInputStream.skip(HEADER_SIZE - skipped);
            if (n <= 0) {
                throw new IOException("Not a wav file: " + filePath);
            }
            skipped += n;
        }
    }

    /**
     * @return 读取的字节数，文件未打开或已读完时返回 -1
     */
    public int readData(byte[] buffer, int offset, int count) {
        if (mDataInputStream == null) {
            return -1;
        }
        try {
            return mDataInputStream.read(buffer, offset, count);
        } catch (IOException e) {
            // A read error is printed and returned as -1, the same value as end of stream.
            e.printStackTrace();
            return -1;
        }
    }

    public void closeFile() throws IOException {
        if (mDataInputStream != null) {
            mDataInputStream.close();
            mDataInputStream = null;
        }
    }
}
