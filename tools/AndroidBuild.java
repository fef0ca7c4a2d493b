/*
 * Turns library AARs and the app's resources into Java sources and a resource package a plain JVM
 * build can use, after taking a file lock. build compares a stamp file against the newest time
 * among resources, manifest, tools and AARs, and stops early if nothing changed. Otherwise it
 * unpacks the AARs, rewrites library resources, runs aapt to get the app's R.java and
 * resources.ap_, then writes each library's R from its R.txt using values parsed out of that
 * R.java. The static fields are shared state: base and target must be set by main first, and
 * readFrameworkAttrs must fill frameworkAttrs before patchLibraryRes reads it and fills
 * localAndroidAttrs.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step for the Android part (run by Maven in generate-sources with the JDK's single-file launcher):
 * unpacks the library AARs onto the class path, makes their resources readable for Debian's aapt v1,
 * runs aapt over the app's and the libraries' resources, writes each library's R from its R.txt with the
 * merged values, and writes Robolectric's test_config.properties.
 * Usage: java tools/AndroidBuild.java <project dir>
 */
public class AndroidBuild {
    /**
     * Used twice: dumped to learn the framework's attribute names, and passed to aapt as the -I
     * include.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Fixes where aapt's R.java is read from (dots become folders) and is the custom package
     * handed to Robolectric.
     */
    static final String APP_PACKAGE = "com.pelrolio.propjo";
    /** Packages the app's own code takes R from besides its own. */
    static final List<String> APP_R_ALIASES = List.of("app", "com.zalrelin.lib");

    /**
     * Every path in the tool is resolved against these two, so they must be set before build runs.
     */
    static Path base, target;
    /**
     * Filled once per run from the aapt dump; if the dump prints no matching lines it stays empty
     * and every android: attribute in library resources counts as unknown.
     */
    static Set<String> frameworkAttrs = new HashSet<>();
    /**
     * Sorted and duplicate-free, so the generated attrs file declares each name once in a stable
     * order.
     */
    static Set<String> localAndroidAttrs = new TreeSet<>();

    public static void main(String[] args) throws Exception {
        base = Paths.get(args.length > 0 ? args[0] : ".").toAbsolutePath().normalize();
        target = base.resolve("target");
        Files.createDirectories(target);
        // Two builds at once on one tree would unpack over each other: the second waits.
        try (java.nio.channels.FileChannel lock = java.nio.channels.FileChannel.open(target.resolve("android-build.lock"),
                StandardOpenOption.CREATE, StandardOpenOption.WRITE)) {
            // Blocks until another process holding the lock releases it; closing the channel
            // releases it even when build throws.
            lock.lock();
            build();
        }
    }

    static void build() throws Exception {
        Path unpacked = target.resolve("aar-unpacked");
        List<Path> aars = list(target.resolve("aars"), ".aar");
        List<Path> testAars = list(target.resolve("test-aars"), ".aar");
        Path stamp = target.resolve("android-build.stamp");
        // newest returns 0 for paths that don't exist, so a missing res folder or manifest adds
        // nothing instead of failing.
        long newest = Math.max(newest(base.resolve("src/main/res")), newest(base.resolve("src/main/AndroidManifest.xml")));
        newest = Math.max(newest, newest(base.resolve("tools")));
        for (Path p : aars) newest = Math.max(newest, Files.getLastModifiedTime(p).toMillis());
        // An AAR newly added to the pom may carry an older time than the stamp; the folder's time moves.
        if (Files.isDirectory(target.resolve("aars"))) newest = Math.max(newest, Files.getLastModifiedTime(target.resolve("aars")).toMillis());
        // Skips only if the stamp is at least as new as every input and an unpacked
        // AppCompatActivity class is present, so a wiped classes folder forces a rebuild; e.g.
        // stamp at 1000 and newest AAR at 900 skips, touching an AAR to 1100 rebuilds.
        if (Files.exists(stamp) && Files.getLastModifiedTime(stamp).toMillis() >= newest
                && Files.exists(target.resolve("classes/androidx/appcompat/app/AppCompatActivity.class"))) {
            // The test config is written on both paths, so it exists after every run.
            writeTestConfig();
            System.out.println("[android-build] up to date");
            return;
        }
        // Cleared so resources from AARs no longer listed are not patched or passed to aapt again.
        deleteTree(unpacked);
        Path classes = target.resolve("classes");
        Path testClasses = target.resolve("test-aar-classes");
        Files.createDirectories(classes);
        Files.createDirectories(testClasses);
        // Test AARs only contribute classes, to a separate folder; their resources and R.txt are
        // never used.
        for (Path aar : testAars) unpackClasses(aar, unpacked.resolve("test-" + name(aar)), testClasses);

        // Must come before patchLibraryRes, which keeps or drops each android: attribute by this
        // set.
        readFrameworkAttrs();
        List<Path> libRes = new ArrayList<>();
        List<String> libPackages = new ArrayList<>();
        Map<String, Path> rTxt = new LinkedHashMap<>();
        for (Path aar : aars) {
            Path dir = unpacked.resolve(name(aar));
            unpackClasses(aar, dir, classes);
            Path res = dir.resolve("res");
            // A res folder with no regular files gives 0 and is left out of the aapt call.
            if (Files.isDirectory(res) && newest(res) > 0) {
                patchLibraryRes(res);
                libRes.add(res);
            }
            Path txt = dir.resolve("R.txt");
            String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
            // AARs are visited in file-name order, so the first one declaring a package supplies
            // its R.txt; one with no manifest package or an empty R.txt gets no R class.
            if (pkg != null && Files.exists(txt) && Files.size(txt) > 0 && !rTxt.containsKey(pkg)) {
                rTxt.put(pkg, txt);
                libPackages.add(pkg);
            }
        }
        // Attributes of the framework that API 29 lacks become local attributes of that name.
        Path extra = target.resolve("android-extra-res/values");
        Files.createDirectories(extra);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        // The broad format list lets any value a library style assigns to the renamed attribute
        // pass aapt; the android_ prefix matches the renaming in patchLibraryRes.
        for (String a : localAndroidAttrs) sb.append("    <attr name=\"android_").append(a).append("\" format=\"float|integer|reference|color|boolean|dimension|string|enum|flags\"/>\n");
        sb.append("</resources>\n");
        Files.writeString(extra.resolve("android_attrs.xml"), sb.toString());

        Path rOut = target.resolve("generated-sources/r");
        // Emptied so R classes of libraries that are gone don't stay on the source path.
        deleteTree(rOut);
        Files.createDirectories(rOut);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK,
                "-J", rOut.toString(), "-F", target.resolve("resources.ap_").toString(),
                "-S", base.resolve("src/main/res").toString()));
        for (Path r : libRes) { cmd.add("-S"); cmd.add(r.toString()); }
        cmd.add("-S"); cmd.add(extra.getParent().toString());
        // aapt writes the same R class again under each of these packages.
        cmd.add("--extra-packages"); cmd.add(String.join(":", APP_R_ALIASES));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A failing aapt aborts before the stamp is written, so the next run tries again.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        Path appR = rOut.resolve(APP_PACKAGE.replace('.', '/')).resolve("R.java");
        // aapt assigns ids once over the merged resources, so these values are the ones every
        // library R must reuse.
        Map<String, Map<String, String>> merged = parseR(Files.readString(appR));
        for (Map.Entry<String, Path> e : rTxt.entrySet()) {
            // These packages already got an R from aapt and would be overwritten otherwise.
            if (e.getKey().equals(APP_PACKAGE) || APP_R_ALIASES.contains(e.getKey())) continue;
            writeLibraryR(e.getKey(), e.getValue(), merged, rOut);
        }
        writeTestConfig();
        // Written last: any earlier exception leaves the stamp older than the inputs.
        Files.writeString(stamp, "done\n");
        System.out.println("[android-build] " + aars.size() + " AARs, " + libRes.size() + " resource folders, " + rTxt.size() + " library R classes");
    }

    static List<Path> list(Path dir, String suffix) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) {
            // Sorting makes the order deterministic, which decides both the aapt -S order and
            // which AAR wins a shared package.
            return s.filter(p -> p.toString().endsWith(suffix)).sorted().collect(Collectors.toList());
        }
    }

    static String name(Path p) {
        String n = p.getFileName().toString();
        // Strips the last extension, e.g. "core-1.0.aar" gives "core-1.0"; list only returns names
        // ending in the suffix, so a dot is always present.
        return n.substring(0, n.lastIndexOf('.'));
    }

    static long newest(Path p) throws IOException {
        if (!Files.exists(p)) return 0;
        try (Stream<Path> s = Files.walk(p)) {
            // Only regular files count; a folder's own time is ignored here.
            return s.filter(Files::isRegularFile).mapToLong(f -> f.toFile().lastModified()).max().orElse(0);
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order puts children before their parents, so each folder is empty when
            // deleted.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }

    /** Unzips the AAR into dir, and its classes.jar and libs/*.jar into classesOut. */
    static void unpackClasses(Path aar, Path dir, Path classesOut) throws IOException {
        unzip(Files.newInputStream(aar), dir, null);
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        jars.addAll(list(dir.resolve("libs"), ".jar"));
        // Jars are merged into one folder, so a later jar's class of the same name replaces an
        // earlier one.
        for (Path jar : jars) unzip(Files.newInputStream(jar), classesOut, "META-INF/MANIFEST.MF");
    }

    static void unzip(InputStream in, Path dir, String skip) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(new BufferedInputStream(in))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                String n = e.getName();
                // Signature files, module descriptors and the skip entry are dropped, since
                // per-jar signing and module data don't fit a merged class folder.
                if (n.equals(skip) || n.endsWith(".SF") || n.endsWith(".RSA") || n.equals("module-info.class")) continue;
                Path out = dir.resolve(n).normalize();
                // An entry whose normalized path leaves dir, such as one starting with "../", is
                // not written.
                if (!out.startsWith(dir)) continue;
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                Files.createDirectories(out.getParent());
                Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        // Read with a regex over the raw text; the first package attribute anywhere is taken.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    static void readFrameworkAttrs() throws Exception {
        Process p = new ProcessBuilder("aapt", "dump", "resources", FRAMEWORK).redirectErrorStream(true).start();
        Pattern attr = Pattern.compile("android:attr/(\\w+)");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                // Only "spec resource" lines carry attribute declarations; other dump lines are
                // ignored.
                if (!line.contains("spec resource")) continue;
                Matcher m = attr.matcher(line);
                if (m.find()) frameworkAttrs.add(m.group(1));
            }
        }
        // The exit status is not checked; whatever names were read are kept.
        p.waitFor();
    }

    /**
     * Matches a version qualifier anywhere in a folder name, e.g. "values-night-v31" gives 31.
     */
    static final Pattern VERSION = Pattern.compile("-v(\\d+)(-|$)");
    static final Pattern MACRO = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
    static final Pattern ANDROID_ATTR = Pattern.compile("\\s+android:(\\w+)=\"[^\"]*\"");
    static final Pattern STYLE_ITEM = Pattern.compile("\\s*<item name=\"android:(\\w+)\"[^>]*>[^<]*</item>");
    static final Pattern STYLEABLE_ANDROID = Pattern.compile("<attr (?:format=\"[^\"]*\" )?name=\"android:(\\w+)\"[^>]*/>");

    /** Rewrites one library's resources into the syntax aapt v1 reads (see BUILD-NOTES.md). */
    static void patchLibraryRes(Path res) throws IOException {
        List<Path> folders;
        try (Stream<Path> s = Files.list(res)) { folders = s.collect(Collectors.toList()); }
        Map<String, String> macros = new HashMap<>();
        for (Path f : folders) {
            Matcher v = VERSION.matcher(f.getFileName().toString());
            // Folders for version 30 and above are deleted outright, before any macro is collected
            // from them.
            if (v.find() && Integer.parseInt(v.group(1)) >= 30) { deleteTree(f); continue; }
            if (!f.getFileName().toString().startsWith("values")) continue;
            for (Path x : list(f, ".xml")) {
                // Macros come from all remaining values folders; a name defined twice keeps the
                // last value read.
                Matcher m = MACRO.matcher(Files.readString(x));
                while (m.find()) macros.put(m.group(1), m.group(2).trim());
            }
        }
        try (Stream<Path> s = Files.walk(res)) {
            for (Path x : s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                String text = Files.readString(x), orig = text;
                boolean values = x.getParent().getFileName().toString().startsWith("values");
                if (!macros.isEmpty() && text.contains("@macro/")) {
                    // Up to five passes, so macros that point to other macros resolve five levels
                    // deep; an unknown macro name is left unchanged.
                    for (int i = 0; i < 5 && text.contains("@macro/"); i++) {
                        Matcher m = Pattern.compile("@macro/(\\w+)").matcher(text);
                        StringBuilder sb = new StringBuilder();
                        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
                        m.appendTail(sb);
                        text = sb.toString();
                    }
                }
                if (values) {
                    // Macro definitions themselves are removed once their uses are expanded.
                    text = MACRO.matcher(text).replaceAll("");
                    text = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                    // A percentage dimen becomes a fraction item, e.g. <dimen name="a">50%</dimen>
                    // becomes <item type="dimen" format="fraction" name="a">50%</item>.
                    text = text.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
                    // Style items setting a framework attribute the framework doesn't have are
                    // removed entirely.
                    text = rewrite(text, STYLE_ITEM, m -> frameworkAttrs.contains(m.group(1)) ? m.group() : "");
                    // Styleable entries lose their format; framework attributes keep their name,
                    // others are recorded and renamed to the local android_ attribute declared
                    // later.
                    text = rewrite(text, STYLEABLE_ANDROID, m -> {
                        if (frameworkAttrs.contains(m.group(1))) return "<attr name=\"android:" + m.group(1) + "\"/>";
                        localAndroidAttrs.add(m.group(1));
                        return "<attr name=\"android_" + m.group(1) + "\"/>";
                    });
                } else {
                    // References become declarations, so an id used in a layout but defined
                    // nowhere still gets created.
                    text = text.replace("\"@id/", "\"@+id/");
                    // Unknown android: attributes are removed from the element, value included.
                    text = rewrite(text, ANDROID_ATTR, m -> frameworkAttrs.contains(m.group(1)) ? m.group() : "");
                }
                // Unchanged files are not rewritten, so their times don't move.
                if (!text.equals(orig)) Files.writeString(x, text);
            }
        }
    }

    interface Fn { String apply(Matcher m); }

    /**
     * Like replaceAll with a function; quoteReplacement makes $ and backslashes in the result
     * literal.
     */
    static String rewrite(String text, Pattern p, Fn fn) {
        Matcher m = p.matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(fn.apply(m)));
        m.appendTail(sb);
        return sb.toString();
    }

    static final Pattern CLASS = Pattern.compile("public static final class (\\w+) \\{");
    static final Pattern ARRAY = Pattern.compile("public static final int\\[\\] (\\w+)\\s*=\\s*\\{([^}]*)\\};");
    static final Pattern FIELD = Pattern.compile("public static final int (\\w+)\\s*=\\s*([^;]+);");

    /** type -> name -> Java initializer text ("0x7f..." or "{ ... }"). */
    static Map<String, Map<String, String>> parseR(String src) {
        // Comments are stripped first so text inside them can't match the field patterns.
        src = src.replaceAll("(?s)/\\*.*?\\*/", "");
        Map<String, Map<String, String>> out = new HashMap<>();
        Matcher c = CLASS.matcher(src);
        List<int[]> spans = new ArrayList<>();
        List<String> names = new ArrayList<>();
        while (c.find()) { spans.add(new int[]{c.end()}); names.add(c.group(1)); }
        for (int i = 0; i < spans.size(); i++) {
            // A class body runs from the end of its header to the end of the next one; the next
            // header never matches FIELD or ARRAY, so nothing leaks between classes.
            int from = spans.get(i)[0], to = i + 1 < spans.size() ? spans.get(i + 1)[0] : src.length();
            String body = src.substring(from, to);
            Map<String, String> fields = out.computeIfAbsent(names.get(i), k -> new HashMap<>());
            Matcher a = ARRAY.matcher(body);
            while (a.find()) fields.put(a.group(1), "{" + a.group(2).trim() + "}");
            Matcher f = FIELD.matcher(body);
            while (f.find()) fields.put(f.group(1), f.group(2).trim());
        }
        return out;
    }

    static void writeLibraryR(String pkg, Path txt, Map<String, Map<String, String>> merged, Path rOut) throws IOException {
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String line : Files.readAllLines(txt)) {
            // A line like "int id foo 0x7f0a0001" splits into type, name and the library's own
            // value, which is ignored; the limit of 4 keeps an int[] brace list in one piece.
            String[] parts = line.trim().split("\\s+", 4);
            if (parts.length < 3) continue;
            String type = parts[1], name = parts[2];
            String value = merged.getOrDefault(type, Map.of()).get(name);
            // Names the merged app R lacks are left out of the library R.
            if (value == null) continue;
            String decl = parts[0].equals("int[]") ? "int[] " : "int ";
            types.computeIfAbsent(type, k -> new StringBuilder())
                    .append("        public static final ").append(decl).append(name).append(" = ").append(value).append(";\n");
        }
        // Types come from a TreeMap, so the nested classes appear sorted by type name.
        StringBuilder sb = new StringBuilder("package ").append(pkg).append(";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> e : types.entrySet())
            sb.append("    public static final class ").append(e.getKey()).append(" {\n").append(e.getValue()).append("    }\n");
        sb.append("}\n");
        Path out = rOut.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, sb.toString());
    }

    static void writeTestConfig() throws IOException {
        Path dir = target.resolve("test-classes/com/android/tools");
        Files.createDirectories(dir);
        Path assets = target.resolve("android-assets");
        Files.createDirectories(assets);
        // Robolectric reads these keys; all paths are absolute, and the assets folder is created
        // empty if missing.
        String props = "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_merged_assets=" + assets + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_custom_package=" + APP_PACKAGE + "\n";
        Files.writeString(dir.resolve("test_config.properties"), props);
    }
}
