/*
 * Takes arguments in pairs, a list file then an output folder. Each path in the list is opened as
 * an AAR, and copyJar streams its classes.jar and any .jar under libs/ into that folder, one entry
 * at a time.
 */
import java.io.*;
import java.nio.file.*;
import java.util.zip.*;

/** Copies the classes of each AAR listed in a class-path file into a class output folder. */
public class UnpackAars {
    public static void main(String[] args) throws IOException {
        // With three arguments, i=2 fails 3 < 3, so an unpaired last argument is ignored.
        for (int i = 0; i + 1 < args.length; i += 2) {
            Path list = Paths.get(args[i]);
            if (!Files.exists(list)) continue;
            String text = Files.readString(list).trim();
            if (text.isEmpty()) continue;
            for (String aar : text.split(File.pathSeparator)) unpack(Paths.get(aar), Paths.get(args[i + 1]));
        }
    }

    static void unpack(Path aar, Path out) throws IOException {
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : java.util.Collections.list(zip.entries())) {
                String n = e.getName();
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (InputStream in = zip.getInputStream(e)) { copyJar(in, out); }
                }
            }
        }
    }

    static void copyJar(InputStream in, Path out) throws IOException {
        ZipInputStream jar = new ZipInputStream(in);
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            String n = e.getName();
            // Directories and META-INF entries are skipped, except Kotlin module files.
            if (e.isDirectory() || (n.startsWith("META-INF/") && !n.endsWith(".kotlin_module"))) continue;
            Path target = out.resolve(n).normalize();
            if (!target.startsWith(out)) continue;
            Files.createDirectories(target.getParent());
            // Copies only the current entry. A file of the same name from a later jar replaces the
            // earlier one.
            Files.copy(jar, target, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
