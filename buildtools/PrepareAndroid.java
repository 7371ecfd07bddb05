/*
 * Runs in a fixed order because each stage reads the output of the one before it. First every AAR
 * is unpacked: its jars go to target/classes when aars-main.txt also lists it and to
 * target/test-classes otherwise. Then its value files are patched in place, and its package joins
 * the --extra-packages set if it has a non-empty R.txt. Only after every AAR is done does a single
 * aapt run see all -S directories at once. The test properties are written last, so a failing aapt
 * leaves no config pointing at a missing resources.ap_.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step run by exec-maven-plugin (JDK only, no shell): unpacks the AARs that Maven
 * resolved (classes.jar and libs/*.jar into the class directories, res/, AndroidManifest.xml
 * and R.txt under target/aar/), rewrites the two library resource forms that aapt v1 rejects,
 * runs Debian's aapt over the app's and the libraries' resources (library R classes into
 * target/generated-sources/r; the app keeps its own R.java) and writes Robolectric's
 * com/android/tools/test_config.properties.
 *
 * Arguments: project dir, build dir, framework-res.apk.
 */
public class PrepareAndroid {
    /**
     * Used three ways: it is never added to --extra-packages, its aapt-written R.java is deleted,
     * and it is written as android_custom_package.
     */
    private static final String APP_PACKAGE = "com.zalvirix.android";

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]).toAbsolutePath();
        Path target = Paths.get(args[1]).toAbsolutePath();
        String frameworkRes = args[2];
        // Both files hold AAR paths joined by the platform path separator; an AAR missing from the
        // main list counts as test-only.
        List<String> mainAars = readList(target.resolve("aars-main.txt"));
        List<String> allAars = readList(target.resolve("aars-all.txt"));
        Path aarDir = target.resolve("aar");
        Path classes = target.resolve("classes");
        Path testClasses = target.resolve("test-classes");
        Files.createDirectories(classes);
        Files.createDirectories(testClasses);

        List<Path> resDirs = new ArrayList<>();
        Set<String> extraPackages = new TreeSet<>();
        for (String aar : allAars) {
            boolean main = mainAars.contains(aar);
            // Strips only a trailing .aar, so /repo/foo-1.2.aar unpacks to target/aar/foo-1.2; two
            // AARs with the same file name share that directory, and the later one wins because
            // unpack clears it first.
            String name = Paths.get(aar).getFileName().toString().replaceAll("\\.aar$", "");
            Path out = aarDir.resolve(name);
            unpack(Paths.get(aar), out, main ? classes : testClasses);
            Path res = out.resolve("res");
            // A res/ tree with no regular file anywhere below it is neither patched nor passed to
            // aapt.
            if (Files.isDirectory(res) && hasFiles(res)) {
                rewriteValues(res);
                resDirs.add(res);
            }
            Path rTxt = out.resolve("R.txt");
            Path manifest = out.resolve("AndroidManifest.xml");
            // Needs both a non-empty R.txt and a manifest; the TreeSet sorts and deduplicates the
            // packages, so the joined argument is the same on every run.
            if (Files.exists(rTxt) && Files.size(rTxt) > 0 && Files.exists(manifest)) {
                String pkg = manifestPackage(manifest);
                if (pkg != null && !pkg.equals(APP_PACKAGE)) extraPackages.add(pkg);
            }
        }

        Path genR = target.resolve("generated-sources/r");
        // Cleared first so R files for libraries dropped since the last run do not linger among
        // the sources.
        deleteTree(genR);
        Files.createDirectories(genR);
        Path apk = target.resolve("resources.ap_");
        // Debian's framework-res.apk (API 29) lacks android:dataExtractionRules (API 31): aapt gets
        // a copy without it; Robolectric and Android read the full manifest.
        Path aaptManifest = target.resolve("aapt/AndroidManifest.xml");
        Files.createDirectories(aaptManifest.getParent());
        // The pattern also removes the whitespace before the attribute, so `<application
        // android:dataExtractionRules="@xml/x" android:label="A">` becomes `<application
        // android:label="A">`.
        Files.writeString(aaptManifest, Files.readString(base.resolve("src/main/AndroidManifest.xml"))
                .replaceAll("\\s*android:dataExtractionRules=\"[^\"]*\"", ""));
        // The app's own res is the first -S; aapt gives earlier -S directories precedence, and
        // --auto-add-overlay lets the later library dirs add resources the app lacks; -m writes R
        // files into package subdirectories under -J.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", aaptManifest.toString(),
                "-I", frameworkRes, "-S", base.resolve("src/main/res").toString()));
        for (Path r : resDirs) {
            cmd.add("-S");
            cmd.add(r.toString());
        }
        if (!extraPackages.isEmpty()) {
            cmd.add("--extra-packages");
            // Packages are joined with ':' whatever the platform, e.g. "a.b:c.d".
            cmd.add(String.join(":", extraPackages));
        }
        cmd.addAll(List.of("-J", genR.toString(), "-F", apk.toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // inheritIO sends aapt's output straight to the build log; a non-zero exit stops the build
        // before anything is deleted or written below.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        // The app's R class is the kept src/main/java/.../R.java; aapt's ids equal it through public.xml.
        Files.deleteIfExists(genR.resolve(APP_PACKAGE.replace('.', '/')).resolve("R.java"));

        // Placed under test-classes so it sits on the test classpath at
        // com/android/tools/test_config.properties, the resource Robolectric looks up.
        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Properties props = new Properties();
        props.setProperty("android_merged_manifest", base.resolve("src/main/AndroidManifest.xml").toString());
        props.setProperty("android_resource_apk", apk.toString());
        props.setProperty("android_custom_package", APP_PACKAGE);
        try (Writer w = Files.newBufferedWriter(config, StandardCharsets.UTF_8)) {
            // Properties.store escapes backslashes and writes a timestamp comment line even when
            // the comment is null; Properties.load reads the paths back unchanged.
            props.store(w, null);
        }
    }

    /**
     * The file is trimmed first, so an empty or whitespace-only file gives an empty list rather
     * than one blank entry.
     */
    private static List<String> readList(Path file) throws IOException {
        String text = Files.readString(file).trim();
        if (text.isEmpty()) return List.of();
        return Arrays.asList(text.split(File.pathSeparator));
    }

    /**
     * Walks the whole tree and stops at the first regular file; directories alone count as empty.
     */
    private static boolean hasFiles(Path dir) throws IOException {
        try (var s = Files.walk(dir)) {
            return s.anyMatch(Files::isRegularFile);
        }
    }

    /**
     * Clears the AAR's output directory, then makes one pass over the entries. Jars are merged
     * into classDir. res/, the manifest and R.txt are copied under out. Every other entry is
     * skipped.
     */
    private static void unpack(Path aar, Path out, Path classDir) throws IOException {
        deleteTree(out);
        Files.createDirectories(out);
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(aar))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    // readAllBytes on a ZipInputStream reads only the current entry, so the nested
                    // jar is buffered in memory and opened as its own stream.
                    unpackJar(zip.readAllBytes(), classDir);
                } else if (n.startsWith("res/") || n.equals("AndroidManifest.xml") || n.equals("R.txt")) {
                    Path dest = out.resolve(n);
                    Files.createDirectories(dest.getParent());
                    Files.write(dest, zip.readAllBytes());
                }
            }
        }
    }

    /**
     * Files.write truncates existing files, so when two jars hold the same entry the one unpacked
     * later wins; the order of aars-all.txt decides that.
     */
    private static void unpackJar(byte[] jar, Path classDir) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(jar))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                String n = e.getName();
                // Keep META-INF/*.kotlin_module (Kotlin finds top-level functions through it) and services.
                if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA)")) continue;
                Path dest = classDir.resolve(n);
                Files.createDirectories(dest.getParent());
                Files.write(dest, zip.readAllBytes());
            }
        }
    }

    /**
     * Matches only the self-closing form with name as its sole attribute: `<id name="title"/>`
     * becomes `<item name="title" type="id"/>`.
     */
    private static final Pattern SHORT_ID = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");
    /**
     * Matches only the bare declaration with no format; it becomes a local float attr named
     * android_lStar.
     */
    private static final Pattern LSTAR = Pattern.compile("<attr\\s+name=\"android:lStar\"\\s*/>");

    /** aapt v1 knows neither the {@code <id name="x"/>} shorthand nor {@code android:lStar}. */
    private static void rewriteValues(Path res) throws IOException {
        // Only top-level directories whose names start with "values" are read, e.g. values,
        // values-night and values-v21. Their files are not searched recursively.
        try (var dirs = Files.list(res)) {
            for (Path dir : (Iterable<Path>) dirs::iterator) {
                if (!dir.getFileName().toString().startsWith("values")) continue;
                try (var files = Files.list(dir)) {
                    for (Path f : (Iterable<Path>) files::iterator) {
                        String text = Files.readString(f);
                        String fixed = SHORT_ID.matcher(text).replaceAll("<item name=\"$1\" type=\"id\"/>");
                        fixed = LSTAR.matcher(fixed).replaceAll("<attr name=\"android_lStar\" format=\"float\"/>");
                        // Only changed files are rewritten, so untouched ones keep their
                        // timestamps.
                        if (!fixed.equals(text)) Files.writeString(f, fixed);
                    }
                }
            }
        }
    }

    /**
     * Takes the first package="..." anywhere in the text and returns null when there is none; such
     * a manifest adds no extra package.
     */
    private static String manifestPackage(Path manifest) throws IOException {
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    /**
     * Reverse order puts children before their parents (a/b/c.txt, then a/b, then a), so each
     * directory is empty when it is deleted.
     */
    private static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (var s = Files.walk(dir)) {
            s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
    }
}
