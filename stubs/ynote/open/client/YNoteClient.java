package ynote.open.client;

import net.oauth.OAuthConsumer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.UUID;

import ynote.open.data.Note;
import ynote.open.data.Resource;

/**
 * Stand-in for the Youdao note open API client and the note service, which can't be had here.
 * Its records go to the folder ynote-stub under java.io.tmpdir (the app's cache folder on a
 * device), or under the system property ynote.stub.dir when set: tokens.properties holds the
 * access tokens it granted, resources/ each uploaded file, notes/ each note as NAME.html with the
 * title in its first line. Sign-in grants at once: getAuthorizationUrl hands out a request token
 * and an address that leads straight back to the callback with the verifier. Upload and note
 * creation answer error 307 for an access token it did not grant.
 */
public class YNoteClient {
	private final OAuthConsumer consumer;
	private String accessToken;
	private String tokenSecret;
	private String requestToken;
	private String verifier;

	public YNoteClient(OAuthConsumer consumer) {
		this.consumer = consumer;
	}

	private static File dir(String sub) {
		File dir = new File(System.getProperty("ynote.stub.dir",
				System.getProperty("java.io.tmpdir")), "ynote-stub/" + sub);
		dir.mkdirs();
		return dir;
	}

	private static Properties tokens() throws IOException {
		Properties p = new Properties();
		File f = new File(dir(""), "tokens.properties");
		if (f.exists()) {
			InputStream in = new FileInputStream(f);
			p.load(in);
			in.close();
		}
		return p;
	}

	public String getAuthorizationUrl(String callbackUrl) {
		requestToken = UUID.randomUUID().toString();
		verifier = UUID.randomUUID().toString();
		return callbackUrl + "?oauth_token=" + requestToken + "&oauth_verifier=" + verifier;
	}

	/** Trades the verifier for an access token and secret, which it also takes for its calls. */
	public String[] getAccessToken(String oauthVerifier) throws YNoteException, IOException {
		if (verifier == null || !verifier.equals(oauthVerifier)) {
			throw new YNoteException(401, "bad verifier");
		}
		verifier = null;
		String token = UUID.randomUUID().toString();
		String secret = UUID.randomUUID().toString();
		Properties p = tokens();
		p.setProperty(token, secret);
		OutputStream out = new FileOutputStream(new File(dir(""), "tokens.properties"));
		p.store(out, consumer.consumerKey);
		out.close();
		setAccessToken(token, secret);
		return new String[] { token, secret };
	}

	public void setAccessToken(String token, String secret) {
		accessToken = token;
		tokenSecret = secret;
	}

	private void checkToken() throws YNoteException, IOException {
		if (accessToken == null || !tokenSecret.equals(tokens().getProperty(accessToken))) {
			throw new YNoteException(307, "invalid access token");
		}
	}

	public Resource uploadResource(File file) throws YNoteException, IOException {
		checkToken();
		File target = new File(dir("resources"), UUID.randomUUID() + "_" + file.getName());
		copy(new FileInputStream(file), new FileOutputStream(target));
		return new Resource(target.toURI().toString());
	}

	/** Keeps the note and returns its path. */
	public String createNote(String notebook, Note note) throws YNoteException, IOException {
		checkToken();
		File target = new File(dir("notes"), System.currentTimeMillis() + ".html");
		OutputStream out = new FileOutputStream(target);
		out.write((note.getTitle() + "\n" + note.getContent()).getBytes("UTF-8"));
		out.close();
		return target.getPath();
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		in.close();
		out.close();
	}
}
