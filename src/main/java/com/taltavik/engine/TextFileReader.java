/*
 * Reads an internal asset fully into a String and checks whether one exists; both methods first
 * strip a single leading slash from the name.
 */
package com.taltavik.engine;

import com.taltavik.debug.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TextFileReader {
    public static String readText(String name) {

        if (name.startsWith("/")) {
            name = name.substring(1);
        }

        Logger.debug("Loading..." + name, (short) 64);

        InputStream inputStream = com.badlogic.gdx.Gdx.files.internal( name ).read();

        ByteArrayOutputStream textBytes = new ByteArrayOutputStream();

        // Chunks are appended until readChunk returns null, either at end of stream or after a
        // read error, which is printed. Only then is the stream closed and the text gathered so
        // far returned.
        while (true) {
            byte[] bytes = null;
            try {
                bytes = readChunk(inputStream);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            if (bytes == null) {
                com.badlogic.gdx.utils.StreamUtils.closeQuietly(inputStream);
                // Decodes the bytes with the platform's default charset.
                return textBytes.toString();
            }
            textBytes.write(bytes, 0, bytes.length);
        }
    }

    public static boolean exists(String name) {

        if (name.startsWith("/")) {
            name = name.substring(1);
        }

        return com.badlogic.gdx.Gdx.files.internal( name ).exists();
    }

    /**
     * Reads at most 1000 bytes and returns a copy trimmed to the count read, or null when read
     * returns 0 or -1.
     */
    private static byte[] readChunk(InputStream inputStream) throws IOException {
        final int maxReadChunkLength = 1000;

        byte[] result = new byte[maxReadChunkLength];
        int readCount = inputStream.read(result, 0, result.length);

        if (0 == readCount || -1 == readCount) {
            return null;
        }

        byte[] toReturn = new byte[readCount];
        System.arraycopy(result, 0, toReturn, 0, toReturn.length);
        return toReturn;
    }
}
