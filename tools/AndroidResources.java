// The Android part of the Maven build (run by maven-antrun-plugin in generate-sources):
//   java tools/AndroidResources.java <basedir> <outDir> <aapt> <framework-res.apk>
// 1. unpacks every AAR that maven-dependency-plugin copied to <outDir>/aar: classes.jar and libs/*.jar
//    into <outDir>/classes (so they are on the compile and test class paths), res/ (rewritten for
//    Debian's aapt v1) into <outDir>/aar-res/<name>/res;
// 2. runs aapt once for the app and every library package: R sources into <outDir>/generated-sources/r,
//    binary resources into <outDir>/resources.ap_;
// 3. checks the ids pinned in src/main/res/values/public.xml against the generated R;
// 4. writes Robolectric's <outDir>/test-classes/com/android/tools/test_config.properties
//    and <outDir>/classpath.txt (compile class path: dependency jars + <outDir>/classes).

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidResources {
    /**
     * The app's own package is left out of --extra-packages, because aapt already writes its R
     * from the -M manifest. The same name gives the R.java path checked in step 3 and
     * Robolectric's custom package.
     */
    static final String APP_PACKAGE = "com.obteren.kodikeeper";

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]).toAbsolutePath();
        Path out = Paths.get(args[1]).toAbsolutePath();
        String aapt = args[2];
        String frameworkRes = args[3];

        Path aarDir = out.resolve("aar");
        Path classes = out.resolve("classes");
        Path aarRes = out.resolve("aar-res");
        List<Path> aars;
        // Files.list throws if the aar directory is missing. The sort keeps the stamp text and the
        // order of the -S arguments the same from run to run.
        try (Stream<Path> s = Files.list(aarDir)) {
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }

        // 1. unpack the AARs (once per AAR set)
        String list = aars.stream().map(p -> p.getFileName().toString()).collect(Collectors.joining("\n"));
        // The stamp records AAR file names only. The unpack is redone when the set or order of
        // names changes or packages.txt is missing.
        Path stamp = classes.resolve(".aar-classes-stamp");
        Path pkgFile = aarRes.resolve("packages.txt");
        if (!Files.exists(stamp) || !Files.readString(stamp).equals(list) || !Files.exists(pkgFile)) {
            // Only aar-res is wiped. Classes from earlier AARs stay in the classes directory and
            // are overwritten by same-named entries.
            deleteTree(aarRes);
            Files.createDirectories(classes);
            // The TreeSet sorts the packages and collapses duplicates, so two AARs declaring one
            // package give a single entry.
            Set<String> packages = new TreeSet<>();
            for (Path aar : aars) {
                // For example, core-1.12.0.aar gives core-1.12.0, the same subdirectory name that
                // the aapt step rebuilds when it adds -S directories.
                String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
                try (ZipFile zip = new ZipFile(aar.toFile())) {
                    for (ZipEntry e : Collections.list(zip.entries())) {
                        String n = e.getName();
                        if (e.isDirectory()) continue;
                        if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                            try (InputStream in = zip.getInputStream(e)) { unjar(in, classes); }
                        } else if (n.startsWith("res/")) {
                            Path dest = aarRes.resolve(name).resolve(n);
                            Files.createDirectories(dest.getParent());
                            // Only XML under res/ is rewritten; images and other files are copied
                            // byte for byte.
                            byte[] bytes = zip.getInputStream(e).readAllBytes();
                            if (n.endsWith(".xml")) bytes = rewriteXml(new String(bytes, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                            Files.write(dest, bytes);
                        } else if (n.equals("AndroidManifest.xml") || n.equals("R.txt")) {
                            byte[] bytes = zip.getInputStream(e).readAllBytes();
                            Path dest = aarRes.resolve(name).resolve(n);
                            Files.createDirectories(dest.getParent());
                            Files.write(dest, bytes);
                            if (n.equals("AndroidManifest.xml")) {
                                // The first package="..." in the manifest is taken. A manifest
                                // without one adds no package.
                                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(bytes, StandardCharsets.UTF_8));
                                if (m.find() && !m.group(1).equals(APP_PACKAGE)) packages.add(m.group(1));
                            }
                        }
                    }
                }
            }
            // This is needed because aar-res was deleted above and no AAR may have written into
            // it.
            Files.createDirectories(aarRes);
            // With no packages the file is empty. Splitting it then gives one empty string, which
            // joins to a blank text, so no --extra-packages flag is added.
            Files.writeString(pkgFile, String.join("\n", packages));
            Files.writeString(stamp, list);
        }

        // 2. aapt: R for the app and every library package, and the binary resources
        Path rDir = out.resolve("generated-sources/r");
        // Wiping the R directory keeps R sources of packages no longer present from being
        // compiled.
        deleteTree(rDir);
        Files.createDirectories(rDir);
        Path apk = out.resolve("resources.ap_");
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        // -m puts each R.java under its package directories, and --auto-add-overlay lets later -S
        // directories add resources that earlier ones lack. aapt takes the first match from left
        // to right, so the app's res overrides library resources of the same name.
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", frameworkRes, "-S", base.resolve("src/main/res").toString()));
        for (Path aar : aars) {
            Path res = aarRes.resolve(aar.getFileName().toString().replaceAll("\\.aar$", "")).resolve("res");
            if (Files.isDirectory(res)) { cmd.add("-S"); cmd.add(res.toString()); }
        }
        // For example, androidx.core and androidx.activity become
        // "androidx.core:androidx.activity", and aapt writes an R for each holding the merged ids.
        String extra = String.join(":", Files.readString(pkgFile).split("\n"));
        if (!extra.isBlank()) { cmd.add("--extra-packages"); cmd.add(extra); }
        cmd.addAll(List.of("-J", rDir.toString(), "-F", apk.toString()));
        Process p;
        try {
            // inheritIO sends aapt's messages to the build log. A failure to start means the
            // executable could not be run.
            p = new ProcessBuilder(cmd).inheritIO().start();
        } catch (IOException e) {
            throw new IOException("cannot run " + aapt + " (install Debian packages aapt and android-framework-res)", e);
        }
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));

        // aapt v1 knows no android:lStar (dropped above); androidx.core reads R.styleable.ColorStateListItem_android_lStar
        try (Stream<Path> s = Files.walk(rDir)) {
            // Each generated R that has ColorStateListItem_lStar but lacks the android_ variant
            // gets an alias holding the same styleable index.
            for (Path r : s.filter(f -> f.getFileName().toString().equals("R.java")).collect(Collectors.toList())) {
                String src = Files.readString(r);
                if (src.contains("ColorStateListItem_lStar") && !src.contains("ColorStateListItem_android_lStar")) {
                    // $1 keeps the matched declaration, and the alias is inserted right after it.
                    // If the declaration has another form, nothing is inserted.
                    src = src.replaceFirst("(public static final int ColorStateListItem_lStar\\s*=\\s*[^;]+;)",
                            "$1\n        public static final int ColorStateListItem_android_lStar = ColorStateListItem_lStar;");
                    Files.writeString(r, src);
                }
            }
        }

        // 3. the pinned ids must come out exactly as pinned
        Path publicXml = base.resolve("src/main/res/values/public.xml");
        if (Files.exists(publicXml)) {
            // This throws if the app's R.java was not generated.
            String r = Files.readString(rDir.resolve(APP_PACKAGE.replace('.', '/')).resolve("R.java"));
            // Only entries written with type, name and id in that order are matched and checked.
            Matcher m = Pattern.compile("<public\\s+type=\"(\\w+)\"\\s+name=\"(\\w+)\"\\s+id=\"(0x[0-9a-fA-F]+)\"").matcher(Files.readString(publicXml));
            int n = 0;
            while (m.find()) {
                // The trailing space stops "attr" from matching a class such as "attrs". Searching
                // from start + 10 skips the current header, so the body runs to the next class or
                // to the end of the file.
                int start = r.indexOf("public static final class " + m.group(1) + " ");
                int end = start < 0 ? -1 : r.indexOf("public static final class ", start + 10);
                String body = start < 0 ? "" : r.substring(start, end < 0 ? r.length() : end);
                // Because of \b and the following \s*=, the name "title" does not match "subtitle"
                // or "title_short".
                Matcher f = Pattern.compile("\\bint " + m.group(2) + "\\s*=\\s*(0x[0-9a-fA-F]+);").matcher(body);
                // Comparing numerically makes 0x7F0A0001 equal 0x7f0a0001. Using long also keeps
                // ids at 0x80000000 and above from overflowing.
                if (!f.find() || !Long.decode(f.group(1)).equals(Long.decode(m.group(3))))
                    throw new IllegalStateException("R." + m.group(1) + "." + m.group(2) + " is not " + m.group(3));
                n++;
            }
            System.out.println("[AndroidResources] " + n + " pinned ids verified");
        }

        // 4. Robolectric's binary resources config and the class path for direct javac/kotlinc use
        Path cfg = out.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Properties props = new Properties();
        props.setProperty("android_merged_manifest", manifest.toString());
        props.setProperty("android_resource_apk", apk.toString());
        props.setProperty("android_custom_package", APP_PACKAGE);
        // Properties.store escapes ':' and '\' in paths, so Properties.load reads them back
        // unchanged.
        try (Writer w = Files.newBufferedWriter(cfg)) { props.store(w, null); }

        Path deps = out.resolve("classpath-deps.txt");
        // Without classpath-deps.txt, no classpath.txt is written on this run.
        if (Files.exists(deps)) {
            // trim drops the trailing newline. AAR entries are left out because their classes were
            // already unpacked into the classes directory added below.
            List<String> cp = Arrays.stream(Files.readString(deps).trim().split(File.pathSeparator))
                    .filter(e -> !e.isEmpty() && !e.endsWith(".aar")).collect(Collectors.toList());
            cp.add(classes.toString());
            Files.writeString(out.resolve("classpath.txt"), String.join(File.pathSeparator, cp) + "\n");
        }
    }

    // aapt v1 rejects <id name=".."/> in values and attributes the API-29 framework lacks
    static String rewriteXml(String xml) {
        // For example, <id name="tag_x" /> becomes <item type="id" name="tag_x"/>. Only the
        // self-closing form is matched.
        xml = xml.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        xml = xml.replaceAll("<attr\\s+name=\"android:lStar\"\\s*/>", "");
        // This also removes the whitespace before the attribute. For example, <item
        // android:color="#fff" android:lStar="0.5"/> becomes <item android:color="#fff"/>.
        xml = xml.replaceAll("\\s+android:lStar=\"[^\"]*\"", "");
        return xml;
    }

    static void unjar(InputStream in, Path dest) throws IOException {
        ZipInputStream zin = new ZipInputStream(in);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String n = e.getName();
            // Each jar's MANIFEST.MF and module-info.class are skipped, so none of them lands in
            // the shared classes directory.
            if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")) continue;
            Path f = dest.resolve(n).normalize();
            // An entry whose normalized path leaves dest, such as ../x.class, is skipped.
            if (!f.startsWith(dest)) continue;
            Files.createDirectories(f.getParent());
            // Files.copy reads only the current entry. REPLACE_EXISTING lets a later jar overwrite
            // a class of the same name.
            Files.copy(zin, f, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts children before their parents, so a/b/c.txt is deleted before a/b
            // and each directory is empty when deleted.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
