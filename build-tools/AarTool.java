/*
 * Unpacks the Android library archives of one directory in one of two modes that main picks from
 * its arguments. The classes mode streams each archive's classes.jar and libs jars into one class
 * tree. The resources mode copies each archive's res files out, reads manifest packages with a
 * regex, and adds any package whose R classes the archives' bytecode names. It then runs aapt to
 * make R sources and the resource package, generates AppResources from the main R.java, and writes
 * a properties file pointing at the outputs. Archives are visited in sorted path order.
 */
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build helper run by the JDK's single-file launcher (Maven cannot unpack an .aar).
 *
 * <pre>
 * java AarTool.java classes   AAR_DIR OUT_DIR
 *     expands classes.jar and libs/*.jar of every AAR into OUT_DIR (META-INF left out)
 * java AarTool.java resources AAR_DIR TARGET MANIFEST RES ASSETS FRAMEWORK_RES PACKAGE
 *     expands each AAR's res/ into TARGET/aar-res, runs aapt to make R (for PACKAGE and for each AAR
 *     package that needs one) and TARGET/resources.ap_, and writes Robolectric's test_config.properties
 * </pre>
 */
public class AarTool {

    public static void main(String[] args) throws Exception {
        // Three arguments select classes and eight select resources; anything else prints the
        // usage line and exits with status 2.
        if (args.length == 3 && args[0].equals("classes")) {
            classes(new File(args[1]), new File(args[2]));
        } else if (args.length == 8 && args[0].equals("resources")) {
            resources(new File(args[1]), new File(args[2]), new File(args[3]), new File(args[4]),
                    new File(args[5]), new File(args[6]), args[7]);
        } else {
            System.err.println("usage: see the comment at the top of AarTool.java");
            System.exit(2);
        }
    }

    /**
     * Sorted by path so every run sees the archives in the same order. listFiles gives null when
     * dir is missing or is not a directory; that becomes an empty array, so no archive is
     * processed.
     */
    private static File[] aars(File dir) {
        File[] files = dir.listFiles((d, name) -> name.endsWith(".aar"));
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }

    /**
     * Files.write replaces an existing file, so a path found in two jars keeps the bytes written
     * last. The printed count is the number of files that expandJar wrote.
     */
    private static void classes(File aarDir, File out) throws IOException {
        int count = 0;
        for (File aar : aars(aarDir)) {
            try (ZipFile zip = new ZipFile(aar)) {
                for (ZipEntry entry : java.util.Collections.list(zip.entries())) {
                    String name = entry.getName();
                    if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                        try (InputStream in = zip.getInputStream(entry)) {
                            count += expandJar(in, out.toPath());
                        }
                    }
                }
            }
        }
        System.out.println("AarTool: " + count + " class files from " + aars(aarDir).length + " AARs into " + out);
    }

    /**
     * Reads the nested jar as a stream, so no temporary file is needed, and returns how many files
     * it wrote.
     */
    private static int expandJar(InputStream jar, Path out) throws IOException {
        int count = 0;
        ZipInputStream zin = new ZipInputStream(jar);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            if (e.isDirectory() || e.getName().startsWith("META-INF/")) {
                continue;
            }
            // Normalizing folds any .. segments, so an entry such as ../x.class that would land
            // outside out is skipped.
            Path target = out.resolve(e.getName()).normalize();
            if (!target.startsWith(out)) {
                continue;
            }
            Files.createDirectories(target.getParent());
            // ZipInputStream reports end of stream at the end of the current entry, so readAll
            // returns exactly this entry's bytes.
            Files.write(target, readAll(zin));
            count++;
        }
        return count;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[65536];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buf.write(chunk, 0, n);
        }
        return buf.toByteArray();
    }

    private static void resources(File aarDir, File target, File manifest, File res, File assets,
                                  File frameworkRes, String pkg) throws Exception {
        // The TreeSet gives aapt its extra packages sorted and without duplicates. classJars keeps
        // each classes.jar's bytes, keyed by archive base name, for the R scan below.
        File aarRes = new File(target, "aar-res");
        List<String> resDirs = new ArrayList<>();
        TreeSet<String> packages = new TreeSet<>();
        TreeMap<String, byte[]> classJars = new TreeMap<>();
        // Matches the first package="..." attribute in the manifest text, with spaces allowed
        // around the equals sign; no match leaves the package null.
        Pattern pkgAttr = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"");
        for (File aar : aars(aarDir)) {
            // Drops the ".aar" suffix that aars guarantees. So lib-1.0.aar puts its res under
            // TARGET/aar-res/lib-1.0/res, and its res/values/x.xml lands below that as
            // values/x.xml.
            String base = aar.getName().substring(0, aar.getName().length() - 4);
            File resOut = new File(new File(aarRes, base), "res");
            String aarPackage = null;
            boolean hasRes = false;
            try (ZipFile zip = new ZipFile(aar)) {
                for (ZipEntry entry : java.util.Collections.list(zip.entries())) {
                    String name = entry.getName();
                    if (entry.isDirectory()) {
                        continue;
                    }
                    if (name.equals("AndroidManifest.xml")) {
                        try (InputStream in = zip.getInputStream(entry)) {
                            Matcher m = pkgAttr.matcher(new String(readAll(in), StandardCharsets.UTF_8));
                            if (m.find()) {
                                aarPackage = m.group(1);
                            }
                        }
                    } else if (name.startsWith("res/")) {
                        Path t = resOut.toPath().resolve(name.substring(4)).normalize();
                        Files.createDirectories(t.getParent());
                        try (InputStream in = zip.getInputStream(entry)) {
                            Files.write(t, readAll(in));
                        }
                        hasRes = true;
                    } else if (name.equals("classes.jar")) {
                        try (InputStream in = zip.getInputStream(entry)) {
                            classJars.put(base, readAll(in));
                        }
                    }
                }
            }
            // Only archives with at least one res file get a -S directory and have their package
            // added here. Packages without res can still be added by the scan below.
            if (hasRes) {
                resDirs.add(resOut.getPath());
                if (aarPackage != null) {
                    packages.add(aarPackage);
                }
            }
        }
        // packages whose R class some AAR's code names, though that AAR has no res of its own
        TreeSet<String> candidates = new TreeSet<>();
        for (File aar : aars(aarDir)) {
            try (ZipFile zip = new ZipFile(aar)) {
                ZipEntry m = zip.getEntry("AndroidManifest.xml");
                if (m != null) {
                    try (InputStream in = zip.getInputStream(m)) {
                        Matcher mm = pkgAttr.matcher(new String(readAll(in), StandardCharsets.UTF_8));
                        if (mm.find()) {
                            candidates.add(mm.group(1));
                        }
                    }
                }
            }
        }
        for (byte[] jar : classJars.values()) {
            String text = scanClassNames(jar);
            for (String candidate : candidates) {
                // Class files name nested R classes by their internal name. So candidate a.b
                // matches when some class contains a/b/R$, as in a/b/R$id.
                if (text.contains(candidate.replace('.', '/') + "/R$")) {
                    packages.add(candidate);
                }
            }
        }
        packages.remove(pkg);

        File gen = new File(target, "generated-sources/aapt");
        // Cleared so that R sources left by an earlier run, for a package no longer listed, do not
        // remain.
        deleteTree(gen);
        gen.mkdirs();
        // -f overwrites outputs, and -m writes R under package directories in the -J folder.
        // --auto-add-overlay lets resources that exist only in later -S directories be added.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.getPath(), "-I", frameworkRes.getPath()));
        // The project's res goes first, then each archive's res in sorted order; a missing res or
        // assets folder is left out.
        if (res.isDirectory()) {
            cmd.add("-S");
            cmd.add(res.getPath());
        }
        for (String dir : resDirs) {
            cmd.add("-S");
            cmd.add(dir);
        }
        if (assets.isDirectory()) {
            cmd.add("-A");
            cmd.add(assets.getPath());
        }
        if (!packages.isEmpty()) {
            cmd.add("--extra-packages");
            cmd.add(String.join(":", packages));
        }
        File apk = new File(target, "resources.ap_");
        cmd.addAll(Arrays.asList("-J", gen.getPath(), "-F", apk.getPath()));
        System.out.println("AarTool: " + String.join(" ", cmd));
        // aapt's output appears in the build log. A non-zero exit stops here, before AppResources
        // or the properties file is written.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }
        writeAppResources(gen, pkg);
        // Written under test-classes so it is on the test classpath, with absolute paths so they
        // resolve from any working directory.
        File config = new File(target, "test-classes/com/android/tools/test_config.properties");
        config.getParentFile().mkdirs();
        String props = "android_merged_manifest=" + manifest.getAbsolutePath() + "\n"
                + "android_resource_apk=" + apk.getAbsolutePath() + "\n"
                + "android_custom_package=" + pkg + "\n";
        try (OutputStream out = Files.newOutputStream(config.toPath())) {
            out.write(props.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The nested names under which the library's code reads each type of R (AppResources.IdRes.x is R.id.x). */
    private static final String[][] APP_RESOURCES = {
            {"id", "IdRes", "id", "IdResources"},
            {"layout", "LayoutIds", "LayoutRes", "layout"},
            {"drawable", "DrawableRes", "drawable"},
            {"string", "StringResources", "StringRes", "string"},
            {"color", "ColorResources", "color"},
            {"style", "StyleRes", "style"},
            {"anim", "AnimRes", "AnimIds", "anim"},
            {"dimen", "DimenResources"},
            {"array", "ArrayRes", "ArrayResources"},
            {"attr", "AttrResources"},
            {"xml", "XmlIds"},
    };

    /** Writes PACKAGE.AppResources beside PACKAGE.R: each R type again under the names in APP_RESOURCES. */
    private static void writeAppResources(File gen, String pkg) throws IOException {
        // R.java must be under PACKAGE's directory in gen, or readAllBytes throws
        // NoSuchFileException.
        Path rFile = gen.toPath().resolve(pkg.replace('.', '/')).resolve("R.java");
        // comments first: their {@link ...} braces would end a class body early
        String r = new String(Files.readAllBytes(rFile), StandardCharsets.UTF_8).replaceAll("(?s)/\\*.*?\\*/", "");
        TreeMap<String, List<String>> fields = new TreeMap<>();
        // Captures each nested class name and its body up to the first closing brace. The field
        // pattern takes only plain int fields, so int[] entries are not collected.
        Matcher type = Pattern.compile("public static final class (\\w+) \\{([^}]*)\\}").matcher(r);
        while (type.find()) {
            List<String> names = new ArrayList<>();
            Matcher field = Pattern.compile("public static final int (\\w+)\\s*=").matcher(type.group(2));
            while (field.find()) {
                names.add(field.group(1));
            }
            fields.put(type.group(1), names);
        }
        StringBuilder out = new StringBuilder("/* Generated by build-tools/AarTool.java from R. */\n")
                .append("package ").append(pkg).append(";\n\npublic final class AppResources {\n");
        // Each row gives one nested class per alias, all with the same fields. If R.id holds
        // button, then IdRes, id and IdResources each get button = R.id.button; a type absent from
        // R gives empty classes.
        for (String[] row : APP_RESOURCES) {
            for (int i = 1; i < row.length; i++) {
                out.append("    public static final class ").append(row[i]).append(" {\n");
                for (String name : fields.getOrDefault(row[0], new ArrayList<>())) {
                    out.append("        public static final int ").append(name).append(" = R.")
                            .append(row[0]).append('.').append(name).append(";\n");
                }
                out.append("    }\n");
            }
        }
        out.append("}\n");
        // Fields point at R's constants unqualified, so the file only compiles in R's package; any
        // earlier AppResources.java is replaced.
        Files.write(rFile.resolveSibling("AppResources.java"), out.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The bytes of every .class in the jar, as Latin-1 text, for a plain substring scan. */
    private static String scanClassNames(byte[] jar) throws IOException {
        // ISO-8859-1 maps each byte to one char, so ASCII names in class files keep their exact
        // byte sequence for String.contains. Each class is followed by a newline.
        StringBuilder sb = new StringBuilder();
        ZipInputStream zin = new ZipInputStream(new java.io.ByteArrayInputStream(jar));
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            if (e.getName().endsWith(".class")) {
                sb.append(new String(readAll(zin), StandardCharsets.ISO_8859_1)).append('\n');
            }
        }
        return sb.toString();
    }

    /**
     * Children go first because a non-empty directory cannot be deleted. Failed deletes are not
     * reported, and a missing path changes nothing.
     */
    private static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteTree(c);
            }
        }
        f.delete();
    }
}
