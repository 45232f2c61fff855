package ynote.json;

import java.io.Writer;

/**
 * Base of JSONStringer: holds the writer that JSON text goes to and the writing mode, 'i' until
 * the text is begun and 'd' once it is complete.
 */
public class JSONWriter {
	protected char mode;
	protected Writer writer;

	public JSONWriter(Writer w) {
		this.mode = 'i';
		this.writer = w;
	}
}
