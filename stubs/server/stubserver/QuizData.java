/*
 * Seed lines are read one by one; blank lines and lines starting with '#' are skipped, each other
 * line is split on ';' with empty fields kept, and its first field picks the record kind, so a
 * line of an unknown kind is ignored and a bad date ends loading with an IOException. Every method
 * the server calls is synchronized on this object, so request threads share the maps one at a
 * time. Answers and comments take keys from one counter, so later posts get higher keys, and the
 * XML methods page by keeping only rows keyed below fromRow. Whether an answer is correct is fixed
 * when it is recorded: any answer to an opinion card counts, otherwise only a positive index equal
 * to the card's answer. Image attributes are prefixed with imageUrl, so they hold bare file names
 * until the server sets it.
 */
package stubserver;

/*
 * Stands in for the app's quiz server: its data (users, categories, cards, feeds, answers,
 * likes, comments, device tokens), held in memory and seeded from /seed.txt, and the server
 * methods computed from it.
 */

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

class QuizData {

	static class User {
		int key;
		String name = "", email = "", signInId = "", picture = "", token;
		Set<Integer> categories = new HashSet<Integer>();
	}

	static class Category {
		int key;
		String name, desc, image;
	}

	static class Card {
		int key, category, type, pack, answer, seconds, opinion;
		String question, options;
	}

	/** An answer to a feed (index, correct, millis, text = message) or a comment (text). */
	static class Post {
		int key, user, index, correct;
		long millis;
		String text;
		Date date;
	}

	static class Feed {
		int key, type, card, category;
		String header, note, image;
		Date posted, validTill;
		List<Post> answers = new ArrayList<Post>(), comments = new ArrayList<Post>();
		Set<Integer> likes = new HashSet<Integer>();
	}

	private final Map<Integer, User> users = new TreeMap<Integer, User>();
	private final Map<Integer, Category> categories = new TreeMap<Integer, Category>();
	private final Map<Integer, Card> cards = new TreeMap<Integer, Card>();
	private final TreeMap<Integer, Feed> feeds = new TreeMap<Integer, Feed>();
	private int nextPostKey = 501;
	/** Base URL of the images served over HTTP, set once the server listens. */
	String imageUrl = "";

	QuizData(InputStream seed) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(seed, "UTF-8"));
		String line;
		try {
			while ((line = reader.readLine()) != null) {
				if (line.trim().isEmpty() || line.startsWith("#"))
					continue;
				String[] f = line.split(";", -1);
				switch (f[0]) {
					case "user":
						User u = user(num(f[1]));
						u.name = f[2];
						u.email = f[3];
						u.signInId = f[4];
						u.picture = f[5];
						break;
					case "category":
						Category c = new Category();
						c.key = num(f[1]);
						c.name = f[2];
						c.desc = f[3];
						c.image = f[4];
						categories.put(c.key, c);
						break;
					case "card":
						Card k = new Card();
						k.key = num(f[1]);
						k.category = num(f[2]);
						k.type = num(f[3]);
						k.pack = num(f[4]);
						k.question = f[5];
						k.options = f[6];
						k.answer = num(f[7]);
						k.seconds = num(f[8]);
						k.opinion = num(f[9]);
						cards.put(k.key, k);
						break;
					case "feed":
						Feed d = new Feed();
						d.key = num(f[1]);
						d.type = num(f[2]);
						d.card = num(f[3]);
						d.category = num(f[4]);
						d.header = f[5];
						d.note = f[6];
						d.image = f[7];
						d.posted = seedFormat().parse(f[8]);
						d.validTill = f[9].isEmpty() ? null : seedFormat().parse(f[9]);
						feeds.put(d.key, d);
						break;
					case "answer":
						record(num(f[2]), feeds.get(num(f[1])), num(f[3]), f[5], Long.parseLong(f[4]),
								seedFormat().parse(f[6]));
						break;
					case "comment":
						feeds.get(num(f[1])).comments.add(post(num(f[2]), f[3], seedFormat().parse(f[4])));
						break;
					case "like":
						feeds.get(num(f[1])).likes.add(num(f[2]));
						break;
				}
			}
		} catch (ParseException e) {
			throw new IOException(e);
		} finally {
			reader.close();
		}
	}

	private static int num(String s) {
		return Integer.parseInt(s.trim());
	}

	private static SimpleDateFormat utc(String pattern) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.ENGLISH);
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		return sdf;
	}

	private static SimpleDateFormat seedFormat() {
		return utc("yyyy-MM-dd HH:mm:ss");
	}

	/** The user with that key; an unknown key gets a new, nameless user. */
	private User user(int key) {
		User u = users.get(key);
		if (u == null) {
			u = new User();
			u.key = key;
			if (key > 0)
				users.put(key, u);
		}
		return u;
	}

	private String userName(User u) {
		return u.name.isEmpty() ? "CB_" + String.format("%08d", u.key) : u.name;
	}

	private String picture(User u) {
		String p = u.picture.isEmpty() ? "avatar.png" : u.picture;
		return p.startsWith("http") ? p : imageUrl + p;
	}

	private Post post(int user, String text, Date date) {
		Post p = new Post();
		p.key = nextPostKey++;
		p.user = user;
		p.text = text;
		p.date = date;
		return p;
	}

	private Post answerOf(Feed feed, int user) {
		for (Post p : feed.answers)
			if (p.user == user)
				return p;
		return null;
	}

	private void record(int user, Feed feed, int index, String message, long millis, Date date) {
		Card card = cards.get(feed.card);
		Post p = post(user, message, date);
		p.index = index;
		p.millis = millis;
		p.correct = card.opinion == 1 || (index > 0 && index == card.answer) ? 1 : 0;
		feed.answers.add(p);
	}

	synchronized int newUser() {
		int key = 1001;
		for (int k : users.keySet())
			key = Math.max(key, k);
		return user(key + 1).key;
	}

	synchronized int setName(int key, String name) {
		for (User u : users.values())
			if (u.key != key && u.name.equalsIgnoreCase(name))
				return -2;
		user(key).name = name;
		return 0;
	}

	/** Finds the signed-in user by id or email, or makes one; returns {is new, key}. */
	synchronized int[] signIn(JSONObject person) {
		String id = person.optString("id", ""), email = person.optString("email", "");
		for (User u : users.values())
			if ((!id.isEmpty() && id.equals(u.signInId)) || (!email.isEmpty() && email.equalsIgnoreCase(u.email)))
				return new int[] {0, u.key};
		User u = user(newUser());
		u.signInId = id;
		u.email = email;
		u.name = person.optString("displayName", person.optString("name", ""));
		u.picture = person.optString("image_url", "");
		return new int[] {1, u.key};
	}

	synchronized int setCategories(int key, String selected) {
		Set<Integer> chosen = user(key).categories;
		chosen.clear();
		Matcher m = Pattern.compile("\\d+").matcher(selected);
		while (m.find())
			chosen.add(Integer.parseInt(m.group()));
		return 0;
	}

	synchronized String categoriesXml() {
		StringBuilder sb = new StringBuilder("<ROWDATA>");
		for (Category c : categories.values()) {
			sb.append("<ROW");
			attr(sb, "QUIZ_CATEGORIES_KEY", c.key);
			attr(sb, "QUIZ_CATEGORIES_NAME", c.name);
			attr(sb, "QUIZ_CATEGORIES_DESC", c.desc);
			attr(sb, "QUIZ_CATEGORIES_IMGIDX", imageUrl + c.image);
			sb.append("/>");
		}
		return sb.append("</ROWDATA>").toString();
	}

	/** Newest first, older than fromRow unless it is -1, of one type unless it is -1. */
	synchronized String feedsXml(int key, int fromRow, int type, int count) {
		Set<Integer> chosen = user(key).categories;
		SimpleDateFormat posted = utc("yyyy-MM-dd kk:mm:ss"), till = utc("yyyyMMdd'T'kk:mm:ssSSS");
		StringBuilder sb = new StringBuilder("<ROWDATA>");
		int rows = 0;
		for (Feed d : feeds.descendingMap().values()) {
			if ((fromRow != -1 && d.key >= fromRow) || (type != -1 && d.type != type)
					|| (!chosen.isEmpty() && !chosen.contains(d.category)))
				continue;
			if (count > 0 && rows++ == count)
				break;
			Category c = categories.get(d.category);
			sb.append("<ROW");
			attr(sb, "FEED_MASTER_KEY", d.key);
			attr(sb, "FEED_TYPE", d.type);
			attr(sb, "CARD_KEY", d.card);
			attr(sb, "QUIZ_CATEGORIES_KEY", c.key);
			attr(sb, "QUIZ_CATEGORIES_NAME", c.name);
			attr(sb, "QUIZ_CATEGORIES_IMGIDX", imageUrl + c.image);
			attr(sb, "CARD_HEADER", d.header);
			attr(sb, "CARD_IMAGE_PATH", d.image.isEmpty() ? "" : imageUrl + d.image);
			attr(sb, "CARD_NOTE", d.note);
			attr(sb, "POSTED_STR_DATE", posted.format(d.posted));
			attr(sb, "COUNT_LIKE", d.likes.size());
			attr(sb, "IS_LIKE", d.likes.contains(key) ? 1 : 0);
			attr(sb, "COMMENT_COUNT", d.type == 100 ? d.answers.size() : d.comments.size());
			if (d.type != 200) {
				Post own = answerOf(d, key);
				int correct = 0, fastest = 0;
				long total = 0;
				for (Post p : d.answers) {
					total += p.millis;
					if (p.correct == 1) {
						correct++;
						if (d.type == 100 && (fastest == 0 || p.millis < fastest))
							fastest = (int) p.millis;
					}
				}
				attr(sb, "ANS_VALUE", own == null ? 0 : own.index);
				attr(sb, "IS_ANS_CORRECT", own == null ? -1 : own.correct);
				attr(sb, "TIME_TAKEN", own == null ? 0 : own.millis);
				attr(sb, "COUNT_CORRECT_ANS", correct);
				attr(sb, "COUNT_WRONG_ANS", d.answers.size() - correct);
				attr(sb, "FASTESTTIME", fastest);
				attr(sb, "AVGTIME", d.answers.isEmpty() ? 0 : total / d.answers.size());
			}
			if (d.type == 300) {
				String[] options = cards.get(d.card).options.split("\\|");
				int[] counts = new int[options.length];
				for (Post p : d.answers)
					if (p.index > 0 && p.index <= counts.length)
						counts[p.index - 1]++;
				StringBuilder cs = new StringBuilder();
				for (int n : counts)
					cs.append(cs.length() == 0 ? "" : "|").append(n);
				attr(sb, "OPINION_OPTIONS", cards.get(d.card).options);
				attr(sb, "COUNT_ANS_OPTIONS", cs);
				attr(sb, "OPINION_VALID_TILL", till.format(d.validTill));
			}
			sb.append("/>");
		}
		return sb.append("</ROWDATA>").toString();
	}

	synchronized int setLike(int key, int feedKey, boolean like) {
		Feed d = feeds.get(feedKey);
		if (d == null)
			return -1;
		if (like)
			d.likes.add(key);
		else
			d.likes.remove(key);
		return 0;
	}

	synchronized int addComment(int key, int feedKey, String text) {
		Feed d = feeds.get(feedKey);
		if (d == null || text.trim().isEmpty())
			return -1;
		Post p = post(user(key).key, text, new Date());
		d.comments.add(p);
		return p.key;
	}

	/** Answers for a question feed, comments otherwise; newest first, 20 a page. */
	synchronized String commentsXml(int feedKey, int fromRow) {
		Feed d = feeds.get(feedKey);
		StringBuilder sb = new StringBuilder("<ROWDATA>");
		if (d != null) {
			List<Post> posts = d.type == 100 ? d.answers : d.comments;
			SimpleDateFormat sdf = utc("yyyy-MM-dd kk:mm:ss");
			int rows = 0;
			for (int i = posts.size() - 1; i >= 0 && rows < 20; i--) {
				Post p = posts.get(i);
				if (fromRow != -1 && p.key >= fromRow)
					continue;
				rows++;
				User u = user(p.user);
				sb.append("<ROW");
				attr(sb, "CARD_COMMENT_KEY", p.key);
				attr(sb, "CRAMMERS_USER_NAME", userName(u));
				attr(sb, "COMMENTS", p.text);
				attr(sb, "COMMENT_STR_DATE", sdf.format(p.date));
				attr(sb, "CRAMMERS_IMG_URL", picture(u));
				if (d.type == 100) {
					attr(sb, "IS_ANS_CORRECT", p.correct);
					attr(sb, "TIME_TAKEN", p.millis);
				}
				sb.append("/>");
			}
		}
		return sb.append("</ROWDATA>").toString();
	}

	/**
	 * The in/out values of CBLGetCardDetails in order (subject key, pack key, subject, chapter,
	 * pack names, type, complexity, marks, answer, options, question, two ad paths, seconds,
	 * opinion), then the result: 0, or -1 for an unknown card.
	 */
	synchronized Object[] cardDetails(int cardKey) {
		Card k = cards.get(cardKey);
		if (k == null)
			return new Object[] {0, 0, "", "", "", 0, 0, 0, 0, "", "", "", "", 0, 0, -1};
		return new Object[] {k.category, k.pack, categories.get(k.category).name, "", "Pack " + k.pack,
				k.type, 1, 1, k.answer, k.options, k.question, "", "", k.seconds, k.opinion, 0};
	}

	/** 0 when recorded, -2 when that user already answered the feed, -1 for an unknown feed. */
	synchronized int answer(int key, int feedKey, int index, String message, long millis) {
		Feed d = feeds.get(feedKey);
		if (d == null || cards.get(d.card) == null)
			return -1;
		if (answerOf(d, key) != null)
			return -2;
		record(user(key).key, d, index, message, millis, new Date());
		return 0;
	}

	synchronized int register(int key, String token) {
		user(key).token = token;
		return 0;
	}

	synchronized int unregister(int key, String token) {
		User u = user(key);
		if (token.equals(u.token))
			u.token = null;
		return 0;
	}

	/** The image files the cards name, to be served over FTP. */
	synchronized List<String> cardImages() {
		List<String> names = new ArrayList<String>();
		for (Card k : cards.values()) {
			String[] parts = k.question.split("\\|");
			if (k.type == 4)
				names.add(parts[0]);
			else if (parts.length > 1 && parts[1].endsWith(".png"))
				names.add(parts[1]);
		}
		return names;
	}

	private static void attr(StringBuilder sb, String name, Object value) {
		sb.append(' ').append(name).append("=\"");
		for (char ch : String.valueOf(value).toCharArray()) {
			switch (ch) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				default: sb.append(ch);
			}
		}
		sb.append('"');
	}
}
