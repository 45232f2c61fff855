package ynote.json;

import java.io.StringWriter;

/**
 * A JSONWriter that writes its JSON text into a string buffer.
 */
public class JSONStringer extends JSONWriter {
	 /**
     * Make a fresh JSONStringer writing into a string buffer.
     */
    public JSONStringer() {
        // Output is buffered in memory so toString can read the whole text back once writing ends.
        super(new StringWriter());
    }

    /**
     * Return the collected text once the JSON text is complete ('d' mode).
     * @return the JSON text, or null if it is not complete
     */
    @Override 
    public String toString() {
    	return this.mode == 'd' ? this.writer.toString() : null;
	}
}
