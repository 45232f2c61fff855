package ynote.open.data;

/** Stand-in for the Youdao note open API client: an uploaded file. */
public class Resource {
	private final String url;

	public Resource(String url) {
		this.url = url;
	}

	/** The tag that puts the file into a note's HTML. */
	public String toResourceTag() {
		return "<img src=\"" + url + "\"/>";
	}
}
