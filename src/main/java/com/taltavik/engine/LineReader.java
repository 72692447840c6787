package com.taltavik.engine;

import com.badlogic.gdx.Gdx;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * For Stream Reading File Contents.
 */
public class LineReader extends BaseComponent {

    /**
     * The reader.
     */
    private BufferedReader reader;
    /** The closed. */
    boolean closed = false;

    /**
     * Instantiates a new line reader.
     *
     * @param path the path
     */
    public LineReader(String path) {

        reader = new BufferedReader(Gdx.files.internal(path).reader());

    }

    /**
     * Read line.
     *
     * @return the string
     * @throws IOException Signals that an I/O exception has occurred.
     */
    public String readLine() throws IOException {
        String line = reader.readLine();
        if (line != null) {
            return line + "\n";
        } else {
            return line;
        }
    }

    /**
     * Closes the reader.
     *
     * @throws IOException Signals that an I/O exception has occurred.
     */
    public void close() throws IOException {
        reader.close();
    }
}
