// The Android packaging step of the Maven build (what the Android Gradle plugin does), run by exec-maven-plugin:
// unpacks the AARs (classes into target/classes, res patched for Debian's aapt v1), merges the manifests,
// runs aapt for the resource table, writes the R classes of the app and of every library package, and writes
// the config file Robolectric reads.  java build/AndroidPrep.java key=value ...
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Unpacks a directory of AARs, merges their manifests into the app's, has aapt package the
 * resources and write R.txt, then turns R.txt into R classes and writes a Robolectric config file.
 * Options arrive as key=value arguments in opt. Each AAR is unpacked once per name, and its jars
 * are unzipped into the classes directory behind a stamp file. Its res tree is copied with values
 * XML rewritten by patchValues. loadFrameworkAttrs must run before any copyRes, because
 * patchValues filters by frameworkAttrs. copyRes must run before rClassBody, because patchValues
 * fills droppedStyleableAttrs, which rClassBody reads to put the removed attrs back into the
 * styleable arrays. One R body is computed and written under every library package and the app
 * package.
 */
public class AndroidPrep {
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    static final String TOOLS_NS = "http://schemas.android.com/tools";
    /**
     * Filled from the arguments; a key that was not passed reads as null, so the Paths.get calls
     * on it throw.
     */
    static Map<String, String> opt = new HashMap<>();
    /**
     * Attr names defined by the framework jar; patchValues keeps an android: reference only if its
     * name is in this set.
     */
    static Set<String> frameworkAttrs = new HashSet<>();
    // styleable -> android attrs dropped for aapt v1, put back into R
    static Map<String, Set<String>> droppedStyleableAttrs = new TreeMap<>();

    public static void main(String[] args) throws Exception {
        // Splits at the first '=', so "a=b=c" stores key a with value "b=c". An argument with no
        // '=' throws StringIndexOutOfBoundsException, and a repeated key keeps its last value.
        for (String a : args) { int i = a.indexOf('='); opt.put(a.substring(0, i), a.substring(i + 1)); }
        Path target = Paths.get(opt.get("target"));
        Path aarDir = Paths.get(opt.get("aars"));
        Path classes = Paths.get(opt.get("classes"));
        Path android = target.resolve("android");
        Path exploded = android.resolve("aar");
        Files.createDirectories(exploded);
        // Has to come before copyRes, since patchValues consults the set this fills.
        loadFrameworkAttrs();

        List<Path> aars;
        // Sorting fixes the order of dirs, and through it the -S order and which library's
        // component is kept first in the merged manifest, from run to run.
        try (Stream<Path> s = Files.list(aarDir)) { aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
        List<Path> dirs = new ArrayList<>();
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = exploded.resolve(name);
            // The marker is written only after unzip returns, so an interrupted unzip is redone on
            // the next run; once it exists, the AAR is not read again even if the file changes.
            if (!Files.exists(dir.resolve(".done"))) {
                // Native libraries under jni/ and the lint.jar are not extracted.
                unzip(aar, dir, e -> !e.startsWith("jni/") && !e.equals("lint.jar"));
                Files.writeString(dir.resolve(".done"), "");
            }
            dirs.add(dir);
        }
        // classes of every AAR into the output directory (on every class path)
        Path stamp = classes.resolve("META-INF/aar-classes.stamp");
        // The stamp lives inside the classes directory, so deleting that directory brings back the
        // unpacking; while the stamp exists, no jar is unzipped again.
        if (!Files.exists(stamp)) {
            for (Path dir : dirs) {
                List<Path> jars = new ArrayList<>();
                if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
                if (Files.isDirectory(dir.resolve("libs")))
                    try (Stream<Path> s = Files.list(dir.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add); }
                // Entries with the same name in several jars overwrite each other in dirs order;
                // each jar's MANIFEST.MF is left out.
                for (Path jar : jars) unzip(jar, classes, e -> !e.equals("META-INF/MANIFEST.MF"));
            }
            Files.createDirectories(stamp.getParent());
            Files.writeString(stamp, "");
        }
        // resources of the libraries, patched for aapt v1
        Path resRoot = android.resolve("res");
        // Rebuilt from scratch on every run, so resources of an AAR that was removed do not
        // linger.
        deleteTree(resRoot);
        List<String> resDirs = new ArrayList<>();
        // When two AARs declare the same package, the later one in sorted order wins; only the key
        // set is used below.
        Map<String, String> packages = new TreeMap<>(); // library package -> aar
        for (Path dir : dirs) {
            Path man = dir.resolve("AndroidManifest.xml");
            if (Files.exists(man)) {
                String pkg = parse(man).getDocumentElement().getAttribute("package");
                if (!pkg.isEmpty()) packages.put(pkg, dir.getFileName().toString());
            }
            Path res = dir.resolve("res");
            // A res directory that holds only subdirectories adds no -S argument.
            if (!Files.isDirectory(res) || isEmptyTree(res)) continue;
            Path out = resRoot.resolve(dir.getFileName());
            copyRes(res, out);
            resDirs.add(out.toString());
        }
        // manifests
        Path merged = android.resolve("AndroidManifest.xml");
        String appPackage = opt.get("package");
        mergeManifests(Paths.get(opt.get("manifest")), dirs, appPackage, merged);
        // aapt
        Path gen = Paths.get(opt.get("rdir"));
        // Wiped so that an R.java for a package no longer present is not left behind.
        deleteTree(gen);
        Files.createDirectories(gen);
        Path tmpJ = android.resolve("aapt-java");
        deleteTree(tmpJ);
        Files.createDirectories(tmpJ);
        // --auto-add-overlay lets resources that exist only in the library -S directories be added
        // instead of rejected. The app's res is the first -S.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", merged.toString(), "-I", opt.get("framework"), "-S", opt.get("res")));
        for (String d : resDirs) { cmd.add("-S"); cmd.add(d); }
        // -A is passed only when the assets directory exists.
        if (Files.isDirectory(Paths.get(opt.get("assets")))) { cmd.add("-A"); cmd.add(opt.get("assets")); }
        // --output-text-symbols makes aapt write R.txt into the android directory, which is read
        // next; the resource package goes to resources.ap_.
        cmd.addAll(List.of("-F", android.resolve("resources.ap_").toString(), "-J", tmpJ.toString(),
                "--output-text-symbols", android.toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // inheritIO sends aapt's messages to the build log; any non-zero exit stops the build
        // here.
        if (p.waitFor() != 0) throw new RuntimeException("aapt failed");
        // R classes
        List<String> rtxt = Files.readAllLines(android.resolve("R.txt"));
        // One body serves every package, because aapt built a single resource table with one set
        // of ids for the app and all libraries.
        String body = rClassBody(rtxt);
        Set<String> all = new TreeSet<>(packages.keySet());
        all.add(appPackage);
        for (String pkg : all) {
            // For example, the package a.b gets gen/a/b/R.java.
            Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(f.getParent());
            Files.writeString(f, "package " + pkg + ";\n\npublic final class R {\n" + body + "}\n");
        }
        // Robolectric's config
        Path cfg = Paths.get(opt.get("testclasses")).resolve("com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        // The paths are absolute, so the tests find the files whatever their working directory.
        Files.writeString(cfg, "android_merged_manifest=" + merged.toAbsolutePath() + "\n"
                + "android_resource_apk=" + android.resolve("resources.ap_").toAbsolutePath() + "\n"
                + "android_custom_package=" + appPackage + "\n");
    }

    /**
     * Parses aapt's dump of the framework jar. A line such as "spec resource 0x...
     * android:attr/textSize:" adds textSize to the set. Stderr is merged into stdout, so one
     * reader drains both streams.
     */
    static void loadFrameworkAttrs() throws Exception {
        Process p = new ProcessBuilder("aapt", "dump", "resources", opt.get("framework")).redirectErrorStream(true).start();
        Pattern pat = Pattern.compile("spec resource 0x[0-9a-f]+ android:attr/(\\S+):");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            String l;
            while ((l = r.readLine()) != null) { Matcher m = pat.matcher(l); if (m.find()) frameworkAttrs.add(m.group(1)); }
        }
        p.waitFor();
    }

    /**
     * Copies every regular file under res to the same relative path under out. Only XML files
     * whose direct parent directory name starts with "values" (values, values-v21, ...) go through
     * patchValues; everything else is copied byte for byte.
     */
    static void copyRes(Path res, Path out) throws Exception {
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Path o = out.resolve(res.relativize(f).toString());
                Files.createDirectories(o.getParent());
                String parent = f.getParent().getFileName().toString();
                if (parent.startsWith("values") && f.toString().endsWith(".xml")) {
                    Files.writeString(o, patchValues(Files.readString(f)));
                } else {
                    Files.copy(f, o, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /**
     * Makes three regex passes over the text, not an XML parse. First, <id name="x"/> is rewritten
     * to the <item type="id"> form. Second, inside each declare-styleable, self-closing android:
     * attr references whose names are not in frameworkAttrs are removed and recorded. Third, style
     * items naming such attrs are removed.
     */
    static String patchValues(String xml) {
        // aapt2's <id name="x"/> shorthand
        xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        // android: attributes Debian's framework (API 29) lacks: out of styleables and styles
        Matcher sm = Pattern.compile("<declare-styleable name=\"([^\"]+)\"[^>]*>(.*?)</declare-styleable>", Pattern.DOTALL).matcher(xml);
        StringBuilder sb = new StringBuilder();
        while (sm.find()) {
            String name = sm.group(1);
            // Only self-closing references are matched; an android: attr written with a body or a
            // format is kept as is.
            Matcher am = Pattern.compile("\\s*<attr name=\"android:([^\"]+)\"\\s*/>").matcher(sm.group(2));
            StringBuilder inner = new StringBuilder();
            while (am.find()) {
                // For example, in styleable Foo, <attr name="android:newAttr"/> with newAttr
                // absent from frameworkAttrs is removed, and droppedStyleableAttrs gets Foo ->
                // {newAttr}. The map is keyed by styleable name only, so same-named styleables in
                // several AARs share one set. quoteReplacement keeps any $ or \ in the kept text
                // literal.
                if (frameworkAttrs.contains(am.group(1))) am.appendReplacement(inner, Matcher.quoteReplacement(am.group()));
                else { droppedStyleableAttrs.computeIfAbsent(name, k -> new TreeSet<>()).add(am.group(1)); am.appendReplacement(inner, ""); }
            }
            am.appendTail(inner);
            sm.appendReplacement(sb, Matcher.quoteReplacement(sm.group().replace(sm.group(2), inner.toString())));
        }
        sm.appendTail(sb);
        // Leading whitespace is removed along with the item. The lazy .*? under DOTALL ends each
        // match at the first </item>.
        Matcher im = Pattern.compile("\\s*<item name=\"android:([^\"]+)\"[^>]*>.*?</item>", Pattern.DOTALL).matcher(sb.toString());
        StringBuilder out = new StringBuilder();
        while (im.find()) im.appendReplacement(out, frameworkAttrs.contains(im.group(1)) ? Matcher.quoteReplacement(im.group()) : "");
        im.appendTail(out);
        return out.toString();
    }

    /**
     * Reads R.txt lines of the form "int type name value" or "int[] styleable name { ... }".
     * split(" ", 4) leaves the whole brace list in t[3]. The types are emitted in name order
     * through the TreeMap, and the entries within a type in R.txt order. Styleable arrays are
     * rebuilt with the dropped attrs restored, and their index constants are recomputed.
     */
    static String rClassBody(List<String> rtxt) throws Exception {
        Map<String, List<String>> types = new TreeMap<>();
        Map<String, String> styleableArrays = new LinkedHashMap<>();
        Map<String, Map<String, Integer>> styleableIndex = new LinkedHashMap<>();
        for (String l : rtxt) {
            String[] t = l.split(" ", 4);
            // Lines with fewer than four tokens, such as blank lines, are skipped.
            if (t.length < 4) continue;
            // The int styleable index lines are ignored here, because the indexes shift once
            // dropped attrs are added back.
            if (t[0].equals("int[]")) styleableArrays.put(t[2], t[3]);
            else if (t[1].equals("styleable")) { /* indexes recomputed below */ }
            else types.computeIfAbsent(t[1], k -> new ArrayList<>()).add("    public static final int " + t[2] + " = " + t[3] + ";\n");
        }
        // styleables: the attrs aapt saw plus the dropped framework attrs, sorted by id as aapt does
        Map<String, Integer> androidAttrIds = androidAttrIds();
        Map<String, Integer> attrIds = new HashMap<>();
        for (String l : rtxt) {
            String[] t = l.split(" ", 4);
            if (t.length == 4 && t[1].equals("attr")) attrIds.put(t[2], Integer.decode(t[3]));
        }
        List<String> st = new ArrayList<>();
        for (Map.Entry<String, String> e : styleableArrays.entrySet()) {
            String name = e.getKey();
            // "{ 0x7f010002, 0x7f010003 }" becomes "0x7f010002,0x7f010003"; Integer.decode then
            // reads the 0x prefix.
            String vals = e.getValue().replaceAll("[{}\\s]", "");
            List<Integer> ids = new ArrayList<>();
            for (String v : vals.split(",")) if (!v.isEmpty()) ids.add(Integer.decode(v));
            // A restored attr takes its id from android.jar's R.attr; a name that jar lacks is
            // left out of the array.
            for (String a : droppedStyleableAttrs.getOrDefault(name, Set.of()))
                if (androidAttrIds.containsKey(a)) ids.add(androidAttrIds.get(a));
            // attr names of each id: from the R.txt index lines
            Map<Integer, String> names = new HashMap<>();
            for (String l : rtxt) {
                String[] t = l.split(" ", 4);
                // Takes only this styleable's own index lines. With styleables Foo and Foo_Bar,
                // the line Foo_Bar_x matches the prefix "Foo_" but belongs to Foo_Bar, so the
                // second test skips it for Foo.
                if (t.length == 4 && t[0].equals("int") && t[1].equals("styleable") && t[2].startsWith(name + "_")
                        && styleableArrays.keySet().stream().noneMatch(k -> k.length() > name.length() && k.startsWith(name + "_") && t[2].startsWith(k + "_"))) {
                    String attr = t[2].substring(name.length() + 1);
                    int idx = Integer.parseInt(t[3].trim());
                    // An index is mapped to an id through its position in aapt's original array;
                    // an index past the end of that array is ignored.
                    if (idx < vals.split(",").length) names.put(Integer.decode(vals.split(",")[idx]), attr);
                }
            }
            for (String a : droppedStyleableAttrs.getOrDefault(name, Set.of()))
                if (androidAttrIds.containsKey(a)) names.put(androidAttrIds.get(a), "android_" + a);
            // Ids are compared as unsigned 32-bit values, so 0x01xxxxxx framework ids sort before
            // 0x7fxxxxxx app ids. distinct drops an id present both in aapt's array and among the
            // restored ones. For example, {0x7f010002} plus a restored 0x0101000a gives
            // {0x0101000a, 0x7f010002}, with index 0 for the android attr and 1 for the app attr.
            List<Integer> sorted = ids.stream().distinct().sorted(Comparator.comparingLong(i -> i & 0xffffffffL)).collect(Collectors.toList());
            st.add("    public static final int[] " + name + " = { " + sorted.stream().map(i -> String.format("0x%08x", i)).collect(Collectors.joining(", ")) + " };\n");
            for (int i = 0; i < sorted.size(); i++) {
                String n = names.get(sorted.get(i));
                // An id with no known name gets no index constant but stays in the array.
                if (n != null) st.add("    public static final int " + name + "_" + n + " = " + i + ";\n");
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, List<String>> e : types.entrySet()) {
            sb.append("  public static final class ").append(e.getKey()).append(" {\n");
            e.getValue().forEach(sb::append);
            sb.append("  }\n");
        }
        // The styleable class always comes last and is emitted even when empty.
        sb.append("  public static final class styleable {\n");
        st.forEach(sb::append);
        sb.append("  }\n");
        return sb.toString();
    }

    /**
     * Loads android.R$attr from the androidall jar without initializing it. The class loader's
     * parent is null, so the class is found only in that jar. Each public field is read as name ->
     * id. When nothing was dropped, it returns an empty map without touching the jar.
     */
    static Map<String, Integer> androidAttrIds() throws Exception {
        Map<String, Integer> m = new HashMap<>();
        if (droppedStyleableAttrs.isEmpty()) return m;
        try (ZipFile z = new ZipFile(opt.get("androidall"));
             java.net.URLClassLoader cl = new java.net.URLClassLoader(new java.net.URL[]{Paths.get(opt.get("androidall")).toUri().toURL()}, null)) {
            Class<?> c = Class.forName("android.R$attr", false, cl);
            for (java.lang.reflect.Field f : c.getFields()) m.put(f.getName(), f.getInt(null));
        }
        return m;
    }

    /**
     * Starts from the app manifest and sets its package attribute. It adds each library permission
     * not already present, just before <application>. Every child of each library's <application>
     * is imported and keyed by tag|android:name: the first element with a key stays, and a later
     * one only adds meta-data with new names. The app manifest needs an <application> element;
     * without one, first returns null and children throws.
     */
    static void mergeManifests(Path appManifest, List<Path> dirs, String appPackage, Path out) throws Exception {
        Document app = parse(appManifest);
        Element root = app.getDocumentElement();
        root.setAttribute("package", appPackage);
        Element application = first(root, "application");
        Set<String> perms = new HashSet<>();
        for (Element e : children(root, "uses-permission")) perms.add(e.getAttributeNS(ANDROID_NS, "name"));
        Map<String, Element> byName = new HashMap<>();
        // Keys look like "service|.Sync"; the app's own entries are keyed before fixNames touches
        // them.
        for (Element e : children(application, null)) byName.put(e.getTagName() + "|" + e.getAttributeNS(ANDROID_NS, "name"), e);
        for (Path dir : dirs) {
            Path man = dir.resolve("AndroidManifest.xml");
            if (!Files.exists(man)) continue;
            Document lib = parse(man);
            Element lroot = lib.getDocumentElement();
            String libPkg = lroot.getAttribute("package");
            for (Element e : children(lroot, "uses-permission")) {
                String n = e.getAttributeNS(ANDROID_NS, "name");
                // perms.add is false for a name already seen, so each permission appears once.
                // Inserting before application keeps permissions ahead of it.
                if (perms.add(n)) root.insertBefore(app.importNode(e, true), application);
            }
            Element lapp = first(lroot, "application");
            if (lapp == null) continue;
            for (Element e : children(lapp, null)) {
                Element imp = (Element) app.importNode(e, true);
                // Resolves ".Worker" against the library package (com.lib -> com.lib.Worker) and
                // replaces ${applicationId} before keying, so the same component from two AARs
                // collides.
                fixNames(imp, libPkg, appPackage);
                String key = imp.getTagName() + "|" + imp.getAttributeNS(ANDROID_NS, "name");
                Element have = byName.get(key);
                if (have == null) { application.appendChild(imp); byName.put(key, imp); continue; }
                // the same component twice (androidx.startup): merge its meta-data
                Set<String> metas = new HashSet<>();
                for (Element m : children(have, "meta-data")) metas.add(m.getAttributeNS(ANDROID_NS, "name"));
                for (Element m : children(imp, "meta-data"))
                    if (metas.add(m.getAttributeNS(ANDROID_NS, "name"))) have.appendChild(m);
            }
        }
        // tools:node="remove" of the app's manifest, then every tools: attribute
        for (Element e : all(root))
            if ("remove".equals(e.getAttributeNS(TOOLS_NS, "node"))) {
                String n = e.getAttributeNS(ANDROID_NS, "name");
                Node parent = e.getParentNode();
                for (Element sib : children((Element) parent, e.getTagName()))
                    if (n.equals(sib.getAttributeNS(ANDROID_NS, "name"))) parent.removeChild(sib);
            }
        for (Element e : all(root)) {
            NamedNodeMap at = e.getAttributes();
            // Walks backwards because removing an attribute shrinks the live NamedNodeMap. The
            // value test also drops the xmlns:tools declaration, whose value is TOOLS_NS.
            for (int i = at.getLength() - 1; i >= 0; i--) {
                Attr a = (Attr) at.item(i);
                if (TOOLS_NS.equals(a.getNamespaceURI()) || TOOLS_NS.equals(a.getValue())) e.removeAttributeNode(a);
            }
        }
        // Resolves the app's own relative names against appPackage and replaces ${applicationId}
        // in the whole tree.
        fixNames(root, appPackage, appPackage);
        Files.createDirectories(out.getParent());
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        t.transform(new DOMSource(app), new StreamResult(out.toFile()));
    }

    /**
     * Sets every attribute in the subtree, replacing ${applicationId} with appPackage. An
     * android:name starting with "." gets pkg prefixed, except on meta-data, where android:name is
     * a key and not a class.
     */
    static void fixNames(Element e, String pkg, String appPackage) {
        for (Element x : all(e)) {
            NamedNodeMap at = x.getAttributes();
            for (int i = 0; i < at.getLength(); i++) {
                Attr a = (Attr) at.item(i);
                String v = a.getValue().replace("${applicationId}", appPackage);
                if (ANDROID_NS.equals(a.getNamespaceURI()) && a.getLocalName().equals("name") && v.startsWith(".")
                        && !x.getTagName().equals("meta-data")) v = pkg + v;
                a.setValue(v);
            }
        }
    }

    /**
     * Returns e and then its descendants in document order, copied out of the live NodeList so
     * later removals cannot shift the indexes.
     */
    static List<Element> all(Element e) {
        List<Element> l = new ArrayList<>();
        l.add(e);
        NodeList nl = e.getElementsByTagName("*");
        for (int i = 0; i < nl.getLength(); i++) l.add((Element) nl.item(i));
        return l;
    }

    /**
     * Lists direct element children only, skipping text and comment nodes; a null tag means every
     * tag.
     */
    static List<Element> children(Element e, String tag) {
        List<Element> l = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && (tag == null || ((Element) n).getTagName().equals(tag))) l.add((Element) n);
        return l;
    }

    /**
     * Returns null when there is no such child.
     */
    static Element first(Element e, String tag) { List<Element> l = children(e, tag); return l.isEmpty() ? null : l.get(0); }

    static Document parse(Path p) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // Needed so that getAttributeNS and getNamespaceURI see the android and tools namespaces.
        f.setNamespaceAware(true);
        return f.newDocumentBuilder().parse(p.toFile());
    }

    interface Filter { boolean keep(String entry); }

    /**
     * Skips directory entries and entries the filter rejects, and overwrites existing files.
     */
    static void unzip(Path zip, Path dir, Filter filter) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || !filter.keep(e.getName())) continue;
                Path o = dir.resolve(e.getName()).normalize();
                // An entry such as "../x" normalizes to a path outside dir and is skipped.
                if (!o.startsWith(dir)) continue;
                Files.createDirectories(o.getParent());
                Files.copy(in, o, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * True when the tree holds directories but no regular file.
     */
    static boolean isEmptyTree(Path p) throws IOException {
        try (Stream<Path> s = Files.walk(p)) { return s.noneMatch(Files::isRegularFile); }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        // Reverse path order puts children before their parents, so each directory is empty when
        // it is deleted.
        try (Stream<Path> s = Files.walk(p)) { for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f); }
    }
}
