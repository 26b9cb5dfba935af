/*
 * Wraps an output stream and either Base64-encodes or decodes the bytes written to it, chosen by
 * the 1 flag of options. Bytes collect in a small buffer, 3 when encoding and 4 when decoding.
 * Each full buffer is converted through Base64.encode3to4 or decode4to3 and written on to the
 * wrapped stream. A partial group is handled only by finishEncoding, which close calls before
 * closing the wrapped stream, so close must be called for the last bytes to appear.
 */
package com.mivinex.lvban.common.tcpt.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * BASE 64 Output Stream
 *
 */
public class Base64OutputStream extends FilterOutputStream {
	private boolean encoding;          // Encoding or decoding
    private int bufferSize;            // Buffer length for 3 or 4 bytes
    private int lineLength;            // Length of line to be written
    private boolean breakLines;        // Break lines at < 80 cols
    private int options;               // Record options
    private byte[] decodeTable;        // Table of decoding characters
    private byte[] buffer;             // Small buffer holding converted data
    private int bufferPos;             // Current spot in holding buffer

    private byte[] outputBuffer;       // Output buffer for encoded bytes

    private boolean passThrough;       // Pass data without encoding

	public Base64OutputStream(OutputStream out, int options) {
		super(out);

        // Flag 8 adds newlines to the encoded output; flag 1 selects encoding, and without it the
        // stream decodes.
        this.breakLines = (options & 8) != 0;   
        this.encoding   = (options & 1) != 0;          
        this.bufferSize = encoding ? 3 : 4;                                   
        this.buffer     = new byte[bufferSize];                               
        this.bufferPos  = 0;                                                  
        this.lineLength = 0;                                                  
        this.passThrough = false;                                             
        this.outputBuffer = new byte[4];                                      
        this.options = options;  
        
        // Used only when decoding, to classify each incoming character.
        this.decodeTable = Base64.getDecodeTable( options );
	}

	/**
	 * When encoding, the 1 or 2 leftover bytes go through encode3to4 as one final group. When
	 * decoding, a leftover of 1 to 3 characters means the data length was not a multiple of 4, and
	 * that raises an IOException.
	 */
	public void finishEncoding() throws IOException {
        if( bufferPos > 0 ) {
            if( encoding ) {
                out.write( Base64.encode3to4( outputBuffer, buffer, bufferPos, options )  );
                bufferPos = 0;
            } else {
                throw new IOException("Base64 input not properly padded.");
            }
        }
    }

    @Override
    public void close() throws IOException {
        // The tail is written before the wrapped stream closes. Nulling the references afterwards
        // makes any later write fail with a NullPointerException.
        finishEncoding();

        super.close();

        buffer = null;
        out = null;
    }

    @Override
    public void write(int theByte) throws IOException {

    	if (passThrough) {
            out.write(theByte);
            return;
        }

        if (encoding) {
            buffer[bufferPos++] = (byte) theByte;
            // A group is emitted every 3 bytes. lineLength grows by 4 per group, so with line
            // breaking a newline follows every 19th group, which is 76 characters.
            if (bufferPos >= bufferSize) {
                out.write(Base64.encode3to4(outputBuffer, buffer, bufferSize, options));

                lineLength += 4;
                if (breakLines && lineLength >= 76) {
                    out.write('\n');
                    lineLength = 0;
                }
                bufferPos = 0;
            }

        } else {
            // -5 marks white space in the decode table
            if (decodeTable[theByte & 0x7f] > -5) {
                buffer[bufferPos++] = (byte) theByte;

                if (bufferPos >= bufferSize) {
                    // Only the first len bytes of outputBuffer are written, the count decode4to3
                    // returns for this group.
                    int len = Base64.decode4to3(buffer, 0, outputBuffer, 0, options);
                    out.write(outputBuffer, 0, len);
                    bufferPos = 0;
                }

            } else if (decodeTable[theByte & 0x7f] != -5) {
                throw new java.io.IOException("Invalid character in Base64 data.");
            }
        }
    }

	@Override
    public void write(byte[] theBytes, int off, int len) throws IOException {
        if (passThrough) {
            out.write(theBytes, off, len);
            return;
        }

        // Each byte goes through the single-byte write, so buffering, line breaks and validation
        // stay in one place.
        for (int i = 0; i < len; i++) {
            write( theBytes[ off + i ] );
        }
    }
}
