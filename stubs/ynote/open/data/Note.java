package ynote.open.data;

/** Stand-in for the Youdao note open API client: a note's title and HTML content. */
public class Note {
	private String title;
	private String content;

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
