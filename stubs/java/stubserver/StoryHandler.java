package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * The story server's endpoints, BBStory.SV.StorySV.svc/METHOD: a story's comments newest first,
 * paged before or after a comment; new comments; the stories of categories and media types and a
 * user's collected ones, paged by the last id; praise, collect, share and download counts; the
 * categories' rights and the password check; the users' profiles. Data: stubs/data/story.json.
 */
class StoryHandler implements HttpHandler {

	static void register(HttpServer server) {
		server.createContext("/BBStory.SV.StorySV.svc/", new StoryHandler());
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String method = new File(exchange.getRequestURI().getPath()).getName();
		JsonObject req = StubServer.readJson(exchange);
		JsonObject res = new JsonObject();
		res.addProperty("Status", true);
		synchronized (StubServer.class) {
			if (!answer(method, req, StubServer.data("story"), res)) {
				StubServer.send(exchange, 404, new byte[0]);
				return;
			}
		}
		StubServer.sendJson(exchange, res);
	}

	private boolean answer(String method, JsonObject req, JsonObject data, JsonObject res) {
		String userId = text(req, "UserId");
		if ("GetStoryCommentList".equals(method)) {
			List<JsonObject> comments = find(data, "Comments", "StoryId", text(req, "StoryId"));
			Collections.sort(comments, new Comparator<JsonObject>() {
				@Override
				public int compare(JsonObject a, JsonObject b) {
					return Long.compare(StubServer.millis(b.get("CommentTime")), StubServer.millis(a.get("CommentTime")));
				}
			});
			int size = req.get("PageSize").getAsInt();
			int from = 0;
			int to = Math.min(size, comments.size());
			String lastId = text(req, "LastId");
			if (lastId != null) {
				int i = indexOf(comments, "CommentId", lastId);
				from = req.get("IsNew").getAsBoolean() ? Math.max(0, i - size) : i + 1;
				to = i < 0 ? 0 : req.get("IsNew").getAsBoolean() ? i : Math.min(comments.size(), i + 1 + size);
			}
			JsonArray page = new JsonArray();
			for (JsonObject comment : comments.subList(Math.min(from, to), to)) {
				JsonObject copy = comment.deepCopy();
				JsonArray replies = new JsonArray();
				if (req.get("WithReply").getAsBoolean()) {
					for (JsonElement reply : comment.getAsJsonArray("ReplyList")) {
						if (replies.size() < req.get("ReplyCount").getAsInt()) {
							replies.add(reply);
						}
					}
				}
				copy.add("ReplyList", replies);
				page.add(copy);
			}
			res.add("StoryCommentList", page);
		} else if ("CreateComment".equals(method)) {
			JsonObject story = one(data, "Stories", "Id", text(req, "StoryId"));
			if (story == null || userId == null || text(req, "Content") == null) {
				res.addProperty("Status", false);
				return true;
			}
			JsonObject user = one(data, "Users", "Id", userId);
			JsonObject comment = new JsonObject();
			comment.addProperty("CommentId", UUID.randomUUID().toString());
			comment.addProperty("StoryId", story.get("Id").getAsString());
			comment.addProperty("UserId", userId);
			comment.addProperty("UserName", user == null ? null : user.get("NickName").getAsString());
			comment.addProperty("UserPhoto", user == null ? null : user.get("HeadPicUrl").getAsString());
			comment.addProperty("CommentContent", text(req, "Content"));
			comment.addProperty("CommentTime", StubServer.date(System.currentTimeMillis()));
			comment.add("ReplyList", new JsonArray());
			data.getAsJsonArray("Comments").add(comment);
			story.addProperty("CommentCount", story.get("CommentCount").getAsInt() + 1);
			res.addProperty("CommentId", comment.get("CommentId").getAsString());
		} else if ("GetStoryList".equals(method)) {
			List<JsonObject> stories = new ArrayList<JsonObject>();
			for (JsonElement e : data.getAsJsonArray("Stories")) {
				JsonObject story = e.getAsJsonObject();
				JsonObject category = one(data, "Categories", "Id", story.get("CategoryId").getAsString());
				if (category.get("AppId").getAsString().equals(text(req, "AppId"))
						&& matches(req.getAsJsonArray("CategoryIds"), story.get("CategoryId"))
						&& matches(req.getAsJsonArray("MediaTypes"), story.get("MediaType"))) {
					stories.add(story);
				}
			}
			if (!req.get("IsAsc").getAsBoolean()) {
				Collections.reverse(stories);
			}
			res.add("StoryList", page(data, stories, text(req, "PageId"), true, req.get("PageSize").getAsInt(), userId));
		} else if ("GetReviewedStories".equals(method)) {
			List<JsonObject> stories = new ArrayList<JsonObject>();
			for (JsonObject collect : find(data, "Collects", "UserId", userId)) {
				JsonObject story = one(data, "Stories", "Id", collect.get("StoryId").getAsString());
				int mediaType = req.get("MediaType").getAsInt();
				if (mediaType == 3 || story.get("MediaType").getAsInt() == mediaType) {
					stories.add(0, story);
				}
			}
			res.add("StoryList", page(data, stories, text(req, "LastId"), false, req.get("PageSize").getAsInt(), userId));
		} else if ("OperateStory".equals(method)) {
			JsonObject story = one(data, "Stories", "Id", text(req, "StoryId"));
			String operate = text(req, "Operate");
			boolean byUser = "praise".equals(operate) || "collect".equals(operate);
			if (story == null || (byUser && userId == null)) {
				res.addProperty("Status", false);
				return true;
			}
			String count = Character.toUpperCase(operate.charAt(0)) + operate.substring(1) + "Count";
			String list = "praise".equals(operate) ? "Praises" : "Collects";
			if (!byUser || !done(data, list, userId, story)) {
				story.addProperty(count, story.get(count).getAsInt() + 1);
				if (byUser) {
					JsonObject mark = new JsonObject();
					mark.addProperty("UserId", userId);
					mark.addProperty("StoryId", story.get("Id").getAsString());
					data.getAsJsonArray(list).add(mark);
				}
			}
			res.addProperty("Count", story.get(count).getAsInt());
		} else if ("GetCategoryRights".equals(method)) {
			JsonArray rights = new JsonArray();
			for (JsonObject category : find(data, "Categories", "AppId", text(req, "AppId"))) {
				boolean locked = text(category, "Password") != null;
				if (category.get("NeedAuthorize").getAsBoolean() || locked) {
					JsonObject right = new JsonObject();
					right.addProperty("CategoryId", category.get("Id").getAsString());
					right.addProperty("NeedAuthorize", category.get("NeedAuthorize").getAsBoolean());
					right.addProperty("Locked", locked);
					rights.add(right);
				}
			}
			res.add("CategoryRights", rights);
		} else if ("CheckCategoryPassword".equals(method)) {
			JsonObject category = one(data, "Categories", "Id", text(req, "CategoryId"));
			res.addProperty("Status", category != null && text(category, "Password") != null && text(category, "Password").equals(text(req, "Password")));
		} else if ("GetUserInfo".equals(method)) {
			JsonObject user = one(data, "Users", "Id", userId);
			res.addProperty("Status", user != null);
			if (user != null) {
				res.add("NickName", user.get("NickName"));
				res.add("HeadPicUrl", user.get("HeadPicUrl"));
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * The page of stories from the one lastId, or after it (from the start for none), each with
	 * the user's praised and collected flags.
	 */
	private JsonArray page(JsonObject data, List<JsonObject> stories, String lastId, boolean fromIt, int size, String userId) {
		int from = lastId == null ? 0 : Math.max(0, indexOf(stories, "Id", lastId) + (fromIt ? 0 : 1));
		JsonArray page = new JsonArray();
		for (int i = from; i < stories.size() && page.size() < size; i++) {
			JsonObject copy = stories.get(i).deepCopy();
			copy.addProperty("HasPraised", done(data, "Praises", userId, copy));
			copy.addProperty("HasCollected", done(data, "Collects", userId, copy));
			page.add(copy);
		}
		return page;
	}

	private boolean done(JsonObject data, String list, String userId, JsonObject story) {
		for (JsonObject mark : find(data, list, "UserId", userId)) {
			if (mark.get("StoryId").getAsString().equals(story.get("Id").getAsString())) {
				return true;
			}
		}
		return false;
	}

	private static boolean matches(JsonArray wanted, JsonElement value) {
		return wanted == null || wanted.size() == 0 || wanted.contains(value);
	}

	private static int indexOf(List<JsonObject> list, String key, String value) {
		for (int i = 0; i < list.size(); i++) {
			if (value.equals(text(list.get(i), key))) {
				return i;
			}
		}
		return -1;
	}

	private static JsonObject one(JsonObject data, String list, String key, String value) {
		List<JsonObject> found = find(data, list, key, value);
		return found.isEmpty() ? null : found.get(0);
	}

	private static List<JsonObject> find(JsonObject data, String list, String key, String value) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : data.getAsJsonArray(list)) {
			if (value != null && value.equals(text(e.getAsJsonObject(), key))) {
				found.add(e.getAsJsonObject());
			}
		}
		return found;
	}

	/**
	 * The member's text; null when it is missing, null or empty.
	 */
	private static String text(JsonObject json, String key) {
		JsonElement e = json.get(key);
		return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? null : e.getAsString();
	}
}
