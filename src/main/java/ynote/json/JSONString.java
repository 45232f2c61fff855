package ynote.json;

/**
 * A JSONString is an object that can provide its own JSON text.
 */
public interface JSONString {
	/**
	 * Returns the JSON text of this object.
	 */
	abstract String toJSONString();
}
