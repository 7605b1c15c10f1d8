/*
 * Loads data.txt into the item cache and the monster table: loadData splits the text into lines,
 * skips blank and # lines, and parses each item or monster line by spaces. Monsters are first
 * gathered in a Vector so the table can be sized to the largest id plus one, and then each is
 * stored at its id. readText turns any read failure into an empty string, which loads nothing.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

import app.MonsterTemplate;

/**
 * The game data shipped in data.txt: one definition a line, "item id type value name" or
 * "monster id name"; lines starting with # are comments. Items go to ItemCache, monsters to
 * MonsterTemplate.templates at their id.
 */
public final class DataManager {
    static {
        Static.regClass(35);
        cinitclone();
    }

    public static void cinitclone() {
    }

    public static void loadData() {
        String[] lines = MathUtil.split(readText("/data.txt"), "\n", 0);
        Vector monsters = new Vector();
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].trim();
            // Trimming first means indented comments and lines of spaces are skipped too, and a
            // trailing carriage return is removed.
            if (line.length() == 0 || line.startsWith("#")) {
                continue;
            }
            // Split on single spaces, so two spaces in a row make an empty field and shift the
            // later fields.
            String[] fields = MathUtil.split(line, " ", 0);
            // Lines of any other kind are ignored.
            if (fields[0].equals("item")) {
                Item item = new Item();
                item.id = Short.parseShort(fields[1]);
                item.type = Byte.parseByte(fields[2]);
                item.value = Short.parseShort(fields[3]);
                // The name is every field from the fifth on, joined by single spaces, so names may
                // contain spaces.
                item.name = rest(fields, 4);
                ItemCache.put(item);
            } else if (fields[0].equals("monster")) {
                MonsterTemplate template = new MonsterTemplate();
                template.id = Integer.parseInt(fields[1]);
                template.name = rest(fields, 2);
                monsters.addElement(template);
            }
        }
        // Ids 3 and 7 give a table of 8 whose slots 0 to 2 and 4 to 6 stay null; a later monster
        // with a repeated id replaces the earlier one.
        int size = 0;
        for (int i = 0; i < monsters.size(); i++) {
            size = Math.max(size, ((MonsterTemplate) monsters.elementAt(i)).id + 1);
        }
        // The table is replaced, not merged, on each call.
        MonsterTemplate.templates = new MonsterTemplate[size];
        for (int i = 0; i < monsters.size(); i++) {
            MonsterTemplate template = (MonsterTemplate) monsters.elementAt(i);
            MonsterTemplate.templates[template.id] = template;
        }
    }

    private static String rest(String[] fields, int from) {
        // fields[from] must exist, so a line with too few fields throws
        // ArrayIndexOutOfBoundsException.
        StringBuffer text = new StringBuffer(fields[from]);
        for (int i = from + 1; i < fields.length; i++) {
            text.append(' ').append(fields[i]);
        }
        return text.toString();
    }

    // Reads a bundled resource as UTF-8 text.
    public static String readText(String name) {
        try {
            InputStream stream = DataManager.class.getResourceAsStream(name);
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int read;
            while ((read = stream.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            stream.close();
            return new String(bytes.toByteArray(), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static void clears() {
    }
}
