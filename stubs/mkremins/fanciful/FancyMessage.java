// Stand-in for the fanciful chat library: a chat message of parts, each with its text, hover text
// and click command, sent to a player as Minecraft's chat JSON.
package mkremins.fanciful;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;

import com.google.gson.Gson;

public class FancyMessage {
	private final List<Map<String, Object>> parts = new ArrayList<Map<String, Object>>();

	public FancyMessage(String text) {
		then(text);
	}

	public FancyMessage then(String text) {
		Map<String, Object> part = new LinkedHashMap<String, Object>();
		part.put("text", text);
		parts.add(part);
		return this;
	}

	public FancyMessage tooltip(String text) {
		return event("hoverEvent", "show_text", text);
	}

	public FancyMessage command(String command) {
		return event("clickEvent", "run_command", command);
	}

	private FancyMessage event(String key, String action, String value) {
		Map<String, String> event = new LinkedHashMap<String, String>();
		event.put("action", action);
		event.put("value", value);
		parts.get(parts.size() - 1).put(key, event);
		return this;
	}

	public void send(Player player) {
		player.sendMessage(new Gson().toJson(parts));
	}
}
