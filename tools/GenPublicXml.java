import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Writes a res/values/public.xml that pins every id of a hand-written R.java:
 * one {@code <public type= name= id=/>} per {@code public static final int} field
 * (styleable index constants and int[] arrays are skipped: they follow from the attr ids).
 * R field names have '.' replaced by '_' (e.g. style Theme.Foo -> Theme_Foo); the real resource
 * name is recovered from the res directory given as second argument.
 *
 * <p>aapt v1 aborts ("First type is not attr!") unless type id 0x01 is attr or left empty. R.java from
 * aapt2 has attr elsewhere (e.g. 0x04), so every other type in the merged table (library types such as
 * anim, bool, integer...) must be pinned too, to a free type id other than 0x01. Pass the output of
 * {@code aapt dump resources} of a first, unpinned aapt run as third argument to get those pins.
 * Only the entries that this table defines are pinned (ids always are), so that R.java may hold more
 * entries than the res directory writes.
 *
 * Usage: java GenPublicXml.java path/to/R.java path/to/res [aapt-dump.txt] > public.xml
 */
public class GenPublicXml {
  public static void main(String[] args) throws IOException {
    String r = Files.readString(Path.of(args[0]));
    Map<String, String> realNames = new HashMap<>();
    try (Stream<Path> files = Files.walk(Path.of(args[1]))) {
      for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
        String dir = f.getParent().getFileName().toString();
        if (dir.startsWith("values")) {
          Matcher m = Pattern.compile("\\bname=\"([^\":]+)\"").matcher(Files.readString(f));
          while (m.find()) realNames.putIfAbsent(m.group(1).replace('.', '_'), m.group(1));
        } else {
          String n = f.getFileName().toString();
          n = n.endsWith(".9.png") ? n.substring(0, n.length() - 6) : n.replaceFirst("\\.[^.]*$", "");
          realNames.putIfAbsent(n, n);
        }
      }
    }
    String dump = args.length > 2 ? Files.readString(Path.of(args[2])) : null;
    java.util.Set<String> defined = new java.util.HashSet<>();
    if (dump != null) {
      Matcher d = Pattern.compile("spec resource 0x[0-9a-f]{8} [^:]+:([^/]+/[^:]+):").matcher(dump);
      while (d.find()) defined.add(d.group(1));
    }
    StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
    out.append("<!-- generated from ").append(Path.of(args[0]).getFileName()).append(" -->\n<resources>\n");
    Pattern cls = Pattern.compile("static final class (\\w+)");
    Pattern field = Pattern.compile("public static final int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+)\\s*;");
    String type = null;
    java.util.Set<String> rTypes = new java.util.TreeSet<>();
    java.util.Set<Integer> usedTypeIds = new java.util.TreeSet<>(java.util.List.of(0x01));
    for (String line : r.split("\n")) {
      Matcher c = cls.matcher(line);
      if (c.find()) { type = c.group(1); continue; }
      Matcher f = field.matcher(line);
      if (type != null && !type.equals("styleable") && f.find()) {
        String name = realNames.getOrDefault(f.group(1), f.group(1));
        usedTypeIds.add(Integer.parseInt(f.group(2).substring(4, 6), 16));
        if (dump != null && !type.equals("id") && !defined.contains(type + "/" + name)) continue;
        rTypes.add(type);
        out.append("  <public type=\"").append(type).append("\" name=\"").append(name)
           .append("\" id=\"").append(f.group(2)).append("\"/>\n");
        if (type.equals("id")) {  // aapt v1 wants public ids defined in values, not only by @+id/ in XML
          out.append("  <item type=\"id\" name=\"").append(name).append("\"/>\n");
        }
      }
    }
    if (args.length > 2) {
      // first entry of every type of the merged table, from `aapt dump resources`
      Map<String, String> firstEntry = new java.util.TreeMap<>();
      Matcher m = Pattern.compile("spec resource 0x[0-9a-f]{8} [^:]+:([^/]+)/([^:]+):").matcher(dump);
      while (m.find()) firstEntry.putIfAbsent(m.group(1), m.group(2));
      int next = 0x02;
      for (Map.Entry<String, String> e : firstEntry.entrySet()) {
        if (rTypes.contains(e.getKey())) continue;
        while (usedTypeIds.contains(next)) next++;
        usedTypeIds.add(next);
        out.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x7f%02x0000\"/> <!-- type pin -->%n",
            e.getKey(), e.getValue(), next));
      }
    }
    System.out.print(out.append("</resources>\n"));
  }
}
